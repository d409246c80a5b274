/*
 * Builds a button caption by taking the server-sent name or a local fallback, then, for BUY
 * actions only, filling in the price and then the currency code. Placeholders matching
 * pricePattern and currencyPattern inside the name are replaced in place. When a placeholder is
 * missing, forcePrice makes the value get appended instead.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import java.util.Locale

class ActionButtonNameMergerImpl(
    private val pricePattern: String,
    private val currencyPattern: String,
    private val currencyCode: String,
    private val defaultCurrencyCode: String,
    private val localBtnNameMerger: LocalBtnNameMerger
) : ActionButtonNameMerger {

    /**
     * An empty server name counts as absent, so the local caption for the action is used instead.
     */
    override fun map(value: ActionButtonNameMerger.Param) =
        getName(
            value,
            value.btnServerName.takeIf { it.isNullOrEmpty().not() }
                ?: (localBtnNameMerger(
                    LocalBtnNameMerger.Param(
                        value.btnAction as Action,
                        isContinueWatch = value.isContinueWatch
                    )
                ))
        )

    private fun toCorrectPrice(price: Double): String {
        // Whole prices drop the fraction, e.g. 5.0 gives 5, while 4.5 gives 4.50 with the default
        // locale's decimal separator.
        return if (price == price.toLong().toDouble()) String.format("%d", price.toLong()) else String.format(
            Locale.getDefault(),
            "%.2f",
            price
        )
    }

    private fun addCurrencyIfNeeded(isCurrencyNeeded: Boolean, btnName: String, forcePrice: Boolean): String {
        if (isCurrencyNeeded.not()) return btnName
        // A currency placeholder takes priority over forcePrice; without either, the name gets no
        // currency.
        if (btnName.contains(currencyPattern)) return btnName.replace(currencyPattern, currencyCode)

        if (forcePrice)
            // Appended with no separating space, unlike the price.
            return "$btnName$defaultCurrencyCode"

        return btnName
    }

    private fun addPriceIfNeeded(btnName: String, minPrice: Double?, btnAction: TvodAction, forcePrice: Boolean): String {
        // The price is shown only for BUY; a null price leaves the name unchanged.
        if (minPrice == null || btnAction != TvodAction.BUY) return btnName
        return addPrice(btnName, minPrice, forcePrice) ?: btnName
    }

    private fun addPrice(btnName: String, price: Double, forcePrice: Boolean): String? {
        if (btnName.contains(pricePattern)) return btnName.replace(pricePattern, toCorrectPrice(price))
        if (forcePrice) {
            return "$btnName ${toCorrectPrice(price)}"
        }
        // Null lets the caller keep the original name when there is neither a placeholder nor
        // forcing.
        return null
    }

    /**
     * The price goes in before the currency, e.g. name Buy, price 5.0, forcePrice true gives Buy 5
     * followed directly by defaultCurrencyCode.
     */
    private fun getName(value: ActionButtonNameMerger.Param, name: String): String =
        addCurrencyIfNeeded(
            value.btnAction == TvodAction.BUY,
            addPriceIfNeeded(name, value.minPrice, value.btnAction, value.forcePrice), value.forcePrice
        )

}
