/*
 * Shows banners in a looping horizontal grid. The adapter serves many positions, and position %
 * realSize maps each one to a real banner. setAdapter starts the selection near the middle of the
 * Int range, on a multiple of realSize. Direction events enter a BehaviorSubject. They are
 * consumed only while the view is attached, and each one scrolls by one item and moves the dot
 * indicator. Call setupWithTabLayout before setAdapter, or no dots are built.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.R
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.banner.BannerItemBridgeAdapter

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

/**
 *  Switches banners in response to direction events.
 *  Events are throttled: only the last one within each 300 ms window is processed.
 */
class BannersHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    private var bottomContainer: ViewGroup? = null

    /**
     * Being a BehaviorSubject, it replays the last direction to the subscription made on the next
     * attach.
     */
    private val onFocusSearch: BehaviorSubject<Int> = BehaviorSubject.create()
    private var scrollerThrottler: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scrollerThrottler = onFocusSearch.throttleLast(300, TimeUnit.MILLISECONDS)
                .rxThreadIoToMain().subscribe { scrollPage(it) }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollerThrottler?.dispose()
    }

    /**
     * Requires the adapter to be a BannerItemBridgeAdapter; any other adapter throws
     * ClassCastException here.
     */
    private val realSize: Int
        get() = (adapter as BannerItemBridgeAdapter).realSize

    /**
     * Returns null when the adapter is not a BannerItemBridgeAdapter.
     */
    fun getItem(): Any? = (adapter as? BannerItemBridgeAdapter)?.adapter?.get(realPosition)

    val realPosition: Int
        get() = selectedPosition % realSize

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        // MAX_VALUE / 2 is 1073741823. With realSize 4 the remainder is 3, giving 1073741820,
        // whose realPosition is 0.
        selectedPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % realSize
        if (realSize > 1) {
            bottomContainer?.visibility = View.VISIBLE
            bottomContainer?.findViewById<LinearLayout>(R.id.tabDots)?.run {
                removeAllViews()
                // One dot per real banner. The first is selected to match the starting
                // realPosition of 0.
                for (i in 0 until realSize) {
                    val l = LayoutInflater.from(context).inflate(R.layout.recomendation_banner_pager_dot, this, false)
                    if (i == 0)
                        l.isSelected = true
                    addView(l)
                }
            }

        }

    }

    //scroll by one item ahead in a given direction
    fun nextItemInDirection(direction: Int) {
        onFocusSearch.onNext(direction)
    }


    private fun scrollPage(direction: Int) {
        // With a single banner, or a direction other than left or right, nothing scrolls.
        if (realSize > 1) {
            when (direction) {
                View.FOCUS_RIGHT -> {
                    scroll(selectedPosition + 1)
                }
                View.FOCUS_LEFT -> {
                    scroll(selectedPosition - 1)
                }
            }
        }
    }

    /**
     * Clears every dot, then selects position % realSize. Position 1073741821 with realSize 4
     * selects dot 1.
     */
    private fun scroll(position: Int) {
        bottomContainer?.findViewById<LinearLayout>(R.id.tabDots)?.run {
            for (i in 0..childCount) {
                this.getChildAt(i)?.isSelected = false
            }
            this.getChildAt(position % realSize)?.isSelected = true
        }
        smoothScrollToPosition(position)
    }

    fun setupWithTabLayout(bottomContainer: ViewGroup) {
        // Stays invisible until setAdapter finds more than one banner.
        bottomContainer.visibility = View.INVISIBLE
        this.bottomContainer = bottomContainer
    }

    companion object {
        private const val MIN_SIZE_SCROLLS_AFTER = 1
    }
}
