/*
 * Runs the more-info screen for a film, keyed by the id in moreInfoVodBaseData. loadData fetches
 * metadata and actions for that id. Each metadata value posted to vodDataMutable triggers an
 * observer that loads the show, ratings and recommendations and forwards the persons.
 * vodDataObserver turns each metadata value, together with the base data, into a display object.
 * Watch, ad-watch, trailer and buy actions post items to userActionMutable, built from
 * cacheVodStreamObject once coded errors are checked. The forever-observer added in init is
 * removed in onCleared, and moreInfoVodBaseData must be set before loadData is called.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.vod.WatchItemCreater
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException

class FragmentMoreInfoFilmViewModel(
    private val vodApiInteractor: VodApiInteractor,
    private val moreInfoApiInteractor: MoreInfoApiInteractor,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    addFavoritesUseCase: AddFavoritesUseCase,
    removeFavoritesUseCase: RemoveFavoritesUseCase,
    connectionExceptionToString: ConnectionExceptionToString,
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    drmInteractor: DrmInteractor,
    getActionsUseCase: GetActionsUseCase,
) : BaseFragmentMoreInfoVodViewModel(addFavoritesUseCase, removeFavoritesUseCase, connectionExceptionToString, ottSignalStatusHelper, statisticSender, drmInteractor, getActionsUseCase) {

    /**
     * Must be assigned before loadData or refreshActions. While it is null, those calls do
     * nothing, vodDataObserver emits null, and the buy item id falls back to "".
     */
    var moreInfoVodBaseData: IMoreInfoBaseObjectVod? = null

    override val logTag: String = TAG

    override val metadataId: String?
        get() = moreInfoVodBaseData?.id

    override val payloadMetadataId: String?
        get() = moreInfoVodBaseData?.id

    /**
     * Runs for every value posted to vodDataMutable, so each metadata load starts a fresh round of
     * show, rating and recommendation requests, all inside checkConnection.
     */
    private val vodDataObjectObserver = Observer<VodData> {
        checkConnection {
            loadAll(it)
            onPersons(it.persons)
        }
    }

    /**
     * Recomputed on each metadata value; if moreInfoVodBaseData is still null, observers get null
     * instead of a display object.
     */
    override val vodDataObserver: LiveData<IMoreInfoObjectVod?> = Transformations.map(vodDataMutable) {
        moreInfoVodBaseData?.let { baseData -> toMoreInfoObject(baseData, it) }
    }

    init {
        // observeForever has no lifecycle owner, so the matching removeObserver in onCleared is
        // what stops this observer outliving the ViewModel.
        vodDataMutable.observeForever(vodDataObjectObserver)
    }

    /**
     * A null argument is ignored, so a previously stored error is kept rather than cleared.
     */
    fun showError(e: AppException?) {
        if (e != null) {
            error = e
        }
    }

    /**
     * The show and rating requests use showId from the metadata, while recommendations use the
     * film's own id. All three run concurrently, with no ordering between them.
     */
    private fun loadAll(it: VodData) {
        loadShowForId(it.showId)
        loadRatingForShowId(it.showId)
        loadRecommendations(it)
    }

    private fun loadRecommendations(vodData: VodData) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: CoroutineResult<VodItemsImpl> =
                try {
                    CoroutineResult.Success(vodApiInteractor.loadVodFilmsRecommendations(vodData.id))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }

            // A recommendation failure is only logged and never touches error, unlike failures of
            // the show and rating loads.
            when (result) {
                is CoroutineResult.Success ->
                    onRecommendations(vodData.recommendationsListName, result.value)
                else -> {}
            }
            result.exceptionOrNull()?.let { onRecommendationsLoadError(it) }
        }
    }

    private fun onRecommendationsLoadError(it: Throwable) {
        loge("onRecommendationsLoadError: ", TAG, it)
    }

    override fun onCleared() {
        vodDataMutable.removeObserver(vodDataObjectObserver)
        super.onCleared()
    }

    /**
     * A failed metadata load goes to onConnectionException rather than setError. A successful one
     * posts to vodDataMutable, which starts the observer chain above.
     */
    private fun loadMetaData(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            showProgressBar()
            val result: CoroutineResult<VodData> =
                try {
                    CoroutineResult.Success(internalLoadMetadata(id))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
            when (result) {
                is CoroutineResult.Failure -> onConnectionException(result.value)
                is CoroutineResult.Success -> vodDataMutable.postValue(result.value)
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs on success, failure and cancellation alike, so the progress
            // bar shown at launch is always hidden.
            hideProgressBar()
        }
    }

    /**
     * Bridges the result returned by getItemMetadata into a suspending call through
     * toSuspendCoroutine.
     */
    private suspend fun internalLoadMetadata(id: String): VodData = vodApiInteractor.getItemMetadata(id).toSuspendCoroutine()

    private fun toMoreInfoObject(iMoreInfoBaseObjectVod: IMoreInfoBaseObjectVod, vodData: VodData): MoreInfoObjectVodImpl {
        // Id and name come from the base data, while trailer URL, showId and vertical poster come
        // from the loaded metadata.
        return MoreInfoObjectVodImpl(iMoreInfoBaseObjectVod.id, vodData.trailerUrl, vodData.showId, iMoreInfoBaseObjectVod.name, vodData.verticalPosterUrl)
    }

    private fun loadShowForId(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                CoroutineResult.Success(moreInfoApiInteractor.getShowForId(id).toSuspendCoroutine())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            when (result) {
                is CoroutineResult.Failure -> setError(result.value)
                is CoroutineResult.Success -> showMutable.postValue(result.value)
            }
        }
    }

    private fun setError(it: Throwable) {
        // An InAppError is stored unchanged. Any other throwable is wrapped in NotMappedException,
        // using its message or, when the message is null, the generic error string.
        error = if (it is AppException.InAppError) {
            it
        } else {
            val message = it.message ?: ResourceHelper.getString(R.string.msg_general_error)
            AppException.NotMappedException(message)
        }
    }

    private fun loadRatingForShowId(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                CoroutineResult.Success(moreInfoApiInteractor.getAllRatings(id).toSuspendCoroutine())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            when (result) {
                is CoroutineResult.Failure -> setError(result.value)
                is CoroutineResult.Success -> ratingsMutable.postValue(result.value)
            }
        }
    }

    /**
     * Does nothing until actions have been cached. The poster and name are read from showMutable,
     * so they are null if the show request has not finished or has failed.
     */
    override fun onActionBuyClicked() {
        val streamObject = cacheVodStreamObject ?: return
        val actions = streamObject.actions ?: return
        userActionMutable.postValue(
            Buy(
                BuyItem.VodBuy.FilmBuyItem(
                    moreInfoVodBaseData?.id ?: "",
                    actions.text ?: "",
                    actions.balance,
                    actions.balanceMessage,
                    actions.offerGroups?.filterIsInstance<OfferGroupImpl>(),
                    showMutable.value?.verticalPosterUrl,
                    showMutable.value?.name,
                    null,
                    isNeedAuthOnBuy,
                ),
            ),
        )
    }

    /**
     * With no arguments this builds a plain watch item. A null startWatchSecond becomes 0, and
     * contentId falls back to the cached stream object's content id, then to "".
     */
    private fun createWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String? = null,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        withError: Boolean = false,
    ) {
        userActionMutable.postValue(
            WatchItemCreater.createFilmWatchItem(
                isTrailer,
                getStreamUrlFromStreamObject(isTrailer, streamUrl),
                adUrl,
                startWatchSecond ?: 0,
                contentId ?: cacheVodStreamObject?.contentId ?: "",
                moreInfoVodBaseData?.id,
                showMutable.value,
                withError.then(error),
            ),
        )
    }

    override fun createTrailerWatchItem() {
        createWatchItem(true)
    }

    /**
     * Uses the action's own start second and viewing-started flag when building the stream object.
     */
    override fun getVodObject(action: VodActions): VodStreamObject =
        mapToVodObject(action, action.startWatchSecond, action.isViewingStarted)

    override fun onActionAdWatchClicked() {
        // The ad URL and playback start only when checkIfErrorReceived returns null, meaning no
        // coded error is pending.
        if (checkIfErrorReceived() == null) {
            val url = adsInteractorWrapper.buildAdsUrl(AdsPlace.CINEMA_BANNER, cacheVodStreamObject?.contentId)
            createWatchItem(adUrl = url, startWatchSecond = cacheVodStreamObject?.startWatchSecond, streamUrl = cacheVodStreamObject?.streamUrl)
        }
    }

    override fun onActionWatchClicked() {
        logd("CONTINUE_WATCH: onActionWatchClicked: ", TAG)
        // As with the ad path, playback is skipped whenever a coded error is pending.
        if (checkIfErrorReceived() == null) {
            createWatchItem(streamUrl = cacheVodStreamObject?.streamUrl, startWatchSecond = cacheVodStreamObject?.startWatchSecond)
        }
    }

    // Returns Unit when a coded error was handled, null when there is no such error
    private fun checkIfErrorReceived(): Unit? = (error as? ErrorWithCode)?.let {
        // Code 1001 opens the auth page and code 1002 still opens the player with the error
        // attached. Any other code also returns Unit, so the caller skips playback without doing
        // anything else.
        when (it.code) {
            1001 -> openAuthPage()
            1002 -> {
                createWatchItem(startWatchSecond = cacheVodStreamObject?.startWatchSecond, withError = true, streamUrl = cacheVodStreamObject?.streamUrl)
            }
        }
        Unit
    }

    /**
     * The stream URL and content id come from the caller, but the start position is still read
     * from the cached stream object.
     */
    fun openPlayerForStreamUrl(streamUrl: String, contentId: String) {
        createWatchItem(streamUrl = streamUrl, startWatchSecond = cacheVodStreamObject?.startWatchSecond, contentId = contentId)
    }

    /**
     * Both requests are keyed by the same base id, and neither runs while that id is null.
     */
    fun loadData() {
        moreInfoVodBaseData?.id?.let {
            loadMetaData(it)
            refreshActions()
        }
    }

    fun refreshActions() {
        moreInfoVodBaseData?.id?.let {
            loadActions(it)
        }
    }

    /**
     * Left empty, so this screen sends no continue-watch statistic.
     */
    override fun sendContinueWatch(action: String) {
        //nothing
    }

    fun sendScreenOpened() {
        // If the base data is unset, the event is sent with a null id.
        sendStatistic(MoreInfoVodStatistic.ScreenOpened(moreInfoVodBaseData?.id))
    }

    companion object {
        private const val TAG = "FragmentMoreInfoFilmViewModel"
    }
}
