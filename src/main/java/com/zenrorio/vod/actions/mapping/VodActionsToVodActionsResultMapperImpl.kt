/*
 * Turns one VodActions value into a list of button results, one per listed action in the same
 * order, with labels built by ActionButtonNameMerger. A null action list yields a single Empty
 * result, while an empty list yields an empty result list. BUY is the only action that reads the
 * offers: its offer groups are grouped by monetization model, and the resulting set of keys picks
 * the branch.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.pay.offer.model.OfferGroup
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.VodActionsResult
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.monetization.MonetizationModel

class VodActionsToVodActionsResultMapperImpl(
    private val actionButtonNameMerger: ActionButtonNameMerger,
) : VodActionsToVodActionsResultMapper {

    override fun map(value: VodActionsToVodActionsResultMapper.Param): List<VodActionsResult> {
        val list = value.vodActions.actions?.map {
            actionToButtonAction(it, value.vodActions, value.metadataID)
        }
        return list ?: listOf(VodActionsResult.Empty(value.metadataID))
    }

    /**
     * Passes the minimum price, the text set for this action (null when actionButtonText is null)
     * and the action itself to the merger.
     */
    private fun getButtonName(value: VodActions, action: TvodAction): String {
        return actionButtonNameMerger.invoke(
            ActionButtonNameMerger.Param(
                value.minPrice,
                value.actionButtonText?.get(action),
                action
            )
        )
    }

    private fun actionToButtonAction(action: TvodAction, value: VodActions, metadataID: String):
            VodActionsResult = when (action) {
        TvodAction.NONE -> VodActionsResult.Empty(metadataID)
        // A null offerGroups list makes createBuyAction return null, and this line then falls back
        // to Empty.
        TvodAction.BUY -> createBuyAction(metadataID, value) ?: VodActionsResult.Empty(metadataID)
        TvodAction.WATCH -> VodActionsResult.ButtonAction.Watch(metadataID, getButtonName(value, TvodAction.WATCH))
        TvodAction.AVOD -> VodActionsResult.ButtonAction.Avod(metadataID, getButtonName(value, TvodAction.AVOD))
    }

    private fun createBuyAction(
        metadataID: String,
        actions: VodActions,
    ): VodActionsResult? = actions.offerGroups?.groupBy {
        // Each distinct monetization model becomes one key, in order of first appearance; an empty
        // offer list gives an empty map.
        it.monetizationModel
    }?.run {
        checkOfferGroups(metadataID, this, actions)
    }

    private fun checkOfferGroups(
        metadataID: String,
        monetizationToOffer: Map<MonetizationModel, List<OfferGroup>>,
        actions: VodActions,
    ): VodActionsResult {
        return when {
            monetizationToOffer.isEmpty() -> VodActionsResult.Empty(metadataID)
            // singleOrNull is non-null only when there is exactly one key. Two SVOD groups give
            // the key set {SVOD} and take this branch, while SVOD plus another model gives two
            // keys, so singleOrNull returns null and the else branch runs.
            monetizationToOffer.keys.singleOrNull() == MonetizationModel.SVOD -> onOnlySvodInOffers(metadataID, actions)
            else -> onCommonMonetizationLogic(metadataID, actions)
        }
    }

    private fun onOnlySvodInOffers(metadataID: String, actions: VodActions): VodActionsResult =
        actions.actions?.run {
            VodActionsResult.Empty(metadataID)
        } ?: VodActionsResult.Empty(metadataID)

    private fun onCommonMonetizationLogic(metadataID: String, actions: VodActions):
            VodActionsResult = VodActionsResult.Empty(metadataID)

    private fun onSingleSvodOfferGroup(metadataID: String, offerGroup: OfferGroup): VodActionsResult =
        VodActionsResult.Empty(metadataID)
}
