/*
 * Holds the subscription periods model for a period-choice screen and turns the user's choices
 * into navigation, auth or purchase events. storeSubscriptionModel must run first, because every
 * other call does nothing while the cache is null. Buy and try-and-buy first check the model's
 * needAuth flag and post either an auth request or the purchase action. Clearing the flag with
 * freeSubscriptionModelFromAuthFlag makes later choices post the purchase action directly.
 */
package com.zenrorio.feature.pay.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.util.architecture.SingleLiveEvent

class SubscriptionPeriodViewModel : ViewModel() {

    private var subscriptionPeriodCache: SubscriptionPeriodsModel? = null
        set(value) {
            field = value
            _subscriptionPeriods.postValue(value)
        }
    private val _subscriptionPeriods = SingleLiveEvent<SubscriptionPeriodsModel>()
    private val _action = SingleLiveEvent<SubscriptionAction>()
    /**
     * Carries no data: each posted Unit asks the UI to start authentication.
     */
    private val _auth = SingleLiveEvent<Unit>()

    val auth: LiveData<Unit>
        get() = _auth

    val action: LiveData<SubscriptionAction>
        get() = _action

    val subscriptionPeriods: LiveData<SubscriptionPeriodsModel>
        get() = _subscriptionPeriods

    /**
     * ToContent carries the whole cached model, while ToBuy and ToTryAndBuy carry only the chosen
     * period.
     */
    sealed class SubscriptionAction {
        class ToContent(val subscriptionPeriodsModel: SubscriptionPeriodsModel) : SubscriptionAction()
        class ToBuy(val period: SubscriptionItem.Period) : SubscriptionAction()
        class ToTryAndBuy(val period: SubscriptionItem.Period) : SubscriptionAction()
    }

    fun storeSubscriptionModel(periodsModel: SubscriptionPeriodsModel) {
        subscriptionPeriodCache = periodsModel
    }

    fun onActionButtonClicked() {
        // Posts ToContent only once a model has been stored.
        subscriptionPeriodCache?.let {
            _action.postValue(SubscriptionAction.ToContent(it))
        }
    }

    private fun startAuth() {
        _auth.postValue(Unit)
    }

    fun tryAndBuy(item: SubscriptionItem.Period.TryAndBuy) {
        // When needAuth is true the chosen item is not kept, so no purchase follows the auth
        // request by itself.
        subscriptionPeriodCache?.let { subscriptionPeriodsModel ->
            subscriptionPeriodsModel.needAuth.then(
                yes = {
                    startAuth()
                },
                no = {
                    _action.postValue(SubscriptionAction.ToTryAndBuy(item))
                }
            )
        }
    }

    fun subscribe(item: SubscriptionItem.Period.SubscriptionPeriod) {
        // Uses the same needAuth check as tryAndBuy but posts ToBuy.
        subscriptionPeriodCache?.let { subscriptionPeriodsModel ->
            subscriptionPeriodsModel.needAuth.then(
                yes = {
                    startAuth()
                },
                no = {
                    _action.postValue(SubscriptionAction.ToBuy(item))
                }
            )
        }
    }

    fun freeSubscriptionModelFromAuthFlag() {
        subscriptionPeriodCache?.let {
            // Changes the flag on the cached object itself, and subscriptionPeriods is not
            // reposted with the change.
            it.needAuth = false
        }
    }

}
