// Stand-in for the operator's event server (Providence, tv.garritra EventServer over gRPC), which
// can't be had here: a plaintext gRPC server on this machine that accepts every event and keeps
// what it received, so a run can show it.
package com.zenrorio.standin.backend

import io.grpc.InsecureServerCredentials
import io.grpc.Server
import io.grpc.okhttp.OkHttpServerBuilder
import io.grpc.stub.StreamObserver
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import tv.garritra.providence.event_server.EventServerGrpc
import tv.garritra.providence.event_server.EventServerOuterClass.Event
import tv.garritra.providence.event_server.EventServerOuterClass.EventRequest
import tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest
import tv.garritra.providence.event_server.EventServerOuterClass.SendResponse

class StandInEventServer {
    /** Every event received, single or batched, in arrival order. */
    val events = CopyOnWriteArrayList<Event>()

    private var server: Server? = null

    /** Starts on 127.0.0.1 at a free port and returns the port. */
    @Synchronized
    fun start(): Int {
        server?.let { return it.port }
        val started = OkHttpServerBuilder.forPort(InetSocketAddress("127.0.0.1", 0), InsecureServerCredentials.create())
            .addService(object : EventServerGrpc.EventServerImplBase() {
                override fun sendEvent(request: EventRequest, observer: StreamObserver<SendResponse>) {
                    events += request.event
                    accept(observer)
                }

                override fun sendEvents(request: EventsRequest, observer: StreamObserver<SendResponse>) {
                    events += request.eventsList
                    accept(observer)
                }
            })
            .build()
            .start()
        server = started
        return started.port
    }

    @Synchronized
    fun stop() {
        server?.shutdownNow()
        server = null
    }

    private fun accept(observer: StreamObserver<SendResponse>) {
        observer.onNext(SendResponse.newBuilder().setAccepted(true).build())
        observer.onCompleted()
    }
}
