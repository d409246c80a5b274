/*
 * Wraps a subscription offer, its group name and its monetization model in a Leanback
 * GuidedAction. generateSubscriptionAction sets the id, title and description on the Builder, and
 * build creates the subclass and applies those settings to it. Callers receive a plain
 * GuidedAction and must cast it to reach the extra fields.
 */
package com.zenrorio.feature.pay.guided.action

import android.content.Context
import androidx.leanback.widget.GuidedAction
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.vod.monetization.MonetizationModel

class GuidedSubscriptionAction(
    val offerSubscription: OfferSubscriptionImpl,
    val offerGroupName: String,
    val monetizationModel: MonetizationModel
) :
    GuidedAction() {

    class Builder(context: Context) :
        GuidedAction.BuilderBase<GuidedSubscriptionAction.Builder>(context) {

        fun build(
            offerSubscription: OfferSubscriptionImpl,
            offerGroupName: String,
            monetizationModel: MonetizationModel
        ): GuidedAction {
            val action = GuidedSubscriptionAction(offerSubscription, offerGroupName, monetizationModel)
            applyValues(action)
            return action
        }
    }

    companion object {
        fun generateSubscriptionAction(
            context: Context,
            title: String,
            desc: String? = null,
            offerItem: OfferSubscriptionImpl,
            offerGroupName: String,
            monetizationModel: MonetizationModel
        ): GuidedAction {
            return Builder(context)
                .id(BuyActionType.ACTION_SUBSCRIPTION.id)
                .title(title)
                .description(desc)
                .build(offerItem, offerGroupName, monetizationModel)
        }
    }
}
