/*
 * Fetches the domain code and the personal office guid from the DRM interactor, asks the offer use
 * case for an auth offer, and publishes it through offer. Subclasses call requestAuthOffer from a
 * coroutine. When either id is missing, or the use case returns anything other than ShowOffer, the
 * caller's onEmptyOffer callback runs instead. The progress bar is hidden at the end on both of
 * these paths.
 */
package com.zenrorio.feature.authreg.pages.offer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.OfferPayload
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.util.architecture.SingleLiveEvent

import java.util.concurrent.CancellationException

abstract class AbstractOfferViewModel(
	val drmInteractor: DrmInteractor,
	statisticSender: StatisticSender,
	private val getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase,
) : AuthRegBaseViewModel(statisticSender) {

	/**
	 * postValue is used on this field, so it can be set from a background coroutine, while outside
	 * code only sees read-only LiveData.
	 */
	private val _offer: MutableLiveData<OfferPayload> = SingleLiveEvent()
	val offer: LiveData<OfferPayload> = _offer

	protected suspend fun requestAuthOffer(
		message: String?,
		onEmptyOffer: () -> Unit,
	) {
		// Cancellation is rethrown, any other failure is treated as a missing value
		val domainCode = try {
			CoroutineResult.Success(drmInteractor.getDomainCode())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			CoroutineResult.Failure(e)
		}.getOrNull()
		val onBehalfUserId = try {
			CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo().guid)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			CoroutineResult.Failure(e)
		}.getOrNull()

		// A lookup that throws gives null through getOrNull, so a thrown error, a null and an
		// empty string all lead to onEmptyOffer.
		if (domainCode.isNullOrEmpty() || onBehalfUserId.isNullOrEmpty()) {
			onEmptyOffer()
		} else {
			val result = getOfferOrPrivacyUseCase.invoke(
				GetOfferOrPrivacyUseCase.Param.Auth(
					domainCode = domainCode,
				)
			).getOrNull()

			// Anything that is not ShowOffer, including null from getOrNull, falls through to
			// onEmptyOffer.
			if (result is PostGetOfferResult.ShowOffer) {
				showOffer(
					offerPayload = OfferPayload(
						authMessage = message.orEmpty(),
						offer = result.offer,
					)
				)
			} else {
				onEmptyOffer()
			}
		}
		hideProgressBar()
	}

	private fun showOffer(offerPayload: OfferPayload) {
		_offer.postValue(offerPayload)
	}
}
