/*
 * A Leanback title bar for the grid screen that inflates its own views into this layout, supplies
 * a TitleViewAdapter through the Provider interface, and forwards focus requests to a back button
 * that starts out hidden.
 */
package com.zenrorio.feature.grid

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.leanback.widget.TitleViewAdapter
import com.zenrorio.databinding.MergeGridViewTitleBinding
import com.zenrorio.proto.util.logd

internal class GridTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr), TitleViewAdapter.Provider {

    /**
     * Passing this as the parent attaches the inflated children straight onto this RelativeLayout,
     * so the three views below are its own children.
     */
    private val binding: MergeGridViewTitleBinding = MergeGridViewTitleBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private val titleView: TextView = binding.titleView
    private val secondTitleView: TextView = binding.titleSecondView
    private val btnBack: Button = binding.btnBack.apply { visibility = View.GONE }

    /**
     * The result is whatever the back button returns, so focus never lands on the layout itself.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        logd("requestFocus: ", TAG)
        return btnBack.requestFocus(direction, previouslyFocusedRect)
    }

    private val titleAdapter: TitleViewAdapter = object : TitleViewAdapter() {
        // Only the part before the "#_#" separator is shown; the second title stays hidden
        override fun setTitle(titleText: CharSequence?) {
            // A null title returns early and keeps the old text; text without the separator splits
            // into one part and is shown whole, e.g. "Movies#_#12 videos" shows "Movies".
            val parts = titleText?.split("#_#") ?: return
            with(titleView) {
                text = parts[0]
                secondTitleView.visibility = View.GONE
            }
        }

        override fun getTitle(): CharSequence {
            return titleView.text
        }

        // Returning null means the title bar offers no search affordance.
        override fun getSearchAffordanceView(): View? = null
    }

    override fun getTitleViewAdapter(): TitleViewAdapter = titleAdapter

    companion object {
        private const val TAG: String = "GridTitle"
    }
}
