/*
 * Builds a horizontal row of focusable page tabs inside a ConstraintLayout and tracks which tab is
 * selected. addPages checks the pages, creates a text or image view for each enabled page, and
 * constrains the views through a cloned ConstraintSet that is applied once at the end. Each view
 * carries its Pages value as its tag, and the selected index is read back from that tag. Moving
 * focus through focusSearch updates currentSelected, whose setter swaps the selected state and
 * notifies the scroll listener.
 */
package com.zenrorio.feature.router

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.zenrorio.R
import com.zenrorio.proto.util.logi
import com.zenrorio.tools.extensions.logd

class TabLayoutImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractTabLayout(context, attrs, defStyleAttr) {

    var counter = 0

    /**
     * The setter acts only on a change: the old view loses isSelected and the new one gains it.
     * The listener fires only when the new value is non-null, so setting it to null just
     * deselects.
     */
    override var currentSelected: View? = null
        protected set(value) {
            if (field != value) {
                field?.isSelected = false
                field = value
                field?.isSelected = true
                value?.let {
                    onPageScrolledListener?.onPageScrolled(getCurrentSelectedIndex(), true)
                }
            }
        }

    init {
        inflate(context, R.layout.tab_layout_body, this)
    }

    override fun isInEditMode(): Boolean = true

    /**
     * The index is the ordinal of the Pages tag, not the position in the row. It is -1 when
     * nothing is selected or the tag is not a Pages.
     */
    override fun getCurrentSelectedIndex(): Int {
            currentSelected?.let {
                logd("currentSelected page: ${it.tag} view: ${it::class.java.simpleName}", TAG)
            }
            return (currentSelected?.tag as? Pages)?.ordinal ?: -1
    }

    /**
     * Throws IllegalArgumentException if more than one ImageCategory is passed or two pages share
     * an ordinal, such as two pages with ordinal 2.
     */
    fun addPages(vararg pages: Pages) {
        val imagePages = pages.filterIsInstance<Pages.ImageCategory>()
        require(imagePages.size <= 1) { ERROR_ADD_PAGES }

        val pageCountMap = pages.groupBy { it.ordinal }
        require(pageCountMap.all { it.value.size == 1 }) { ERROR_PAGES_NOT_UNIQUE }

        val constraintSet = ConstraintSet()
        // Cloning keeps the constraints of views already in the layout, such as the anchors, so
        // applyTo does not drop them.
        constraintSet.clone(this)

        val ids = generatePageTabs(pages, constraintSet)
        createChain(constraintSet, ids)
        constraintSet.applyTo(this)
    }

    /**
     * Disabled pages get no view. Views are added in ordinal order, but only the ids of non-image
     * tabs are returned, so the image tab stays out of the chain.
     */
    private fun generatePageTabs(pages: Array<out Pages>, constraintSet: ConstraintSet): List<Int> {
        return pages
            .filter { it.isEnabled }
            .sortedBy { it.ordinal }
            .map { pageToViewItem(it) to it }
            .onEach { addView(it.first, it.second, constraintSet) }
            .filter { it.second !is Pages.ImageCategory }
            .map { it.first.id }
    }

    private fun createChain(constraintSet: ConstraintSet, ids: List<Int>) {
        constraintSet.createHorizontalChain(
            R.id.startAnchor,
            ConstraintSet.LEFT,
            R.id.endAnchor,
            ConstraintSet.RIGHT,
            ids.toIntArray(),
            null,
            ConstraintSet.CHAIN_PACKED
        )
    }

    private fun addView(view: View, page: Pages, constraintSet: ConstraintSet) {

        // The single image tab is placed by pinning its right edge to the end anchor instead of
        // joining the chain.
        if (page is Pages.ImageCategory) {
            constraintSet.connect(view.id, ConstraintSet.RIGHT, R.id.endAnchor, ConstraintSet.LEFT)
        }
        constraintSet.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.constrainWidth(view.id, ConstraintSet.WRAP_CONTENT)

        view.setPadding(
            resources.getDimensionPixelSize(R.dimen.tv_categories_top_padding),
            resources.getDimensionPixelSize(R.dimen.top_categories_padding_top),
            resources.getDimensionPixelSize(R.dimen.tv_categories_top_padding),
            resources.getDimensionPixelSize(R.dimen.top_categories_padding_top)
        )
        // Constraints are recorded for the view id before the view is added, and they take effect
        // only when addPages applies the set.
        addView(view)
    }


    private fun pageToViewItem(page: Pages): View {
        return when (page) {
            is Pages.ImageCategory -> ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER
                setImageResource(page.imageResource)
            }

            else -> TextView(context).apply {
                setTextColor(ContextCompat.getColorStateList(context, R.color.category_color_selector))
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.tv_categories_text_size)
                )
                setText(page.name)
            }
        }.apply {
            id = View.generateViewId()
            tag = page
            // Pointing up-focus at the view itself keeps focus from leaving the tab row upward.
            nextFocusUpId = id
            isFocusable = true
            isFocusableInTouchMode = true
            logd("pageToViewItem page: ${this.tag} view: ${this::class.java.simpleName}", TAG)
        }
    }

    // Up keeps the given view, down searches from the selected tab, other directions move the selection.
    override fun focusSearch(focused: View?, direction: Int): View? {
        logi("focusSearch  [direction: $focused, direction: $direction currentSelected: $currentSelected]", TAG)
        return when (direction) {
            // With no selected tab, a down search returns null instead of falling back to the
            // focused view.
            View.FOCUS_DOWN -> currentSelected?.let {
                super.focusSearch(it, direction)
            }

            View.FOCUS_UP -> focused

            else -> {
                // When nothing lies in that direction, the current view is kept, and the checked
                // result becomes the selected tab, which fires the listener.
                val next = super.focusSearch(focused, direction) ?: focused
                val newFocused = checkIfValidSelectedView(next)
                currentSelected = newFocused
                newFocused
            }
        }
    }

    companion object {
        private const val ERROR_ADD_PAGES = "only one image page can be added"
        private const val ERROR_PAGES_NOT_UNIQUE = "all pages must be unique"
        val TAG: String = TabLayoutImpl::class.java.simpleName
    }
}
