/*
 * Adds a season badge to the film card: the parent binds image, title and monetization label
 * first, then season purchases get the season string plus the number in the badge, and other items
 * have it emptied.
 */
package com.zenrorio.ui.presenter.card.vertical

import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.SeasonPurchase

import org.koin.core.component.KoinComponent

open class CustomPurchaseCardPresenter() : VodFilmCardPresenter(), KoinComponent {


    companion object {
        val TAG: String = "CustomPurchaseCardPresenter"
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: IpVod) {
        super.bindViewHolder(viewHolder, item)

        if (item is SeasonPurchase) {
            viewHolder.view.findViewById<TextView>(R.id.badge)?.also {
                it.text = String.format("%s %d", ResourceHelper.getString(R.string.season),
                        item.seasonNumber)
            }
        } else {
            // Emptying is needed because leanback reuses view holders, so a recycled card could
            // otherwise keep an earlier item's badge.
            viewHolder.view.findViewById<TextView>(R.id.badge)?.text = ""
        }
    }
}
