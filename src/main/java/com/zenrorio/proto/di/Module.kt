/*
 * Koin module wiring event reporting over gRPC: an address and port passed as parameters go
 * through the stub factory down to the channel factory, and a single GrpcInteractor is built on
 * that stub.
 */
package com.zenrorio.proto.di

import com.zenrorio.proto.AppInfo
import com.zenrorio.proto.ClientProvider
import com.zenrorio.proto.DeviceInfo
import com.zenrorio.proto.GrpcInteractor
import com.zenrorio.proto.WatchStatistic
import io.grpc.ManagedChannel
import io.grpc.android.AndroidChannelBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import tv.garritra.providence.event_server.EventServerGrpc

const val SERVER_ADDRESS = "metrics.example"
const val SERVER_PORT = 443

const val TEST_SERVER_ADDRESS = "events-test.example"
const val TEST_SERVER_PORT = 443

val protoModule = module {
    // Each call builds a new channel; only loopback hosts switch to plaintext, and other hosts
    // keep the builder's default transport security.
    factory { (serverAddress: String, serverPort: Int) ->
        AndroidChannelBuilder.forAddress(serverAddress, serverPort).context(androidContext())
            // A server on this machine (the stand-in event server) speaks plaintext.
            .apply { if (serverAddress == "127.0.0.1" || serverAddress == "localhost") usePlaintext() }.build()
    }
    factory { (serverAddress: String, serverPort: Int) ->
        EventServerGrpc.newStub(get<ManagedChannel>(parameters = { parametersOf(serverAddress, serverPort) }))
    }
    factory { WatchStatistic() }
    factory { AppInfo() }
    single { DeviceInfo() }
    // The lambda resolves AppInfo on each call, and because AppInfo is a factory, each call yields
    // a new instance.
    factory { ClientProvider(get(), { get<AppInfo>() }) }
    // Koin builds this single once, so only the parameters of the first resolution take effect.
    single { (serverAddress: String, serverPort: Int) ->
        GrpcInteractor(get(), get(parameters = { parametersOf(serverAddress, serverPort) }))
    }
}
