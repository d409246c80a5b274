/*
 * A program card built on ImageCardView that inflates its layout into itself and exposes the
 * inflated views and two text properties. The width comes from a dimension resource id passed at
 * construction, and the height wraps the content.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

open class ProgramImageCardViewRemaster(context: Context, cardViewWidth: Int) :
    ImageCardView(context) {

    protected open val layoutId = R.layout.custom_program_cardview_layout

    init {
        val inflater = LayoutInflater.from(context)
        // With this as the root, inflate returns the card itself, so these layout params size the
        // card; cardViewWidth is a resource id that is resolved to pixels here.
        inflater.inflate(layoutId, this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ResourceHelper.getPixeDimension(cardViewWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Setting either text stores it and writes it straight into the matching TextView. Reading
     * returns the stored value, not the view's current text.
     */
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

    /**
     * Each getter runs findViewById on every access and is typed non-null, so the inflated layout
     * must contain all of these ids.
     */
    internal val mainImageView: ImageView
        get() = findViewById(R.id.main_image)

    internal val timeLineView: ViewGroup
        get() = findViewById(R.id.content_frame_timeline)

    internal val titleTextView: TextView
        get() = findViewById(R.id.title_text)

    internal val contentTextView: TextView
        get() = findViewById(R.id.content_text)

    internal val progressBar: ProgressBar
        get() = findViewById(R.id.cardProgressBar)

    companion object {
        val TAG = "ProgramImageCardViewRemaster"
    }

}
