package unnamed

object AppConfig {

    val IS_HORIZONTAL = true // Horizontal/Vertical orientation

    /**
     * The system property zenrorio.backend (a base URL without the trailing slash) points the
     * backend addresses at another server, e.g. the stand-in backend on this machine; zenrorio.internet.host
     * does the same for the internet check.
     */
    val MDS_URL = System.getProperty("zenrorio.backend") ?: "https://media-store.example"

    /**
     * Debug and release registration URLs hold the same value, so either build reaches one
     * endpoint.
     */
    val REGISTRATION_URL = System.getProperty("zenrorio.backend") ?: "https://reg-api.example:8039"
    val REGISTRATION_URL_DEBUG = System.getProperty("zenrorio.backend") ?: "https://reg-api.example:8039"

    val INTERNET_CHECKING_HOST = System.getProperty("zenrorio.internet.host") ?: "https://www.yandex.ru"

    val APPLICATION_ID = "com.zenrorio.ant"

    /**
     * Debug and release telemetry addresses are identical.
     */
    val PROVIDENCE_SERVER_ADDRESS = System.getProperty("zenrorio.providence.host") ?: "telemetry-test.example"
    val PROVIDENCE_DEBUG_SERVER_ADDRESS = System.getProperty("zenrorio.providence.host") ?: "telemetry-test.example"
    val PROVIDENCE_SERVER_PORT = System.getProperty("zenrorio.providence.port")?.toInt() ?: 443

    val CURRENCY_PATTERN = "#currency" // Currency placeholder
    val PRICE_PATTERN = "#price"  // Price placeholder
}
