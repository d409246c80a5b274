/*
 * Renders a subscription details row for a Leanback list in one of two modes, chosen by the item's
 * subtype. Short details show only the title. Full details also show an HTML description, a cover
 * image and up to four advantage labels with icons. Binding goes from onBindRowViewHolder through
 * onDetailsLoaded into one bind method, which clears the unused labels and then fills the rest.
 * Each advantage TextView keeps its current Glide target in its tag, so a later bind can cancel
 * the old icon request.
 */
package com.zenrorio.ui.presenter.row

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.R
import com.zenrorio.databinding.SubscriptionDetailsItemBinding
import com.zenrorio.feature.pay.subscription.model.Advantage
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.tools.extensions.fromHtml
import com.zenrorio.ui.custom.CustomOptions
import com.zenrorio.ui.custom.HorizontalImageRequestOptions

class SubscriptionDetailedRowPresenter(private val requestManager: RequestManager) : RowPresenter() {

//region variables
    private val options = HorizontalImageRequestOptions.get()
    /**
     * Width and height both come from the same dimension, so advantage icons are square; the
     * target uses these sizes as the drawable bounds.
     */
    private val advantagesIconOptions: CustomOptions =
        CustomOptions(R.dimen.subscription_advantages_icon_size, R.dimen.subscription_advantages_icon_size, R.drawable.stub_subscription_benefits)

    private class AdvantagesTarget(private val advantagesIconOptions: CustomOptions, private val setDrawable: (Drawable?) -> Unit) : CustomTarget<Drawable>() {
        // setCompoundDrawables draws a drawable at its own bounds, so each loaded or error
        // drawable is given the icon size first; a null drawable passes through unchanged.
        fun Drawable?.updateDrawableSize(): Drawable? {
            this?.setBounds(0, 0, advantagesIconOptions.width, advantagesIconOptions.height)
            return this
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            setDrawable(errorDrawable.updateDrawableSize())
        }

        // When Glide clears the request, the icon is removed from the TextView so the view no
        // longer shows a resource Glide may release.
        override fun onLoadCleared(placeholder: Drawable?) {
            setDrawable(null)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            setDrawable(resource.updateDrawableSize())
        }
    }
//endregion variables

    init {
        // Rows get no header and no Leanback select effect.
        headerPresenter = null
        selectEffectEnabled = false
    }

//region RowPresenterOverrides
    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = SubscriptionDetailsItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Items that are not SubscriptionItem.Details, or holders of another type, are skipped without
     * binding.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? SubscriptionItem.Details)?.let { content ->
            (vh as? ViewHolder)?.let {
                onDetailsLoaded(content, it.binding)
            }
        }
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        vh?.let {
            vh.view.layoutParams?.let {
                // On each attach the row width is set to the full display width in pixels,
                // whatever the parent asked for.
                it.width = vh.view.context.resources.displayMetrics.widthPixels
            }
        }
    }
//endregion

//region Internal
    private fun onDetailsLoaded(item: SubscriptionItem.Details, binding: SubscriptionDetailsItemBinding) {
        when (item) {
            is SubscriptionItem.Details.FullDetials -> bindFullDetails(binding, item)
            is SubscriptionItem.Details.ShortDetails -> bindShortDetails(binding, item)
        }
    }

    private fun bindShortDetails(binding: SubscriptionDetailsItemBinding, item: SubscriptionItem.Details.ShortDetails) {
        binding.tvTitle.text = item.title
        binding.fullDescription.isVisible = false
    }

    private fun bindFullDetails(binding: SubscriptionDetailsItemBinding, item: SubscriptionItem.Details.FullDetials) {
        binding.tvTitle.text = item.title
        binding.tvDescription.text = item.description?.fromHtml()
        binding.fullDescription.isVisible = true

        requestManager
            .load(item.cover)
            .apply(options)
            .into(binding.ivCover)

        // Labels past the advantage count are cleared first; for example, 3 advantages drop the
        // first three views and clear only tvAdvantage4, while 4 or more clear none.
        listOf(binding.tvAdvantage1, binding.tvAdvantage2, binding.tvAdvantage3, binding.tvAdvantage4)
            .drop(item.advantages.size).forEach { clearAdvantage(it) }
        // Zero or one advantage goes to the single-row path; two or more fill the labels in order,
        // capped at MAX_ADVANTAGES_COUNT.
        if (item.advantages.size <= 1) {
            fetchSingleRow(item.advantages, binding)
        } else {
            fetchTwoRows(item.advantages, binding)
        }
    }

    /**
     * Sets the label text and cancels any icon request still tied to this TextView through its
     * tag. It then stores the new target in the tag so the next bind or clear can cancel it.
     */
    private fun fetchAdvantage(textView: TextView, advantage: Advantage) {
        textView.text = advantage.name
        (textView.tag as? AdvantagesTarget)?.let { requestManager.clear(it) }
        textView.tag = requestManager.asDrawable()
            .load(advantage.iconUrl)
            .apply(advantagesIconOptions.get())
            .into(AdvantagesTarget(advantagesIconOptions) { textView.setCompoundDrawables(it, null, null, null) })
    }

    /**
     * Returns a label to empty: it cancels the icon request and drops the tag, text and drawable,
     * so a recycled view shows no old advantage.
     */
    private fun clearAdvantage(textView: TextView) {
        (textView.tag as? AdvantagesTarget)?.let { requestManager.clear(it) }
        textView.tag = null
        textView.text = null
        textView.setCompoundDrawables(null, null, null, null)
    }

    private fun fetchSingleRow(advantages: List<Advantage>, binding: SubscriptionDetailsItemBinding) {
        if (advantages.isNotEmpty()) {
            binding.flowAdvantagesFirst.isVisible = true
            when (advantages.size) {
                1 -> fetchAdvantage(binding.tvAdvantage1, advantages[0])
                2 -> {
                    fetchAdvantage(binding.tvAdvantage1, advantages[0])
                    fetchAdvantage(binding.tvAdvantage2, advantages[1])
                }
            }
        }
    }

    private fun fetchTwoRows(advantages: List<Advantage>, binding: SubscriptionDetailsItemBinding) {
        binding.flowAdvantagesFirst.isVisible = true

        val textViews =
            arrayListOf(binding.tvAdvantage1, binding.tvAdvantage2, binding.tvAdvantage3, binding.tvAdvantage4)
        // take keeps each index within the four TextViews; for example, 6 advantages bind only the
        // first four.
        advantages.take(MAX_ADVANTAGES_COUNT).forEachIndexed { index, value ->
            fetchAdvantage(textViews[index], value)
        }
    }

//endregion Internal

    data class ViewHolder(val binding: SubscriptionDetailsItemBinding) : RowPresenter.ViewHolder(binding.root)

    companion object {
        private const val MAX_ADVANTAGES_COUNT = 4
    }
}
