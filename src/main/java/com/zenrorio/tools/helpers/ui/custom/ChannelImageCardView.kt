/*
 * Card for a channel tile built on the Leanback card base: it finds its child views by id and
 * exposes setters for the title, a "new" label, the main image size and the paid and status
 * markers. Each view property runs findViewById again on every access, so the views with these ids
 * must be present in the card before any setter is called. Callers drive the card only through
 * these setters, and the card keeps no state of its own.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import com.zenrorio.R

class ChannelImageCardView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1
) : BaseCardView(context, attributeSet, defStyle) {

    companion object {
        val TAG: String = ChannelImageCardView::class.java.simpleName
    }

    /**
     * Internal rather than private so that other code in the module can load an image into it or
     * measure it directly.
     */
    internal val mainImageView: ImageView
        get() = findViewById<ImageView>(R.id.main_image)
    private val statusImageView: ImageView
        get() = findViewById<ImageView>(R.id.status_image)
    private val statusPayImageView: ImageView
        get() = findViewById<ImageView>(R.id.status_pay_image)
    private val darkOverlap: View
        get() = findViewById<View>(R.id.darkOverlap)
    internal val timeLineView: ViewGroup
        get() = findViewById<ViewGroup>(R.id.content_frame_timeline)
    private val infoFieldView: ViewGroup
        get() = findViewById<ViewGroup>(R.id.info_field)
    internal val titleTextView: TextView
        get() = findViewById<TextView>(R.id.title_text)
    private val newStatus: TextView
        get() = findViewById<TextView>(R.id.isNew)

    fun setTitleText(str: String?) {
        titleTextView.text = str
    }

    fun setIsNewChannel(isNew: Boolean) {
        newStatus.visibility = if (isNew) View.VISIBLE else View.GONE
    }

    fun setTitleText(str: Spannable) {
        titleTextView.text = str
    }

    /**
     * Reuses the image's existing LayoutParams and assigns them back, which makes the view request
     * a new layout at the new size. For example, (300, 170) makes the image exactly 300 by 170
     * pixels.
     */
    fun setMainImageDimensions(cardViewWidth: Int, cardViewHeight: Int) {
        var lp: ViewGroup.LayoutParams = mainImageView.layoutParams
        lp.width = cardViewWidth
        lp.height = cardViewHeight
        mainImageView.layoutParams = lp
    }

    /**
     * A paid channel hides the pay marker with INVISIBLE, so the marker keeps its space in the
     * layout. An unpaid channel shows the marker.
     */
    fun setIsPayed(isPayed: Boolean) {
        if (isPayed) {
            statusPayImageView.visibility = View.INVISIBLE
        } else statusPayImageView.visibility = View.VISIBLE
    }

    @Deprecated("use setIsPayed")
    fun setStatusImageView(icStatus: Int?) {
        icStatus?.let {
            statusImageView.setImageResource(icStatus)
            darkOverlap.visibility = View.VISIBLE
        } ?: run {
            statusImageView.setImageDrawable(null)
            darkOverlap.visibility = View.GONE
        }
    }
}
