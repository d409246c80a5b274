package com.zenrorio.feature.config.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource
import org.threeten.bp.Duration
import java.util.concurrent.CancellationException

@JsonApi(type = "smoking")
data class DTOSmokingConfiguration(
    val start: String? = null,
    val duration: String? = null,
    val text: String? = null,
) : Resource() {

    // Start offset in seconds; 20 when missing or not a valid ISO-8601 duration.
    val startSeconds: Long
        get() {
            val result: CoroutineResult<Duration?> = try {
                CoroutineResult.Success(start?.let(Duration::parse))
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than wrapped, so it is never swallowed into the
                // default.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // Only whole seconds are kept: PT1M30S gives 90, PT0.5S gives 0.
            return result.getOrNull()?.seconds ?: 20L
        }

    // Display duration in seconds; 8 when missing or not a valid ISO-8601 duration.
    val durationSeconds: Long
        get() {
            val result: CoroutineResult<Duration?> = try {
                CoroutineResult.Success(duration?.let(Duration::parse))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // Same parsing as startSeconds: PT8S gives 8, malformed text falls back to 8.
            return result.getOrNull()?.seconds ?: 8L
        }

    companion object {
        /**
         * The getter builds a new instance on every access.
         */
        val mock: DTOSmokingConfiguration
            get() = DTOSmokingConfiguration(
                start = "PT20S",
                duration = "PT8S",
                text = "Курение вредит вашему здоровью!",
            )
    }
}
