/*
 * Hosts a horizontal program grid in a row and customises how focus leaves it. The init block
 * inflates the layout and finds the grid. The grid settings and the more-info button state are
 * applied on each attach to a window. A registered listener can consume downward focus moves, and
 * other moves use the standard search from the focused child.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zenrorio.App
import com.zenrorio.R

open class ProgramListRowView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val isCanScrollToEdge: Boolean = false,
    private val isButtonMoreInfoVisible: Boolean
) : LinearLayout(context, attrs, defStyleAttr) {

    var gridView: ProgramHorizontalGridView? = null

    private var onDownFocusSearchListener: OnDownFocusSearchListener? = null
    private var buttonMoreInfoContainer: ViewGroup? = null

    @JvmOverloads
    constructor(context: Context, isCanScrollToEdge: Boolean = false, isButtonMoreInfoVisible: Boolean = false) : this(
        context,
        null,
        0,
        isCanScrollToEdge,
        isButtonMoreInfoVisible
    )

    init {
        inflateView()

        gridView = findViewById<ProgramHorizontalGridView>(R.id.row_content)
        orientation = HORIZONTAL
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    protected open fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.row_programs_list, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because this runs on every attach, the grid settings and the more-info button are
        // reapplied whenever the row is re-attached.
        initViewProperties(context, isButtonMoreInfoVisible)
    }

    open fun initViewProperties(context: Context, isButtonMoreInfoVisible: Boolean) {
        with(gridView) {
            this?.setGravity(Gravity.TOP)
            this?.setIsScrollToEdgeEnabled(isCanScrollToEdge)
            this?.setHasFixedSize(true)
            this?.horizontalSpacing =
                context.resources.getDimensionPixelSize(R.dimen.gv_row_horizontal_spacing)
            this?.setItemAlignmentOffsetWithPadding(false)
        }

        buttonMoreInfoContainer = findViewById<ViewGroup>(R.id.button_more_info_container)

        setIsMoreInfoButtonVisible(isButtonMoreInfoVisible)
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        // When a listener is set, a down move goes to it with the grid's selected position, or 0
        // if there is no grid. Returning the focused view keeps focus where it is.
        onDownFocusSearchListener?.apply {
            if (direction == View.FOCUS_DOWN) {
                onFocusDown(focused, gridView?.selectedPosition ?: 0)
                return focused
            }
        }
        // v1 searches from this row through its parent and falls back to the focused child. It is
        // used only when it is the enabled seek bar container on an upward move, and otherwise v2
        // is returned.
        val v1: View? = super.focusSearch(direction) ?: super.focusSearch(focused, direction)
        val v2 = super.focusSearch(focused, direction)
        App.logger.d("ProgramListRowView", "focusSearch: $v1 second $v2")
        if (v1?.isEnabled == true && v1.id == R.id.seek_bar_container && direction == FOCUS_UP)
            return v1
        return v2
    }

    fun setOnDownFocusSearchListener(onDownFocusSearchListener: OnDownFocusSearchListener) {
        this.onDownFocusSearchListener = onDownFocusSearchListener
    }

    fun setIsMoreInfoButtonVisible(isMoreInfoVisible: Boolean) {
        // This only ever shows the button, so passing false leaves its visibility as it was.
        if (isMoreInfoVisible && buttonMoreInfoContainer != null) {
            with(buttonMoreInfoContainer) {
                this?.visibility = View.VISIBLE
                this?.nextFocusUpId = R.id.row_content
                // Inside with, the receiver is nullable, so this unqualified nextFocusDownId
                // resolves to the row itself rather than the container.
                nextFocusDownId = this?.id ?: R.id.button_more_info_container
            }
        }
    }

    interface OnDownFocusSearchListener {
        fun onFocusDown(focused: View, selectedPosition: Int)
    }
}
