/*
 * Turns a clicked offer subscription into a subscription periods model and publishes it to
 * observers as a single-shot event.
 */
package com.zenrorio.feature.pay.guided

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToSubscriptionModelMapper
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.util.architecture.SingleLiveEvent

class ChooseOfferGroupViewModel(
    private val offerSubscriptionToSubscriptionModelMapper: OfferSubscriptionToSubscriptionModelMapper
) : ViewModel() {

    private val _subscriptionModel = SingleLiveEvent<SubscriptionPeriodsModel>()
    val subscriptionModel get() : LiveData<SubscriptionPeriodsModel> = _subscriptionModel

    /**
     * A null input, or a mapper returning null, publishes nothing. postValue lets this be called
     * off the main thread, and the value is delivered later on the main thread.
     */
    fun onSubscriptionClicked(offerSubscription: OfferSubscriptionImpl?) {
        offerSubscription?.let {
            offerSubscriptionToSubscriptionModelMapper(it)?.let {
                _subscriptionModel.postValue(it)
            }
        }
    }

}
