/*
 * Loads a person by id, publishes it and then fetches a VOD list for each configured person post
 * feed, publishing each feed that has items. It also turns item clicks into navigation payloads
 * and turns failures into localized error text. Control runs getPersonDetailed, then
 * onPersonLoaded, then fetchVodItemsList, then showIfVodItemsNotNull, so the feed lists are
 * requested only after a valid person has been posted. The view observes the LiveData fields, and
 * every error path ends in showError.
 */
package com.zenrorio.feature.persons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.persons.GetPersonUseCase
import com.zenrorio.persons.GetPersonVodItemsUseCase
import com.zenrorio.persons.model.Person
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.PersonPostFeed
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodType

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class PersonsCardViewModel(
    private val getPersonUseCase: GetPersonUseCase,
    private val getPersonVodItemsUseCase: GetPersonVodItemsUseCase,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourcesProvider,
) : ViewModel() {

    private val personMutable = MutableLiveData<Person>()
    val person: LiveData<Person> = personMutable

    private val vodItemsMutable = MutableLiveData<VodItemsForPostId>()
    val vodItems: LiveData<VodItemsForPostId> = vodItemsMutable

    private val errorMutable = MutableLiveData<String>()
    val error: LiveData<String> = errorMutable

    private val vodClickedMutable = MutableLiveData<MoreInfoPayload>()
    val vodClicked: LiveData<MoreInfoPayload> = vodClickedMutable

    private val allPostVodsMutable = MutableLiveData<GridPayload.GridPersonVods>()
    val allPostVods: LiveData<GridPayload.GridPersonVods> = allPostVodsMutable

    fun getPersonDetailed(personId: String) {
        viewModelScope.launch {
            // A failure goes to onErrorReceived, and a success value is cast to a nullable Person
            // so that onPersonLoaded decides whether it is usable.
            when (val result = getPersonUseCase(GetPersonUseCase.Param(personId))) {
                is CoroutineResult.Failure -> onErrorReceived(result.value)
                is CoroutineResult.Success -> onPersonLoaded(result.value as Person?)
            }
        }
    }

    fun onItemClicked(item: Any) {
        // Click items of any other type are ignored.
        when (item) {
            is DTOVodItem -> onVodItemClicked(item)
            is ArrowNext -> onShowEntirePostVodsCLicked(item.payload as? GridPayload.GridPersonVods)
        }
    }

    private fun onVodItemClicked(item: DTOVodItem) {
        // Both serial types map to a Serial payload, and any other VOD type yields null, so no
        // click event is emitted; a null name becomes an empty string.
        val payload = when (item.vodType) {
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON -> MoreInfoPayload.Serial(item.metadataId, item.name.orEmpty(), item.posterUrl)
            VodType.MOVIE -> MoreInfoPayload.Movie(item.metadataId, item.name.orEmpty(), item.posterUrl)
            else -> null
        }
        payload?.let { vodClickedMutable.postValue(it) }
    }

    /**
     * The payload is null when the ArrowNext payload is not a GridPersonVods, because of the safe
     * cast, and then the click does nothing.
     */
    private fun onShowEntirePostVodsCLicked(payload: GridPayload.GridPersonVods?) {
        if (payload != null) {
            allPostVodsMutable.postValue(payload)
        }
    }

    private fun onPersonLoaded(person: Person?) {

        // A null person or one with a blank name posts nothing, shows the unexpected-error text
        // and skips the VOD fetch.
        person
            ?.takeIf { it.name.isNotBlank() }
            ?.let {
                personMutable.postValue(it)
                fetchVodItemsList(it)
            } ?: showUnexpectedError()
    }

    private fun fetchVodItemsList(person: Person) {
        viewModelScope.launch {
            // Missing configuration or feeds ends the coroutine without any error. Feeds are
            // sorted by position, so feeds at positions 2 and 1 are requested and shown with
            // position 1 first.
            val personPostFeedsDeferred = settingsRepository
                .inAppConfiguration?.personPostFeeds?.sortedBy(PersonPostFeed::position) ?: return@launch

            // One async request is started per feed so they run concurrently, and awaitAll returns
            // the results in the same order as the sorted feeds.
            val personVodItems = personPostFeedsDeferred.map { personPostFeed ->
                async { getPersonsVodItemsForPostId(person.id, personPostFeed.postId, personPostFeed.feedName) }
            }.awaitAll()

            showIfVodItemsNotNull(personVodItems)
        }
    }

    /**
     * The Triple order is items, feed name, post id, and the destructuring in
     * showIfVodItemsNotNull relies on that order.
     */
    private suspend fun getPersonsVodItemsForPostId(personId: String, postId: String, feedName: String) =
        Triple(getPersonVodItems(personId, postId), feedName, postId)

    private suspend fun getPersonVodItems(personId: String, postId: String): VodItems? =
        getPersonVodItemsUseCase(GetPersonVodItemsUseCase.Param(personId, postId)).getOrNull()

    private fun showIfVodItemsNotNull(personVodItems: List<Triple<VodItems?, String, String>>) {
        // Feeds whose result is null or has an empty item list are skipped. The value is set
        // directly rather than posted, so each feed reaches active observers in turn instead of
        // being coalesced.
        personVodItems.forEach { (vodItemsWrapper, postFeedName, postId) ->
            vodItemsWrapper?.vodItems?.let { if (it.isEmpty()) null else vodItemsWrapper }?.let { wrapper ->
                vodItemsMutable.value = VodItemsForPostId(postId = postId, title = postFeedName, vodItems = wrapper)
            }
        }
    }

    /**
     * An HTTP error shows its own message when that message is not blank, and any exception that
     * is not matched here is reported as the no-internet text.
     */
    private fun onErrorReceived(throwable: Throwable) {
        when (throwable) {
            is AppException.InternetServerException.NoMdsConnectionException -> showNoMdsError()
            is AppException.InAppError.HttpException -> showNoDataOrUnexpectedError(throwable.message)
            else -> showNoInternetError()
        }
    }

    private fun showNoMdsError() =
        showError(resourcesProvider.getString(R.string.err_mds_unavailable))

    private fun showNoInternetError() =
        showError(resourcesProvider.getString(R.string.msg_err_nogsop))

    private fun showNoDataOrUnexpectedError(message: String?) =
        message
            ?.takeIf { it.isNotBlank() }
            ?.let(::showError)
            ?: showUnexpectedError()

    private fun showUnexpectedError() =
        showError(resourcesProvider.getString(R.string.unexpected_error))

    /**
     * postValue lets this run from any thread, but errors posted in quick succession may reach
     * observers only as the last one.
     */
    private fun showError(message: String) =
        errorMutable.postValue(message)

    private fun MutableLiveData<VodItems>.postIfNotEmpty(vodItems: VodItems?): Unit? =
        vodItems?.vodItems
            ?.takeIf(List<VodItem>::isNotEmpty)
            ?.let {
                this.postValue(vodItems)
            }
}
