/*
 * Contract for loading settings: a reactive variant, a suspending variant returning a result, and
 * a blocking trigger.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.feature.config.model.DTOConfig
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.settings.model.Settings

import io.reactivex.Single

interface ConfigInteractor {
    fun loadConfig(): Single<DTOConfig>
    suspend fun loadConfiguration(): CoroutineResult<Settings?>
    fun fetchConfig()
}
