/*
 * Binds personal-recommendation cards: the poster goes into the card's main image, the name into
 * the title, and the monetization label is styled from the in-app configuration held by the
 * settings repository. The label entry is looked up by the item's own label key; a found entry
 * becomes text plus a color state list, otherwise the label is hidden.
 */
package com.zenrorio.ui.presenter.card.vertical

import android.view.View
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.recommendations.RecommendationImpl.PersonalRecommendations
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.VerticalCardPresenter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PersonalRecommendationsCardPresenter() :
        VerticalCardPresenter<PersonalRecommendations>(), KoinComponent {

    /**
     * Resolved lazily by Koin on first access, so the lookup happens on the first bind rather than
     * at construction.
     */
    private val settingsRepository by inject<SettingsRepository>()

    companion object {
        val TAG: String = "PersonalRecommendationsCardPresenter"
    }

    override val layoutId: Int get() {
        return R.layout.custom_vod_cardview_layout
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: PersonalRecommendations) {

        (viewHolder.view as ImageCardView).also { imageCard ->

            setImage(imageCard.mainImage, item.posterUrl)

            setTextData(item, imageCard)

        }

    }

    private fun setTextData(searchItem: PersonalRecommendations, imageCardViewRemaster: ImageCardView) {


        imageCardViewRemaster.findViewById<TextView>(R.id.title_text)?.text = searchItem.name

        imageCardViewRemaster.findViewById<TextView>(R.id.monetizationLabel)?.also { monetizationLabel ->
            setMonetizationLabel(monetizationLabel, searchItem)
        }

    }

    private fun setMonetizationLabel(label: TextView,
                                     searchItem: PersonalRecommendations) {

        // Any null along this chain falls through to the elvis branch and makes the label
        // INVISIBLE, which keeps its space in the layout. That covers missing configuration, a
        // missing entry, or a null result from toColoredMonetization, since then also is skipped
        // and let returns null.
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
