/*
 * Periodically reports playback and monitoring statistics over two channels, and also sends
 * one-off events. startSendStatistic builds an RxJava interval that, on each tick, pushes a
 * monitoring snapshot and the repository's request errors through GrpcInteractor, then posts a
 * fuller snapshot through StatisticInteractor. Every gRPC send goes through the private send
 * overloads, which drop the request unless the providence statistics flag is on. The one
 * subscription is kept in statisticDisposable; stopStatisticSend disposes it, and a later start
 * creates a new one.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.api.StatisticInteractor
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.proto.GrpcInteractor
import com.zenrorio.proto.WatchStatistic
import com.zenrorio.proto.toGrpcMap
import com.zenrorio.proto.util.loge
import com.zenrorio.proto.util.logd
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import retrofit2.Response
import tv.garritra.providence.event_server.EventServerOuterClass
import unnamed.FeatureConfig
import java.util.concurrent.TimeUnit

@Deprecated("Use StatisticSenderImpl instead")
class StatisticHelper(
    private val statisticRepository: StatisticRepository,
    private val grpcInteractor: GrpcInteractor,
    private val statisticInteractor: StatisticInteractor
) : IStatisticHelper {

    /**
     * Holds the running interval chain. It is null before the first start, and after a stop it is
     * left disposed rather than cleared, which is why the start check accepts both states.
     */
    private var statisticDisposable: Disposable? = null
    /**
     * Seconds between ticks. Observable.interval also waits one full period before the first tick,
     * so reports go out at 60 s, 120 s and so on after start.
     */
    private val PERIOD_SEND_STATISTIC = 60L

    override fun startSendStatistic() {
        if (statisticDisposable == null || statisticDisposable?.isDisposed == true) {
            // If the gRPC tick stream errors, it is replaced once by a fresh interval. An error in
            // that replacement reaches the error callback and ends reporting.
            statisticDisposable = getIntervalStatisticSender()
                .onErrorResumeNext { _: Throwable ->
                    getIntervalStatisticSender()
                }.flatMap {
                    // Each tick starts one MDS send. Its errors are logged and turned into an
                    // empty stream, so the outer interval keeps running.
                    getIntervalStatisticSenderMds()
                        .onErrorResumeNext { e: Throwable ->
                            loge("died to send statistic", "StatisticHelper", e)
                            Observable.empty<Response<String>>()
                        }
                }.subscribe({
                    logd("receive from statistic send: $it", "StatisticHelper")
                }, {
                    loge("died to send statistic", "StatisticHelper", it)
                })
        }
    }

    override fun stopStatisticSend() {
        statisticDisposable?.dispose()
    }

    /**
     * With the flag off, the caller has already built the request, but it is never sent.
     */
    private fun send(request: EventServerOuterClass.EventRequest) {
        if (FeatureConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) {
            grpcInteractor.sendRequestEvent(request)
        }
    }

    private fun send(requests: EventServerOuterClass.EventsRequest) {
        if (FeatureConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) {
            grpcInteractor.sendRequestEvents(requests)
        }
    }

    private fun EventServerOuterClass.Event.toRequest(): EventServerOuterClass.EventRequest {
        return grpcInteractor.buildRequest(this)
    }

    private fun List<EventServerOuterClass.Event>.toRequests(): EventServerOuterClass.EventsRequest {
        return grpcInteractor.buildRequests(this)
    }

    private fun getIntervalStatisticSender(): Observable<Long> {
        return Observable.interval(PERIOD_SEND_STATISTIC, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                sendEvent("OTTMonitoring", "operationState", statisticRepository.toMonitoringStatItem().toGrpcMap())
                sendEvents(statisticRepository.requestErrors)
            }
    }

    private fun sendEvents(requestErrors: List<StatisticGroupOperationState.RequestError>) {
        // All request errors go out in one batch request, and each one becomes an event with its
        // own action, group and params.
        send(requestErrors.map { grpcInteractor.buildEvent(it.action, it.group, it.params.toGrpcMap()) }.toRequests())
    }

    /**
     * Stamps the event with whole seconds since the epoch. toSeconds truncates, so 5999 ms becomes
     * 5.
     */
    override fun sendEvent(eventName: String, groupEvent: String, attributeSet: Map<String, Any?>) {
        send(
            grpcInteractor.buildEvent(
                name = eventName,
                group = groupEvent,
                attributeSet = attributeSet.toGrpcMap(),
                timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            ).toRequest()
        )
    }

    override fun sendErrorEvent(eventName: String, errorCode: Int?, errorText: String, groupEvent: String) {
        // errorCode is left out of the attributes when it is null, but errorText is always
        // present.
        val param = hashMapOf<String, Any>().apply {
            errorCode?.let { put("errorCode", it) }
            put("errorText", errorText)
        }
        send(
            grpcInteractor.buildEvent(
                name = eventName,
                group = groupEvent,
                attributeSet = param.toGrpcMap(),
                timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            ).toRequest()
        )
    }

    private fun getIntervalStatisticSenderMds(): Observable<Response<String>> {
        val statisticRepository = this.statisticRepository
        // Reads every repository field at call time, so each tick reports the latest values.
        // DrmInteractor is looked up through Koin on each call.
        return statisticInteractor.sendStatisticToServer(
            statisticRepository.epgStatistics.value,
            statisticRepository.source.value,
            statisticRepository.sourceId,
            statisticRepository.playlist?.code,
            statisticRepository.segment?.code,
            statisticRepository.selectedBitrate,
            statisticRepository.realBitrate,
            statisticRepository.instantBitrate,
            statisticRepository.device,
            statisticRepository.status.value,
            KoinJavaComponent.inject<DrmInteractor>(DrmInteractor::class.java).value.getDrmMetrics()
        )
    }

    /**
     * Unlike sendEvent, the timestamp is passed through from the caller unchanged, and the
     * attributes come from toGrpcWatchStatisticMap.
     */
    override fun sendVodWatchEvent(name: String, group: String, timeStamp: Long, watchStat: WatchStatistic.WatchStatItem){
        send(
            grpcInteractor.buildEvent(
                name = name,
                group = group,
                attributeSet = toGrpcWatchStatisticMap(watchStat),
                timestamp = timeStamp
            ).toRequest()
        )
    }

}
