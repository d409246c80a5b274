/*
 * Backs the VOD more-info screen: it loads a title's metadata, its watch and purchase actions,
 * show details, ratings and recommendations, and turns button clicks into player, purchase, auth
 * or favorites events. loadData starts two chains at once. loadMetaData posts vodData, and the
 * forever observer reacts to it by loading show, ratings and recommendations. loadActions builds
 * and caches cacheVodStreamObject. Click handlers later read that cached object and
 * moreInfoVodBaseData, so moreInfoVodBaseData must be set before loadData, and watch or buy clicks
 * only get real URLs or offers once the actions have loaded.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.architecture.ext.retryWhen
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.details.DetailsPresenterViewModel
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.api.VodApiInteractorV2
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.pay.OfferGroupImpl
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.vod.WatchItemCreater
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.util.statistic.AuthStateProvider
import com.zenrorio.vod.actions.AttrVodActions
import com.zenrorio.vod.actions.TvodAction
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.VodItems
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val adsUrlVmap: String =
    "https://web.adriver.ru/banners/0006772/0006772635/0/gootboll.mp4?1799773433"

class FragmentMoreInfoVodViewModel(
    private val vodApiInteractorV2: VodApiInteractorV2,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val moreInfoApiInteractor: MoreInfoApiInteractor,
    private val drmIterator: DrmInteractor,
    statisticSender: StatisticSender,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val authStateProvider: AuthStateProvider,
    private val addFavoritesUseCase: AddFavoritesUseCase,
    private val removeFavoritesUseCase: RemoveFavoritesUseCase,
    private val connectionExceptionToString: ConnectionExceptionToString
) : DetailsPresenterViewModel(ottSignalStatusHelper, statisticSender) {

    /**
     * Must be assigned before loadData, refreshData or any click, because every id used for
     * loading, favorites and purchase comes from it. While it is null, those calls either do
     * nothing or pass a null or empty id.
     */
    var moreInfoVodBaseData: IMoreInfoBaseObjectVod? = null

    private val vodRecommendationItems = MutableLiveData<Pair<String, VodItems>>()
    /**
     * Starts as true so the spinner is visible before the first metadata request finishes.
     */
    private val _isProgressBarVisible = MutableLiveData<Boolean>(true)
    /**
     * These are one-shot events, so an observer that subscribes again does not reopen the auth
     * page or show an old error a second time.
     */
    private val showAuth: MutableLiveData<Boolean> = SingleLiveEvent()
    private val _dialogError: MutableLiveData<String> = SingleLiveEvent()
    val dialogError: LiveData<String> = _dialogError
    val showAuthObserver: LiveData<Boolean> = showAuth
    val vodRecommendationItemsObserver: LiveData<Pair<String, VodItems>> = vodRecommendationItems
    val userActionObserver: LiveData<MoreInfoVodAction> = userAction
    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible

    /**
     * Runs for every new vodData value and, once checkConnection lets it through, loads the
     * dependent data. It is registered with observeForever, so it fires without any lifecycle
     * owner.
     */
    private val vodDataObjectObserver = Observer<VodData> {
        checkConnection {
            loadAll(it)
        }
    }


    /**
     * Emits null while moreInfoVodBaseData is unset. Transformations.map only computes while this
     * LiveData has an active observer.
     */
    val vodDataObserver: LiveData<IMoreInfoObjectVod> = Transformations
        .map(vodData) {
            moreInfoVodBaseData?.let { data ->
                toMoreInfoObject(data, it)
            }
        }

    init {
        vodData.observeForever(vodDataObjectObserver)
    }

    /**
     * The cast to Throwable selects the private overload. An InAppError passes through unchanged,
     * and any other AppException is rewrapped as NotMappedException. A null argument is ignored.
     */
    fun showError(res: AppException?) {
        res?.let { setError(it as Throwable) }
    }

    /**
     * Show details and ratings are keyed by showId, while recommendations use the VOD item id.
     */
    private fun loadAll(result: VodData) {
        loadShowForId(result.showId)
        loadRatingForShowId(result.showId)
        loadRecommendations(result)
    }

    private fun loadRecommendations(data: VodData) {
        val disposable = vodApiInteractorV2.loadVodFilmsRecommendations(data.id)
            .rxThreadIoToMain()
            .retryWhen()
            .subscribe(
                { onRecommendationsLoaded(data, it) },
                { onRecommendationsLoadError(it) }
            )
        unSubscribeOnCleared(disposable)
    }

    /**
     * Recommendation failures are only logged; the screen shows no error for them.
     */
    private fun onRecommendationsLoadError(error: Throwable) {
        loge("onRecommendationsLoadError: ", TAG, error)
    }

    private fun onRecommendationsLoaded(result: VodData, items: VodItems) {
        vodRecommendationItems.postValue(Pair(result.recommendationsListName.orEmpty(), items))
    }

    override fun onCleared() {
        // Without this removal, vodData would keep a reference to this cleared ViewModel through
        // the forever observer.
        vodData.removeObserver(vodDataObjectObserver)
        super.onCleared()
    }

    /**
     * Runs on the IO dispatcher, which is why every update uses postValue. Success posts vodData
     * and so starts the observer chain; failure becomes a dialog message.
     */
    private fun loadMetaData(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _isProgressBarVisible.postValue(true)

            when (val result = CoroutineResult { internalLoadMetadata(id) }) {
                is CoroutineResult.Success -> vodData.postValue(result.value)
                is CoroutineResult.Failure -> onConnectionException(result.value)
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation, so the spinner is
            // hidden whenever the job ends.
            _isProgressBarVisible.postValue(false)
        }
    }

    @VisibleForTesting
    private suspend fun internalLoadMetadata(id: String): VodData {
        return vodApiInteractorV2.getItemMetadata(id).toSuspendCoroutine()
    }

    private fun toMoreInfoObject(
        it: IMoreInfoBaseObjectVod,
        result: VodData
    ): MoreInfoObjectVodImpl = MoreInfoObjectVodImpl(
        it.id,
        result.trailerUrl,
        result.showId,
        it.name,
        result.verticalPosterUrl
    )

    /**
     * If the request fails, getEmptyVodActions is used instead, so a stream object is still built
     * and cached. Only a successful response updates expireMessage.
     */
    private fun loadActions(id: String) {
        viewModelScope.launch {
            val result = CoroutineResult { loadCommondata(id) }
                .getOrNull()
                ?.let {
                    expireMessage.postValue(it.attributes.expireMessage)
                    it
                } ?: getEmptyVodActions()

            // Every click handler reads the object cached here.
            mapToVodObject(result, result.startWatchSecond, result.isViewingStarted)
                .apply {
                    setError(error, text)
                    cacheVodStreamObject = this
                }
        }
    }

    @VisibleForTesting
    private suspend fun loadCommondata(id: String): DTOVodActions {
        return coroutineScope {
            withContext(Dispatchers.IO) {
                vodApiInteractorV2.getMetadataAction(
                    id,
                    drmIterator.domainCode,
                    drmIterator.token,
                    "avod,buy"
                ).toSuspendCoroutine()
            }
        }
    }

    /**
     * Trailer URL and show id come from the current vodData value, not from the actions response.
     * Because metadata loads concurrently, both are empty strings if vodData has not been posted
     * yet. A missing minPrice becomes 0.0.
     */
    private fun mapToVodObject(
        it: DTOVodActions,
        continueWatch: Int? = null,
        viewingStarted: Boolean? = false
    ): VodStreamObject {

        return VodStreamObject(
            vodData.value?.trailerUrl.orEmpty(),
            it.attributes.streamUrl,
            it.attributes.contentId,
            it.attributes as AttrVodActions,
            vodData.value?.showId.orEmpty(),
            it.attributes.text,
            it.attributes.error as IError?,
            it.attributes.minPrice?.toDouble() ?: 0.0,
            it.attributes.isFavorite,
            continueWatch,
            viewingStarted
        )
    }

    private fun loadShowForId(id: String) {
        val disposable = moreInfoApiInteractor.getShowForId(id)
            .rxThreadIoToMain()
            .retryWhen()
            .subscribe(
                { data -> show.postValue(data) },
                { throwable -> setError(throwable) }
            )

        unSubscribeOnCleared(disposable)
    }

    /**
     * Normalises any throwable to an AppException. An InAppError is kept as it is; anything else
     * is wrapped with its message, or with the general error text when the message is null.
     * Because the result is typed as AppException, the call below picks the other overload and
     * does not recurse.
     */
    private fun setError(throwable: Throwable) {
        val exception =
            if (throwable is AppException.InAppError)
                throwable
            else AppException.NotMappedException(
                throwable.message ?: ResourceHelper.getString(R.string.msg_general_error)
            )

        setError(exception)
    }

    private fun loadRatingForShowId(id: String) {
        val observableRatings = moreInfoApiInteractor.getAllRatings(id)
            .doOnNext { data -> ratings.postValue(data) }

        val disposable = observableRatings
            .rxThreadIoToMain()
            .retryWhen()
            .subscribe(
                { data -> ratings.postValue(data) },
                { throwable -> setError(throwable) }
            )

        unSubscribeOnCleared(disposable)
    }

    fun checkConnectionOnRecommendationItemClicked(function: () -> Unit) =
        checkConnection(function)

    /**
     * Does nothing until a cached stream object with actions exists. The poster and name come from
     * the loaded show. Offer groups that are not OfferGroupImpl are dropped by filterIsInstance.
     */
    private fun onActionBuyClicked() {
        cacheVodStreamObject?.actions?.let { dtoVodActions ->
            BuyItem.FilmBuyItem(
                id = moreInfoVodBaseData?.id.orEmpty(),
                text = dtoVodActions.text.orEmpty(),
                sku = dtoVodActions.balance,
                balanceMessage = dtoVodActions.balanceMessage,
                offerGroups = dtoVodActions.offerGroups?.filterIsInstance<OfferGroupImpl>(),
                imageUrlPoster = show.value?.verticalPosterUrl,
                showName = show.value?.name,
            ).also { item ->
                userAction.postValue(
                    Buy(item)
                )
            }
        }
    }

    /**
     * Every watch path ends here. A missing start second becomes 0, and a missing content id falls
     * back to the cached one, or to an empty string when nothing is cached.
     */
    private fun createWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String? = null,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null
    ) {
        userAction.postValue(
            WatchItemCreater.createFilmWatchItem(
                isTrailer = isTrailer,
                streamUrl = getStreamUrlFromStreamObject(isTrailer, streamUrl),
                adUrl = adUrl,
                startWatchSecond = startWatchSecond ?: 0,
                contentId = contentId ?: cacheVodStreamObject?.contentId.orEmpty(),
                filmId = moreInfoVodBaseData?.id,
                show = show.value
            )
        )
    }

    /**
     * For a trailer this returns the cached trailerUrl. For a normal watch with a null streamUrl
     * it returns the cached streamUrl. With no cached object it returns an empty string, even when
     * a URL is passed in.
     */
    private fun getStreamUrlFromStreamObject(
        isTrailer: Boolean,
        defaulStreamUrl: String?
    ) =
        cacheVodStreamObject?.let {
            (if (isTrailer) it.trailerUrl else defaulStreamUrl ?: it.streamUrl)
        }.orEmpty()

    /**
     * Statistics are sent before the action runs. FAVORITE and NONE send no statistic, and NONE is
     * only logged.
     */
    override fun onActionButtonClicked(action: TvodAction) {
        logd("CONTINUE_WATCH: onActionButtonClicked: ", TAG)
        when (action) {
            TvodAction.BUY -> {
                sendStatistic(MoreInfoVodStatistic.UiBtnAction("buy"))
                onActionBuyClicked()
            }
            TvodAction.WATCH -> {
                sendStatistic(MoreInfoVodStatistic.UiBtnAction("watch"))
                onActionWatchClicked()
            }
            TvodAction.FAVORITE -> {
                onActionFavoriteClicked()
            }
            TvodAction.NONE -> {
                loge("onActionButtonClicked $action", TAG)
            }
            TvodAction.AVOD -> {
                sendStatistic(MoreInfoVodStatistic.UiBtnAction("avod"))
                onActionAdWatchClicked()
            }
            TvodAction.TRAILER -> {
                sendStatistic(MoreInfoVodStatistic.Trailer(moreInfoVodBaseData?.id))
                createWatchItem(isTrailer = true)
            }
        }
    }

    /**
     * With no cached object the favorite flag reads as not favorite, so the title is added.
     */
    private fun onActionFavoriteClicked() {
        viewModelScope.launch {
            if (!authStateProvider.isAuthorized) {
                openAuthPage()
            } else {
                if (cacheVodStreamObject?.isFavorite == true)
                    removeFromFavorite()
                else
                    addToFavorite()
            }
        }
    }

    @VisibleForTesting
    private suspend fun removeFromFavorite() {
        moreInfoVodBaseData?.id?.let {
            removeFavoritesUseCase(RemoveFavoritesUseCase.Param(it))
                .also(::checkRemoveFavoritesActionResult)
        }
    }


    @VisibleForTesting
    private suspend fun addToFavorite() {
        moreInfoVodBaseData?.id?.let {
            addFavoritesUseCase(AddFavoritesUseCase.Param(it))
                .also(::checkAddFavoritesActionResult)
        }
    }

    /**
     * A successful removal marks the title as not favorite, and a failed one keeps it marked.
     * Adding works the other way: a successful add marks it, and a failed one leaves it unmarked.
     */
    private fun checkRemoveFavoritesActionResult(result: CoroutineResult<Boolean>) =
        onFavoriteActionResult(!result.isSuccessful, result.exceptionOrNull())


    private fun checkAddFavoritesActionResult(result: CoroutineResult<Boolean>) =
        onFavoriteActionResult(result.isSuccessful, result.exceptionOrNull())


    /**
     * A null cached object stays null. An error dialog appears only when the call failed with an
     * exception.
     */
    private fun onFavoriteActionResult(isFavorite: Boolean, exception: Throwable?) {
        cacheVodStreamObject
            ?.copy(isFavorite = isFavorite)
            .also { setCacheVodStreamObject(it) }
        exception?.run {
            checkFailure(exception)
        }
    }

    /**
     * An AppException gets a message mapped by connectionExceptionToString; any other throwable
     * gets the generic favorites error text.
     */
    private fun checkFailure(result: Throwable) =
        if (result is AppException)
            onConnectionException(result)
        else
            showGeneralFavoritesError()

    private fun onConnectionException(it: Throwable) {
        logd("onConnectionException $it", TAG)
        val msg = it.let(connectionExceptionToString::map)
        showDialogError(msg)
    }

    private fun showGeneralFavoritesError() {
        ResourceHelper.getString(R.string.favorites_error)
            .also(::showDialogError)
    }

    private fun showDialogError(message: String) {
        _dialogError.postValue(message)
    }

    /**
     * Plays the cached stream with an ad URL built for the cinema banner place, resuming from the
     * cached start second.
     */
    private fun onActionAdWatchClicked() {
        val url =
            adsInteractorWrapper.buildAdsUrl(AdsPlace.CINEMA_BANNER, cacheVodStreamObject?.contentId)
        val streamUrl = cacheVodStreamObject?.streamUrl
        createWatchItem(adUrl = url, startWatchSecond = cacheVodStreamObject?.startWatchSecond, streamUrl = streamUrl)
    }

    private fun onActionWatchClicked() {
        logd("CONTINUE_WATCH: onActionWatchClicked: ", TAG)
        // If the current error is an ErrorWithCode, the user is sent to authorisation instead of
        // the player.
        when (getError()) {
            is ErrorWithCode -> openAuthPage()
            else -> {
                createWatchItem(
                    startWatchSecond = cacheVodStreamObject?.startWatchSecond,
                    streamUrl = cacheVodStreamObject?.streamUrl
                )
            }
        }
    }

    private fun openAuthPage() {
        showAuth.postValue(true)
    }


    /**
     * The passed content id replaces the cached one, but the resume position still comes from the
     * cached object.
     */
    fun openPlayerForStreamUrl(streamUrl: String, contentId: String) {
        createWatchItem(
            contentId = contentId,
            streamUrl = streamUrl,
            startWatchSecond = cacheVodStreamObject?.startWatchSecond,
        )
    }

    fun loadData() {
        moreInfoVodBaseData?.id?.let {
            loadData(it)
        }
    }

    private fun loadData(id: String) {
        // Both loads start only after the connection check, and they run concurrently.
        checkConnection {
            loadMetaData(id)
            loadActions(id)
        }
    }

    /**
     * Reloads only the actions and the cached stream object; metadata, show, ratings and
     * recommendations are not fetched again.
     */
    fun refreshData() {
        moreInfoVodBaseData?.id?.let {
            loadActions(it)
        }
    }

    fun sendScreenOpened() {
        sendStatistic(MoreInfoVodStatistic.ScreenOpened(moreInfoVodBaseData?.id))
    }

    companion object {
        private val TAG = FragmentMoreInfoVodViewModel::class.java.simpleName
    }
}
