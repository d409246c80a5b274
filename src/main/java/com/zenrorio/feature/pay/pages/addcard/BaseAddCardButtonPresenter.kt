/*
 * Leanback presenter base for an add-card button tile. Every item inflates the same layout, shows
 * the subclass's titleId in its cardName text view, and forwards clicks to onAddCardClicked on the
 * listener given at construction. The bound item is ignored, so the tile looks the same for any
 * item.
 */
package com.zenrorio.feature.pay.pages.addcard

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener
import com.zenrorio.tools.extensions.logd

internal abstract class BaseAddCardButtonPresenter(
    private val cardOnClickListener: CardOnClickListener
) : Presenter() {

    @get:StringRes
    abstract val titleId: Int

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_button_add_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        logd("onBindViewHolder", BaseAddCardButtonPresenter::class.java.simpleName)
        with(viewHolder.view) {
            (findViewById<TextView>(R.id.cardName)).text = context.getString(titleId)
            // Qualified with this@ so the presenter's setOnClickListener(viewHolder, …) is called
            // rather than the View's own method, which with(view) would otherwise pick.
            this@BaseAddCardButtonPresenter.setOnClickListener(viewHolder) {
                cardOnClickListener.onAddCardClicked()
            }
        }
    }

    /**
     * Nothing is cleared here; each bind sets the text and click listener again.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
