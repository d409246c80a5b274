/*
 * A base for Leanback presenters that builds each item view from a view binding, wires focus
 * highlighting onto it, and passes bind and unbind calls to typed subclass hooks.
 * onCreateViewHolder asks the subclass for a binding, then installs a focus listener. On each
 * focus change the listener updates the selected state, asks the shared ItemFocusHighlight to
 * update the highlight, and then calls the onFocusChanged hook. Attaching a view can optionally
 * turn off child clipping on all of its ancestors.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.presenters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ShadowOverlayContainer
import androidx.leanback.widget.ShadowOverlayHelper
import androidx.viewbinding.ViewBinding
import com.zenrorio.R
import com.zenrorio.feature.tvguide.ui.TvGuideActiveStateView
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.ItemFocusHighlight
import java.util.concurrent.Executor

/**
 * Base abstract class for Leanback [Presenter]s with item focus highlight support.
 */
abstract class BaseTvGuideItemPresenter<T, E : ViewBinding>(

    private val activeStateView: TvGuideActiveStateView? = null,

    focusHighlight: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE,
    focusHighlightHeight: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE,
    private val useDimmer: Boolean = false,
    private val disableClipsOnParentHierarchy: Boolean = false,
    private val useAlphaDimmer: Boolean = true
) : Presenter() {

    /**
     * One highlight helper is shared by every view holder this presenter creates. It is built once
     * from the two zoom settings and the dimmer flag.
     */
    private val itemFocusHighlight: ItemFocusHighlight =
        ItemFocusHighlight(focusHighlight, focusHighlightHeight, useDimmer)

    /**
     * The holder keeps the binding so subclasses can reach child views directly; the binding root
     * becomes the holder's view.
     */
    open class BindingViewHolder<T : ViewBinding>(val binding: T) : ViewHolder(binding.root)

    abstract fun getViewBinding(parent: ViewGroup): E
    abstract fun bindViewHolder(viewHolder: BindingViewHolder<E>, model: T)
    abstract fun unBindViewHolder(viewHolder: BindingViewHolder<E>)

    /**
     * Focus is wired once per holder, before any item is bound. Rebinding the holder reuses the
     * same listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding: E = getViewBinding(parent)
        initFocus(binding)
        return BindingViewHolder(binding)
    }


    /**
     * Due to focus Behaviour we need to init focus manually
     */
    protected fun initFocus(view: View, viewBinding: E) {
        val parent = view.parent
        // A ShadowOverlayContainer parent takes the highlight in place of the view itself, so the
        // shadow scales together with the item.
        val viewParent = parent as? ShadowOverlayContainer ?: view
        iniFocusBehaviour(view, viewParent, viewBinding)
    }


    protected fun initFocus(viewBinding: E) {
        // When the root is not inside a ShadowOverlayContainer, the root itself receives the
        // highlight.
        val viewParent = viewBinding.root.parent as? ShadowOverlayContainer
                ?: viewBinding.root
        iniFocusBehaviour(viewBinding.root, viewParent, viewBinding)
    }

    /**
     * Runs after the highlight has been updated, on every focus change of the item view.
     */
    protected open fun onFocusChanged(focusedViewHolder: E, hasFocus: Boolean) {
        //empty implementation
    }

    private fun iniFocusBehaviour(viewForHighLight: View, viewParent: View, viewBinding: E) {
        with(itemFocusHighlight) {
            // The highlight is set up with the view and with the child found by the poster id
            // inside it.
            onInitializeView(viewForHighLight, viewForHighLight.findViewById(R.id.poster))
        }

        // Setting this listener replaces any focus listener already set on the view.
        viewForHighLight.setOnFocusChangeListener { focusedView, hasFocus ->
            if (activeStateView?.isInActiveState == true) {
                // The selected state follows focus only while the active-state view reports
                // active. Otherwise it is left as it was.
                focusedView.isSelected = hasFocus
            }

            // The highlight goes to the parent chosen at init time, which may be a container
            // rather than the focused view.
            itemFocusHighlight.onItemFocused(viewParent, hasFocus, useDimmer)
            onFocusChanged(viewBinding, hasFocus)
        }
    }

    private fun updateSelectedState(view: View): Unit = if (view.isSelected)
        ShadowOverlayHelper.setNoneWrapperOverlayColor(view, Color.TRANSPARENT)
    else
        Unit


    private fun enableFocusBehaviourForShadowOverlay(v: View, viewBinding: E) {
        if (v is ShadowOverlayContainer) {
            initFocus(v, viewBinding)
        } else (v.parent as? View)?.let { enableFocusBehaviourForShadowOverlay(it, viewBinding) }
    }

    /**
     * Walks upward and clears clipChildren on each ancestor. It stops at the first view with no
     * parent, which keeps its own clipping. Every visited view must be a ViewGroup.
     */
    private fun disableClipOnParents(v: View) {
        if (v.parent == null) {
            return
        }
        (v as ViewGroup).clipChildren = false

        if (v.getParent() is View) {
            disableClipOnParents(v.getParent() as View)
        }
    }


    override fun onViewAttachedToWindow(viewHolder: ViewHolder?) {
        super.onViewAttachedToWindow(viewHolder)
        // The walk starts from the item's parent, which lets a zoomed item draw outside its
        // parents' bounds.
        if (disableClipsOnParentHierarchy) {
            (viewHolder?.view?.parent as? ViewGroup)?.let {
                disableClipOnParents(it)
            }
        }

    }

    final override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Holders that are not a BindingViewHolder are ignored silently.
        val bindableViewHolder = viewHolder as? BindingViewHolder<E> ?: return

        // Null items skip binding. The cast to T is unchecked, so the adapter must supply items of
        // type T.
        item?.let { bindViewHolder(bindableViewHolder, it as T) }
    }

    final override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val bindableViewHolder = viewHolder as? BindingViewHolder<E> ?: return
        unBindViewHolder(bindableViewHolder)
    }


    /**
     * The text is measured through a PrecomputedTextCompat future. The metrics params are read
     * from the view at call time, so the text style must be set before calling.
     */
    protected fun setText(
        textView: AppCompatTextView,
        text: CharSequence?,
        executor: Executor? = null
    ) {
        if (text == null) {
            // A null text is cleared right away instead of going through a future.
            textView.setText(null) // clears text
        } else {
            textView.setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    text, TextViewCompat.getTextMetricsParams(textView), executor
                )
            )
        }
    }

    companion object {
        private const val TAG = "BaseTvGiudeItemPresenter"
        private const val ALPHA_DIMMER_MAX = 1.0F
        private const val ALPHA_DIMMER_MIN = 0.6F
    }
}
