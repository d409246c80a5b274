/*
 * Shows each season as a Button whose label is the season word followed by the season number,
 * inflated from item_season.
 */
package com.zenrorio.ui.presenter.card.serials

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.serials.contentcard.model.season.Season

class SeasonItemPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false))
    }

    /**
     * A Season with a null seasonNumber gets the same label as a non-Season item: the word and a
     * trailing space, with no number.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        (item as? Season)?.let {
            setText(viewHolder, "Сезон ${it.seasonNumber ?: ""}")
        } ?: run {
            setText(viewHolder, "Сезон ")
        }
    }

    /**
     * If the view is not a Button, nothing is set.
     */
    private fun setText(viewHolder: ViewHolder?, item: String?) {
        (viewHolder?.view as? Button)?.text = item
    }

    /**
     * Clears the label so a reused button does not keep the previous season's text.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        setText(viewHolder, null)
    }
}
