/*
 * Models mock answers as two cases: a success that is always code 200 with an asset file, and a
 * failure with any code.
 */
package com.zenrorio.feature.rest.interceptors.mock.model

internal sealed class MockServerAnswerImpl(
    override val code: Int,
    override val isSuccess: Boolean,
) : MockServerAnswer {


    internal data class Failed(
        override val code: Int,
        override val pathSegment: String,
        override val jsonFileName: String? = null,
        override val excludePathSegment: String? = null,
        override val method: String? = null
    ) : MockServerAnswerImpl(code, false)


    /**
     * Unlike Failed, the asset file name is mandatory here.
     */
    internal data class Success(
        override val pathSegment: String,
        override val jsonFileName: String,
        override val excludePathSegment: String? = null,
        override val method: String? = null
    ) : MockServerAnswerImpl(200, true)
}
