/*
 * Binds VOD items to vertical cards: the poster is loaded by Glide with the inherited options, the
 * title is set, and a monetization label is styled from the in-app configuration held by
 * SettingsRepository. The class is open, and layoutId is an override, so a subclass can reuse this
 * binding with a different layout.
 */
package com.zenrorio.feature.showcase.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ImageCardView
import com.zenrorio.tools.helpers.ui.custom.VerticalCardPresenter
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class VodFilmCardPresenter : VerticalCardPresenter<IpVod>(), KoinComponent {
    companion object {
        val TAG = VodFilmCardPresenter::class.java.simpleName
    }

    override val layoutId: Int
        get() = R.layout.custom_vod_cardview_layout

    override fun bindViewHolder(viewHolder: ViewHolder, searchItem: IpVod) {
        val imageCardView = viewHolder.view as ImageCardView
        setImage(searchItem, imageCardView)
        setTextData(searchItem, imageCardView)
    }

    private fun setTextData(searchItem: IpVod, imageCardViewRemaster: ImageCardView) {
        imageCardViewRemaster.findViewById<TextView>(R.id.title_text)?.apply {
            text = searchItem.name
        }
        imageCardViewRemaster.findViewById<TextView>(R.id.monetizationLabel)?.apply {
            setMonetizationLabel(this, searchItem)
        }
    }

    /**
     * Koin resolves this on first access, so the lookup happens when the first card's label is
     * set.
     */
    private val settingsRepository: SettingsRepository by inject()

    // Hides the label when no settings exist for the item's monetization type
    private fun setMonetizationLabel(label: TextView, searchItem: IpVod) {

        // The item's monetizationLabel is the key into the configured label map. A missing
        // configuration, map or entry falls through to the hiding branch, and the return keeps a
        // found label from being hidden.
        settingsRepository.inAppConfiguration?.monetizationLabel?.get(searchItem.monetizationLabel)?.also {
            label.text = it.text
            label.visibility = View.VISIBLE
            label.setTextColor(
                ColorStateHelperUtil.getColorStateListNotActivecolorString(
                    it.color,
                    R.color.text_focused

                )
            )
            return
        }
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        label.visibility = View.INVISIBLE
    }

    private fun setImage(searchItem: IpVod, imageCardViewRemaster: ImageCardView) {
        imageCardViewRemaster.getMainImage()?.let {
            GlideApp.with(App.context)
                .load(searchItem.posterUrl)
                .apply(options)
                .into(it)
        }
    }
}
