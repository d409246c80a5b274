/*
 * Declares the calls the more-info feature uses to fetch a linked programme, a show's staff, its
 * ratings and a single show, each as an RxJava stream of parsed JSON:API data.
 */
package com.zenrorio.feature.moreinfo.api

import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOStaff
import com.zenrorio.feature.tvguide.model.DTOEpgEvent

import io.reactivex.Observable
import io.reactivex.Single

import moe.banana.jsonapi2.ArrayDocument
import moe.banana.jsonapi2.ObjectDocument

interface MoreInfoApiInteractor {
    fun loadProgramViaLink(searchUrl: String): Observable<ObjectDocument<DTOEpgEvent>>
    fun getAllStaffForShowId(showId: String): Observable<ArrayDocument<DTOStaff>>
    fun getAllRatings(showsId: String): Observable<ArrayDocument<DTORating>>
    fun getShowForId(showsId: String): Single<Show>
}
