/*
 * Serves the more-info data calls by forwarding each one to the Retrofit service. The programme
 * lookup also attaches a timezone value from this class's TimezoneInteractor side, and the show
 * lookup unwraps the document into its primary resource.
 */
package com.zenrorio.feature.moreinfo.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOStaff
import com.zenrorio.feature.tvguide.model.DTOEpgEvent

import io.reactivex.Observable
import io.reactivex.Single

import moe.banana.jsonapi2.ArrayDocument
import moe.banana.jsonapi2.ObjectDocument

import org.koin.core.component.KoinComponent

class MoreInfoApiInteractorImpl(
        private val moreInfoApiService: MoreInfoApiService
) : TimezoneInteractor, MoreInfoApiInteractor, KoinComponent {

    companion object {
        private val TAG = MoreInfoApiInteractorImpl::class.java.simpleName
    }

    override fun loadProgramViaLink(searchUrl: String): Observable<ObjectDocument<DTOEpgEvent>> {
        return moreInfoApiService.loadProgramViaLink(searchUrl = searchUrl, timezone = getTimezonePostfix())
    }

    override fun getAllStaffForShowId(showId: String): Observable<ArrayDocument<DTOStaff>> {
        return moreInfoApiService.getAllStaffPersons(showId = showId)
    }

    override fun getAllRatings(showsId: String): Observable<ArrayDocument<DTORating>> {
        return moreInfoApiService.getAllRatings(showId = showsId)
    }

    override fun getShowForId(showsId: String): Single<Show> {
        // The document's primary resource is cast to Show inside map. A resource that is not a
        // Show therefore fails the Single with a ClassCastException instead of throwing at this
        // call.
        return moreInfoApiService.getShowByShowId(showsId = showsId).map{it.get() as Show}
    }
}
