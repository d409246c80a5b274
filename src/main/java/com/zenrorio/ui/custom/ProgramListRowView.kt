/*
 * A horizontal row holding a ProgramHorizontalGridView and an optional more-info button, with
 * custom focus routing for up and down moves. The layout is inflated and the grid found during
 * construction. Grid settings and the button are applied on every attach to the window, using the
 * flags given to the constructor. Down moves can be taken over by an OnDownFocusSearchListener,
 * which receives the grid's selected position while focus stays put.
 */
package com.zenrorio.ui.custom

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

    private var buttonMoreInfoContainer: ViewGroup? = null
    var gridView: ProgramHorizontalGridView? = null
    private var onDownFocusSearchListener: OnDownFocusSearchListener? = null

    /**
     * Constructor for code use: no attributes, default style 0, and edge wrapping and the
     * more-info button both off unless passed.
     */
    @JvmOverloads
    constructor(
        context: Context,
        isCanScrollToEdge: Boolean = false,
        isButtonMoreInfoVisible: Boolean = false
    ) : this(context, null, 0, isCanScrollToEdge, isButtonMoreInfoVisible)

    init {
        inflateView()
        gridView = findViewById<ProgramHorizontalGridView>(R.id.row_content)
        orientation = HORIZONTAL
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Open so subclasses can inflate another layout; that layout still needs an R.id.row_content
     * grid for gridView to be found.
     */
    open protected fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.row_programs_list, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initViewProperties(context, isButtonMoreInfoVisible)
    }

    /**
     * Wrapping follows isCanScrollToEdge. The button container is looked up here, so
     * setIsMoreInfoButtonVisible has no effect before the first attach.
     */
    open fun initViewProperties(context: Context, isMoreInfoButtonVisible: Boolean) {
        gridView?.let {
            it.setGravity(Gravity.TOP)
            it.setIsScrollToEdgeEnabled(isCanScrollToEdge)
            it.setHasFixedSize(true)
            it.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.gv_row_horizontal_spacing))
            it.setItemAlignmentOffsetWithPadding(false)
        }
        buttonMoreInfoContainer = findViewById(R.id.button_more_info_container)
        setIsMoreInfoButtonVisible(isMoreInfoButtonVisible)
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        // True when no down listener is registered or the move is not down; only a down move with
        // a listener skips the searches.
        val isSecondDirectionHandler = onDownFocusSearchListener == null || direction != FOCUS_DOWN

        if(isSecondDirectionHandler){
            // The first search starts from this row itself and falls back to a search from the
            // focused child; the second always searches from the focused child.
            var firstSearchResult = super.focusSearch(direction)
            if (firstSearchResult == null) {
                firstSearchResult = super.focusSearch(focused, direction)
            }
            val secondSearchResult = super.focusSearch(focused, direction)
            App.logger.d(
                "ProgramListRowView",
                "focusSearch: $firstSearchResult second $secondSearchResult"
            )
            // The first result wins only for an up move that lands on an enabled
            // seek_bar_container. For example, moving up from the grid reaches the seek bar even
            // when a search from the child would pick another view. In every other case the
            // child-based result is used.
            return if (firstSearchResult == null || !firstSearchResult.isEnabled || firstSearchResult.id != R.id.seek_bar_container || direction != FOCUS_UP) {
                secondSearchResult
            } else {
                firstSearchResult
            }
        }

        // With a listener set, a down move reports the focused view and the grid position (0
        // without a grid), then returns focused so focus does not leave the row.
        onDownFocusSearchListener?.apply {
            onFocusDown(focused, gridView?.selectedPosition ?: 0)
            return focused
        }

        return focused
    }

    fun setOnDownFocusSearchListener(listener: OnDownFocusSearchListener) {
        this.onDownFocusSearchListener = listener
    }

    /**
     * Only the true case acts: the container is shown, up from it goes to the grid, and down from
     * this row goes to it. False leaves the container unchanged.
     */
    fun setIsMoreInfoButtonVisible(isMoreInfoButtonVisible: Boolean) {
        if (isMoreInfoButtonVisible) {
            this.buttonMoreInfoContainer?.let {
                it.visibility = View.VISIBLE
                it.nextFocusUpId = R.id.row_content
                nextFocusDownId = it.id
            }
        }
    }


    interface OnDownFocusSearchListener {
        fun onFocusDown(focused: View, selectedPosition: Int)
    }
}
