package com.zenrorio.feature.watch.continue_

import com.zenrorio.database.ContinueDatabaseWatchEntityImpl
import com.zenrorio.watch.last.LastWatchApi
import com.zenrorio.watch.last.LastWatchSyncGateway
import com.zenrorio.watch.last.LastWatchSyncGatewayImpl
import com.zenrorio.watch.last.model.ContinueWatchEntity
import com.zenrorio.watch.proceed.ContinueWatchGateWay
import com.zenrorio.watch.proceed.ContinueWatchGateWayImpl
import com.zenrorio.watch.proceed.ContinueWatchServerEntityImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Continue-watch points: kept in the local database while signed out, and on the server
 * (api/last-watch-points) once signed in; LastWatchSyncGateway moves the local ones up.
 */
val continueWatch = module {
    single<LastWatchApi> {
        // The paths carry their own api/ prefix, so the API is built on the unversioned Retrofit.
        get<Retrofit>(named("UNVERSIONNED_RETROFIT")).create(LastWatchApi::class.java)
    }

    single<ContinueWatchServerEntityImpl> { ContinueWatchServerEntityImpl(get()) }

    single<ContinueDatabaseWatchEntityImpl> { ContinueDatabaseWatchEntityImpl(get()) }

    // The caller chooses where points go by passing the entity (server or database) as the
    // first injection parameter, e.g. parametersOf(get<ContinueWatchServerEntityImpl>()).
    factory<ContinueWatchGateWay> { params -> ContinueWatchGateWayImpl(params.get<ContinueWatchEntity>(0)) }

    single<LastWatchSyncGateway> {
        LastWatchSyncGatewayImpl(
            dataBase = get<ContinueDatabaseWatchEntityImpl>(),
            server = get<ContinueWatchServerEntityImpl>()
        )
    }
}
