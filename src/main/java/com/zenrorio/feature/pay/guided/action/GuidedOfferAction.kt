/*
 * Wraps an offer and its monetization model in a Leanback GuidedAction so that whoever handles the
 * selection can read them back. generateOfferAction picks the action id from the model and sets
 * the title and description on the Builder. build then creates the subclass instance and copies
 * the builder's settings onto it.
 */
package com.zenrorio.feature.pay.guided.action

import android.content.Context
import androidx.leanback.widget.GuidedAction
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.vod.monetization.MonetizationModel

class GuidedOfferAction(val offerItem: OfferItem, val monetizationModel: MonetizationModel) :
    GuidedAction() {

    class Builder(context: Context) : GuidedAction.BuilderBase<GuidedOfferAction.Builder>(context) {

        fun build(
            offerItem: OfferItem,
            monetizationModel: MonetizationModel
        ): GuidedAction {
            val action = GuidedOfferAction(offerItem, monetizationModel)
            // Copies the id, title and description set on the builder onto the new action; without
            // this call they would stay unset.
            applyValues(action)
            return action
        }
    }

    companion object {
        fun generateOfferAction(
            context: Context,
            monetizationModel: MonetizationModel,
            title: String,
            desc: String? = null,
            offerItem: OfferItem
        ): GuidedAction {
            return Builder(context)
                .id(
                    when (monetizationModel) {
                        MonetizationModel.EST -> BuyActionType.ACTION_OFFER_BUY.id
                        MonetizationModel.TVOD -> BuyActionType.ACTION_OFFER_RENT.id
                        MonetizationModel.SVOD -> BuyActionType.ACTION_SUBSCRIPTION.id
                    }
                )
                .title(title)
                .description(desc)
                .build(offerItem, monetizationModel)
        }
    }
}
