/*
 * Holds fixed connection constants: the content, registration and connectivity-check endpoints,
 * the application id, and the statistics server's host and port.
 */
package com.zenrorio.tricoloronline.mobile

object AppConfig {
    val IS_HORIZONTAL = true
    val MDS_URL =  "https://content.example"
    val REGISTRATION_URL =  "https://registration.example:8039"
    val INTERNET_CHECKING_HOST =  "https://www.yandex.ru"

    val APPLICATION_ID = "com.zenrorio.ant"

    val PROVIDENCE_SERVER_ADDRESS = "statistics.example"
    val PROVIDENCE_SERVER_PORT = 443
}
