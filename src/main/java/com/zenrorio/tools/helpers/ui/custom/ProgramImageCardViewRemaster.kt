/*
 * Builds a program card by inflating a layout into an ImageCardView, sizing it to a given width,
 * and exposing its child views. Setting the title or content text pushes the value straight into
 * its TextView. Every child view accessor runs findViewById on each read instead of caching a
 * reference, so the accessors only find views after the init block has inflated the layout.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

open class ProgramImageCardViewRemaster(context: Context, cardViewWidth: Int) : ImageCardView(context) {
    companion object {
        val TAG: String = ProgramImageCardViewRemaster::class.java.simpleName
    }

    /**
     * The init block reads this during construction to choose which layout is inflated into the
     * card.
     */
    protected open val layoutId: Int = R.layout.custom_program_cardview_layout

    var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    var contentText: String? = null
        set(value) {
            field = value
            contentTextView.text = value
        }

    init {
        val inflater = LayoutInflater.from(this.context)
        // This card is passed as the root and attached, so inflate returns the card itself. The
        // next line therefore sets the card's own layout params, with the width from cardViewWidth
        // via ResourceHelper.getPixeDimension and the height wrapping content.
        val root = inflater.inflate(layoutId, this)
        root.layoutParams = ViewGroup.LayoutParams(ResourceHelper.getPixeDimension(cardViewWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    internal val mainImageView: ImageView
        get() = findViewById<ImageView>(R.id.main_image)

    internal val statusImage: ImageView
        get() = findViewById<ImageView>(R.id.statusImage)

    internal val timeLineView: ViewGroup
        get() = findViewById<ViewGroup>(R.id.content_frame_timeline)

    internal val infoFieldView: ViewGroup
        get() = findViewById<ViewGroup>(R.id.info_field)

    internal val titleTextView: TextView
        get() = findViewById<TextView>(R.id.title_text)

    internal val contentTextView: TextView
        get() = findViewById<TextView>(R.id.content_text)

    internal val episodeDuration: TextView
        get() = findViewById<TextView>(R.id.episodeDuration)

    internal val progressBar: ProgressBar
        get() = findViewById<ProgressBar>(R.id.cardProgressBar)

    internal val statusGroup: Group
        get() = findViewById<Group>(R.id.statusGroup)

    internal val payStatusGroup: Group
        get() = findViewById<Group>(R.id.payStatusGroup)
}
