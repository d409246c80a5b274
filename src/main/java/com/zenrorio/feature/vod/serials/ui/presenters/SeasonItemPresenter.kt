/*
 * Binds Season items to Button views inflated from item_season, showing a fixed label prefix
 * followed by the season number, and clears the text on unbind.
 */
package com.zenrorio.feature.vod.serials.ui.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.serials.contentcard.model.season.Season

class SeasonItemPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val season: Season? = item as? Season
        // A null or non-Season item still gets the prefix, with an empty string where the number
        // would be; season number 3 gives the prefix followed by "3".
        setText(viewHolder, "Сезон " + (season?.seasonNumber ?: ""))
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        setText(viewHolder, null)
    }

    private fun setText(viewHolder: ViewHolder?, item: String?) {
        // If the item view is not a Button, this does nothing instead of throwing.
        val button: Button? = viewHolder?.view?.let { it as? Button }
        button?.text = item
    }
}
