/*
 * Builds event-server messages and sends them asynchronously through a gRPC stub, retrying failed
 * sends from a shared in-memory queue. Events and requests are stamped with the client from
 * ClientProvider and sent with a ten-second deadline. When a single or batch send fails, its
 * events go into the synchronized `events` list and an RxJava interval starts. Every ten minutes
 * that interval snapshots the whole list and sends it as one batch. The batch's observer removes
 * those events after a response and disposes the timer once the list is empty, or re-queues them
 * on error.
 */
package com.zenrorio.proto

import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.zenrorio.proto.util.logd
import com.zenrorio.proto.util.loge
import com.zenrorio.proto.util.logi
import io.grpc.Deadline
import io.grpc.stub.StreamObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import tv.garritra.providence.event_server.EventServerGrpc.EventServerStub
import tv.garritra.providence.event_server.EventServerOuterClass.Event
import tv.garritra.providence.event_server.EventServerOuterClass.EventRequest
import tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest
import tv.garritra.providence.event_server.EventServerOuterClass.SendResponse

class GrpcInteractor(
    private val clientProvider: ClientProvider,
    private val stub: EventServerStub
) : KoinComponent {

    /**
     * Used as both the first delay and the period, because `Observable.interval` with one period
     * waits a full period before its first tick.
     */
    private val intervalSendEventsInMinutes = 10L
    /**
     * Single calls are locked by the wrapper, but multi-step work (snapshotting, removal loops)
     * locks on the list itself with `synchronized(events)`.
     */
    internal val events: MutableList<Event> = Collections.synchronizedList(mutableListOf<Event>())
    /**
     * A null or disposed value means no retry timer is running; `startIntervalSender` treats both
     * cases the same way.
     */
    private var intervalSender: Disposable? = null
    private val timeUnit = TimeUnit.MINUTES

    /**
     * Returns a live view backed by `events`, not a copy, so the caller must copy it while holding
     * the list's lock, as the interval does with `toList()`.
     */
    internal fun getEventsToSend(): MutableList<Event> {
        return events.subList(0, events.size)
    }

    /**
     * Duplicates are kept, and adding events does not start the retry timer.
     */
    fun addEventsToSendOrder(eventsToSend: List<Event>) {
        events.addAll(eventsToSend)
    }

    /**
     * The default timestamp is in seconds, so 1_700_000_123_456 ms becomes 1_700_000_123.
     */
    fun buildEvent(
        name: String,
        group: String,
        attributeSet: Map<String, Value> = HashMap(),
        timestamp: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    ): Event =
        Event.newBuilder()
            .setName(name)
            .setGroup(group)
            .setTimestamp(timestamp)
            .setAttributes(Struct.newBuilder().putAllFields(attributeSet).build())
            .build()

    /**
     * Because the timestamp is required here and comes third, a positional call like
     * `buildEvent(n, g, 5L)` resolves to this overload.
     */
    fun buildEvent(
        name: String,
        group: String,
        timestamp: Long,
        attributes: Map<String, Value> = HashMap()
    ): Event =
        Event.newBuilder()
            .setName(name)
            .setGroup(group)
            .setTimestamp(timestamp)
            .setAttributes(Struct.newBuilder().putAllFields(attributes).build())
            .build()

    /**
     * The client is fetched again for every request rather than cached.
     */
    fun buildRequest(event: Event): EventRequest =
        EventRequest.newBuilder().setClient(clientProvider.getClient()).setEvent(event).build()

    fun buildRequests(events: List<Event>): EventsRequest =
        EventsRequest.newBuilder().addAllEvents(events).setClient(clientProvider.getClient()).build()

    /**
     * `onNext` only logs, so a response with accepted false is not retried; only transport errors
     * re-queue the single event and start the timer.
     */
    private fun getRequestObserver(request: EventRequest): StreamObserver<SendResponse> =
        object : StreamObserver<SendResponse> {
            override fun onNext(value: SendResponse?) {
                logi("onNext: [isAccepted: ${value?.accepted}] error: ${value?.errorsList?.joinToString { it.message }} ", "GrpcInteractor")
            }

            override fun onCompleted() {
                logi("onCompleted: ", "GrpcInteractor")
            }

            override fun onError(t: Throwable?) {
                loge("onError: [${t?.message}]", "GrpcInteractor")
                events.add(request.event)
                startIntervalSender()
            }
        }

    /**
     * Same policy as the single-event observer, but an error re-queues every event in the batch.
     */
    private fun getRequestsObserver(requests: EventsRequest): StreamObserver<SendResponse> =
        object : StreamObserver<SendResponse> {
            override fun onNext(value: SendResponse?) {
                logi("onNext: [isAccepted: ${value?.accepted}  requests count: ${requests.eventsCount}] error: ${value?.errorsList?.joinToString { it.message }} ", "GrpcInteractor")
            }

            override fun onCompleted() {
                logi("onCompleted: ", "GrpcInteractor")
            }

            override fun onError(t: Throwable?) {
                loge("onError: [${t?.message}] requests count: ${requests.eventsCount}", "GrpcInteractor")
                events.addAll(requests.eventsList)
                startIntervalSender()
            }
        }

    /**
     * `remove` matches by protobuf equality and drops one occurrence per batch entry, so an event
     * queued twice loses only one copy per matching entry in the batch.
     */
    private fun getIntervalRequestsObserver(requests: EventsRequest): StreamObserver<SendResponse> =
        object : StreamObserver<SendResponse> {
            override fun onNext(value: SendResponse?) {
                // Runs on any response, whether or not accepted is true, and then drops the sent
                // batch's events from the queue and stops the retry timer once the queue is empty.
                logi("onNext: [isAccepted: ${value?.accepted}  requests count: ${requests.eventsCount}] error: ${value?.errorsList?.joinToString { it.message }} ", "GrpcInteractor")
                synchronized(events) {
                    requests.eventsList.forEach { events.remove(it) }
                    if (events.isEmpty()) stopIntervalSender()
                }
            }

            override fun onCompleted() {
                logi("onCompleted: ", "GrpcInteractor")
            }

            // Removing and then re-adding moves the batch to the end of the queue instead of
            // duplicating it; for example, queue [A,B,C] with failed batch [A,B] becomes [C,A,B].
            override fun onError(t: Throwable?) {
                loge("onError: [${t?.message}] requests count: ${requests.eventsCount}", "GrpcInteractor")
                synchronized(events) {
                    requests.eventsList.forEach { events.remove(it) }
                }
                events.addAll(requests.eventsList)
                startIntervalSender()
            }
        }

    /**
     * Returns immediately; the result arrives on the chosen observer, and the ten-second deadline
     * covers this call only.
     */
    fun sendRequestEvents(
        requests: EventsRequest,
        shouldUseIntervalObserver: Boolean = false
    ) {
        logd("sendRequestEvents: [${requests.eventsCount}] client id : ${requests.client.id}", "GrpcInteractor")
        val observer = if (shouldUseIntervalObserver)
            getIntervalRequestsObserver(requests)
        else
            getRequestsObserver(requests)
        stub.withDeadline(Deadline.after(10, TimeUnit.SECONDS))
            .sendEvents(requests, observer)
    }

    /**
     * Failures are routed to the single-event observer, which hands the event to the retry queue.
     */
    fun sendRequestEvent(request: EventRequest) {
        logRequest(request)
        stub.withDeadline(Deadline.after(10, TimeUnit.SECONDS)).sendEvent(request, getRequestObserver(request))
    }

    private fun logRequest(request: EventRequest) {
        logd(
            "sendRequestEvent " +
                    "[${request.event.name}, ${request.event.group}]" +
                    "\n" +
                    "params: [${request.toParamsString()}]" +
                    "\n" +
                    "client id : ${request.client.id}" +
                    "\n" +
                    "dreid : ${request.client.dreIdStr}" +
                    "\n" +
                    "client : ${request.client}",
            GrpcInteractor::class.java.simpleName
        )
    }

    /**
     * Disposes the timer but keeps the reference; `startIntervalSender` reads a disposed reference
     * as stopped.
     */
    internal fun stopIntervalSender() {
        intervalSender?.dispose()
    }

    /**
     * Newlines are stripped from the rendered values so the parameters stay on one log line.
     */
    private fun EventRequest.toParamsString() =
        event.attributes.fieldsMap.map { "${it.key}: ${it.value}" }.joinToString().replace("\n", "")

    // Periodically resends the queued events until a send succeeds
    internal fun startIntervalSender() {
        // Repeated failures while a timer is live do not start a second one.
        if (intervalSender == null || intervalSender?.isDisposed == true) {
            logd("startIntervalSender: ", "GrpcInteractor")
            // Each tick runs on the io scheduler, copies the queue under its lock, and skips ticks
            // where the queue is empty.
            intervalSender = Observable.interval(intervalSendEventsInMinutes, timeUnit, Schedulers.io())
                .map { buildRequests(synchronized(events) { getEventsToSend().toList() }) }
                .filter { it.eventsList.isNotEmpty() }
                .subscribe {
                    // True selects the interval observer, which removes the batch from the queue on a
                    // response and re-queues the batch on error.
                    sendRequestEvents(it, true)
                }
        }
    }
}
