/*
 * Subclass of VodFilmCardPresenter whose purchase cards keep the parent's binding and then rewrite
 * the badge TextView. Season purchases get the localized season word followed by the season
 * number, and any other item gets an empty badge.
 */
package com.zenrorio.feature.pay.presenter

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.showcase.presenter.VodFilmCardPresenter
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.SeasonPurchase
import org.koin.core.component.KoinComponent

open class CustomPurchaseCardPresenter : VodFilmCardPresenter(), KoinComponent {

    companion object {
        val TAG: String = CustomPurchaseCardPresenter::class.java.simpleName
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: IpVod) {
        super.bindViewHolder(viewHolder, item)

        // For example, seasonNumber 2 gives the season string, a space, and then 2.
        if (item is SeasonPurchase) {
            viewHolder.view.findViewById<TextView>(R.id.badge)?.let {
                it.text =
                    String.format("%s %d", ResourceHelper.getString(R.string.season), item.seasonNumber)
            }
        } else {
            // The badge is cleared because a recycled holder may still show a season label from an
            // earlier item.
            viewHolder.view.findViewById<TextView>(R.id.badge)?.text = ""
        }
    }

}
