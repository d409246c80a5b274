/*
 * Turns a leanback horizontal grid into an endless banner carousel with a row of indicator dots.
 * setAdapter jumps the selection to a middle position aligned to the real item count, so
 * selectedPosition modulo realSize always gives the banner index. Left and right requests come in
 * through nextItemInDirection and pass through a BehaviorSubject. While the view is attached, they
 * are throttled and turned into one-step smooth scrolls that also move the selected dot.
 * setupWithTabLayout must run before setAdapter, or no dots are built.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.annotation.SuppressLint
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

@SuppressLint("RestrictedApi")
class BannersHorizontalGridView : HorizontalGridView {

    private var bottomContainer: ViewGroup? = null
    private var scrollerThrottler: Disposable? = null
    private val onFocusSearch: BehaviorSubject<Int> = BehaviorSubject.create()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // throttleLast emits only the latest direction in each 300 ms window, so held or repeated
        // keys move at most one banner per window.
        scrollerThrottler = onFocusSearch.throttleLast(300, TimeUnit.MILLISECONDS).rxThreadIoToMain().subscribe { scrollPage(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The subscription is rebuilt on the next attach, so events sent while detached never
        // scroll.
        scrollerThrottler?.dispose()
    }

    /**
     * The cast requires a BannerItemBridgeAdapter; this count is the divisor for every
     * position-to-banner mapping.
     */
    private val realSize: Int
        get() = (adapter as BannerItemBridgeAdapter).realSize

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        val center = (Integer.MAX_VALUE / 2)
        // Example: the center is 1073741823; with realSize 5, 1073741823 % 5 = 3, so the selection
        // becomes 1073741820, whose real position is 0.
        selectedPosition = (center - center % realSize)

        if (realSize > 1) {
            bottomContainer?.visibility = View.VISIBLE
            bottomContainer?.findViewById<LinearLayout>(R.id.tabDots)?.let { tabDots ->
                tabDots.removeAllViews()
                (0 until realSize).forEach { pos ->
                    val dotView = LayoutInflater.from(tabDots.context).inflate(R.layout.recomendation_banner_pager_dot, tabDots, false)
                    // Marks the first dot, which matches real position 0 chosen above.
                    if (pos == 0) dotView.isSelected = true
                    tabDots.addView(dotView)
                }
            }
        }
    }

    /**
     * Get item with real position (not exceeding the size of the list)
     */
    fun getItem(): Any? {
        return (adapter as? BannerItemBridgeAdapter)?.adapter?.get(getRealPosition())
    }

    fun getRealPosition(): Int {
        return selectedPosition % realSize
    }

    private fun scrollPage(direction: Int) {
        when (direction) {
            View.FOCUS_LEFT -> scroll(selectedPosition - 1)
            View.FOCUS_RIGHT -> scroll(selectedPosition + 1)
        }
    }

    private fun scroll(position: Int) {
        val tabDots = this.bottomContainer?.findViewById<LinearLayout>(R.id.tabDots)
        // Clears the selection from every dot before one is marked again below.
        tabDots?.childCount?.let { childCount ->
            (0..childCount).forEach { pos ->
                val dot = tabDots.getChildAt(pos)
                dot?.isSelected = false
            }
        }

        // Example: with realSize 5, position 1073741821 selects dot 1.
        val scrollTab: View? = tabDots?.getChildAt(position % realSize)
        scrollTab?.isSelected = true
        smoothScrollToPosition(position)
    }

    /**
     * Handle FOCUS_LEFT and FOCUS_RIGHT event on parent by this method
     * @param direction FOCUS_LEFT or FOCUS_RIGHT
     */
    fun nextItemInDirection(direction: Int) {
        // Only queues the direction; the scroll happens later on the throttled subscription, and
        // only while attached.
        onFocusSearch.onNext(direction)
    }

    /**
     * Attach the container with dots that show the current banner
     * @param bottomContainer - container with dots
     */
    fun setupWithTabLayout(bottomContainer: ViewGroup) {
        this.bottomContainer = bottomContainer
        // INVISIBLE keeps the dots' layout space; setAdapter shows the container only when there
        // is more than one banner.
        this.bottomContainer?.visibility = View.INVISIBLE
    }
}
