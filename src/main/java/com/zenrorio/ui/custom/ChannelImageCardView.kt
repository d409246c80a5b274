/*
 * A card view for a channel that never inflates its own layout; it finds its child views by id, so
 * the content placed inside it must carry these ids. It sets the title, the "new" badge, the pay
 * badge, the main image size and an older status icon with a dark overlay. Each setter changes
 * only its own child view, so the setters can be called in any order.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import com.zenrorio.R

open class ChannelImageCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = -1
) : BaseCardView(context, attributeSet, defStyle) {

    companion object {
        val TAG: String = "ChannelImageCardView"
    }

    /**
     * Each of these getters calls findViewById on every access rather than caching the view, so
     * the lookup always sees the current children.
     */
    internal val mainImageView: ImageView
        get() = findViewById(R.id.main_image)

    private val statusImageView: ImageView
        get() = findViewById(R.id.status_image)

    private val statusPayImageView: ImageView
        get() = findViewById(R.id.status_pay_image)

    private val darkOverlap: View
        get() = findViewById(R.id.darkOverlap)

    internal val timeLineView: ViewGroup
        get() = findViewById(R.id.content_frame_timeline)

    private val infoFieldView: ViewGroup
        get() = findViewById(R.id.info_field)

    internal val titleTextView: TextView
        get() = findViewById(R.id.title_text)

    private val newStatus: TextView
        get() = findViewById(R.id.isNew)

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
     * The card's layout params object is edited in place and then assigned back, which makes the
     * view lay itself out again at the new width and height.
     */
    fun setMainImageDimensions(cardViewWidth: Int, cardViewHeight: Int) {
        val layoutParams = mainImageView.layoutParams
        layoutParams.width = cardViewWidth
        layoutParams.height = cardViewHeight
        mainImageView.layoutParams = layoutParams

    }

    /**
     * The logic is inverted: a paid item hides the pay badge and an unpaid item shows it.
     * INVISIBLE keeps the badge's space in the layout.
     */
    fun setIsPayed(isPayed: Boolean) {
        if (isPayed) {
            statusPayImageView.visibility = View.INVISIBLE
        } else {
            statusPayImageView.visibility = View.VISIBLE
        }
    }

    @Deprecated("use setIsPayed")
    fun setStatusImageView(icStatus: Int?) {
        // A null resource clears the icon and hides the dark overlay with GONE, while any resource
        // id shows the icon with the overlay over the image.
        if (icStatus == null) {
            statusImageView.setImageDrawable(null)
            darkOverlap.visibility = View.GONE
        } else {
            statusImageView.setImageResource(icStatus)
            darkOverlap.visibility = View.VISIBLE
        }
    }
}
