package com.zenrorio.util.httpclient

/**
 * Plain OkHttp client builder: only the interceptors of AbstractHttpClientBuilder.
 */
class HttpClientBuilder : AbstractHttpClientBuilder<HttpClientBuilder>() {
    override fun self(): HttpClientBuilder = this
}
