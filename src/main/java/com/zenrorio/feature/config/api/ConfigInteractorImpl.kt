/*
 * Fetches client settings from ConfigApi and stores the converted settings in SettingsRepository's
 * inAppConfiguration. The Rx path stores only when conversion yields non-null. The coroutine path
 * runs on the injected dispatcher, wraps the outcome in CoroutineResult, and fetchConfig blocks
 * the calling thread until it finishes.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.feature.config.model.DTOConfig
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Settings
import com.zenrorio.tools.extensions.logd

import io.reactivex.Single

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ConfigInteractorImpl(
    private val configApi: ConfigApi,
    private val settingsRepository: SettingsRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConfigInteractor {

    override fun loadConfig(): Single<DTOConfig> =
        configApi.getConfiguration().doOnSuccess {
            // A null conversion leaves the stored configuration unchanged, but the DTO still
            // reaches subscribers.
            it.toSettings()?.let { settings -> settingsRepository.inAppConfiguration = settings }
        }

    override suspend fun loadConfiguration(): CoroutineResult<Settings?> =
        withContext(dispatcher) {
            logd("loadConfiguration strted", "ConfigInteractorImpl")
            val result: CoroutineResult<Settings?> = try {
                // A body whose toSettings() returns null also throws here, so Success never
                // carries null despite the nullable type.
                val response = configApi.getConfig(platformId = "ANDROID-TV")
                // A missing body, including on error statuses, gives Failure.
                CoroutineResult.Success(
                    response.body()?.toSettings()
                        ?: throw IllegalStateException("Configuration response has no body")
                )
            } catch (cancellationException: CancellationException) {
                // Cancellation is rethrown so the coroutine still cancels instead of becoming a
                // Failure.
                throw cancellationException
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            // Only a successful result is stored.
            if (result is CoroutineResult.Success) {
                settingsRepository.inAppConfiguration = result.value
                logd(
                    "loadConfiguration success ${result.value}",
                    "ConfigInteractorImpl"
                )
            }

            result.exceptionOrNull()?.let {
                logd(
                    "loadConfiguration failed $it",
                    "ConfigInteractorImpl"
                )
            }

            result
        }

    override fun fetchConfig() {
        // Blocks the caller until loading completes and ignores the returned result.
        runBlocking {
            loadConfiguration()
        }
    }
}
