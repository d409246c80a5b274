/*
 * Parcelable contract for a subscription model holding a service id, optional details and periods,
 * balance, auth and reload flags, and a way to derive another model.
 */
package com.zenrorio.feature.pay.subscription.model

import android.os.Parcelable

import com.zenrorio.feature.pay.model.ContentType

interface SubscriptionPeriodsModel : Parcelable {
    val serviceId: String
    val details: SubscriptionItem.Details?
    val periods: List<SubscriptionItem.Period>?
    val isBtnContentEnabled: Boolean
    var balance: Double?
    var needAuth: Boolean
    var reloadActionsId: String
    var contentType: ContentType

    fun cloneOnlyPeriods(): SubscriptionPeriodsModel
}
