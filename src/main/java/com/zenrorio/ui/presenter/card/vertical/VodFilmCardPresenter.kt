/*
 * Binds the standard vertical VOD card for any IpVod: poster into the main image, name into the
 * title, and a monetization badge whose text and colors come from the in-app configuration entry
 * matching the item's label key. The class is open so subclasses can call this binding and add to
 * it.
 */
package com.zenrorio.ui.presenter.card.vertical

import android.view.View
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.VerticalCardPresenter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class VodFilmCardPresenter() : VerticalCardPresenter<IpVod>(), KoinComponent {

    /**
     * Koin injects this on first use, not at construction.
     */
    private val settingsRepository by inject<SettingsRepository>()

    companion object {
        val TAG: String = "VodFilmCardPresenter"
    }

    override val layoutId: Int get() {
        return R.layout.custom_vod_cardview_layout
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: IpVod) {

        (viewHolder.view as ImageCardView).also { imageCard ->

            setImage(imageCard.mainImage, item.posterUrl)

            setTextData(item, imageCard)

        }

    }

    private fun setTextData(searchItem: IpVod, imageCardViewRemaster: ImageCardView) {


        imageCardViewRemaster.findViewById<TextView>(R.id.title_text)?.text = searchItem.name

        // Cards built without a monetizationLabel view skip the badge entirely.
        imageCardViewRemaster.findViewById<TextView>(R.id.monetizationLabel)?.also { monetizationLabel ->
            setMonetizationLabel(monetizationLabel, searchItem)
        }

    }

    private fun setMonetizationLabel(label: TextView,
                                     searchItem: IpVod) {

        // Both the entry lookup and toColoredMonetization can yield null; either way let produces
        // null and the label turns INVISIBLE, reserving its space.
        settingsRepository.inAppConfiguration?.monetizationLabel?.get(
                searchItem.monetizationLabel)?.let {
            ColorStateHelperUtil.run { it.toColoredMonetization() }?.also { coloredMonetization ->
                label.text = coloredMonetization.text
                label.visibility = View.VISIBLE

                label.setTextColor(coloredMonetization.coloredStateList)

            }
        } ?: run { label.visibility = View.INVISIBLE }

    }


}
