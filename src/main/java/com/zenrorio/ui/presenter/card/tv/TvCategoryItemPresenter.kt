/*
 * Shows one TV guide category as an icon plus its name. The base presenter calls getViewBinding to
 * inflate the item layout and then calls bindViewHolder for each model. bindViewHolder writes the
 * name and leaves the icon choice to setIcon. The useServerIcons flag fixes, for the whole
 * presenter, whether icons come from model.imageUrl or from bundled drawables.
 */
package com.zenrorio.ui.presenter.card.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenrorio.R
import com.zenrorio.databinding.ItemTvCategoriesBinding
import com.zenrorio.feature.tvguide.providers.CategoryDrawableIdProvider
import com.zenrorio.feature.tvguide.ui.TvGuideActiveStateView
import com.zenrorio.feature.tvguide.ui.remaster.model.TvCategoryModel
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight
import com.zenrorio.feature.tvguide.ui.remaster.ui.presenters.BaseTvGuideItemPresenter
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.glide.GlideApp

/**
 * Focus, dimmer and alpha dimmer settings go straight to the base presenter. Only useServerIcons
 * is kept here, and it is read on every bind.
 */
internal class TvCategoryItemPresenter(
    verticalGridView: TvGuideActiveStateView,
    focusHighlight: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE,
    useDimmer: Boolean = false,
    private val useServerIcons: Boolean = false,
    useAlphaDimmer: Boolean = true
) : BaseTvGuideItemPresenter<TvCategoryModel, ItemTvCategoriesBinding>(
    verticalGridView,
    focusHighlight,
    useDimmer = useDimmer,
    useAlphaDimmer = useAlphaDimmer
) {

    companion object {
        private const val TAG = "TvCategoryItemPresenter"
    }

    override fun getViewBinding(parent: ViewGroup): ItemTvCategoriesBinding {
        return ItemTvCategoriesBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun bindViewHolder(
        viewHolder: BindingViewHolder<ItemTvCategoriesBinding>,
        model: TvCategoryModel
    ) {
        viewHolder.binding.apply {
            setIcon(root, model, image)
            name.text = model.categoryName
        }
    }

    private fun setIcon(view: View, model: TvCategoryModel, imageView: ImageView) {
        // With server icons, Glide loads the URL into the view asynchronously. Otherwise the
        // drawable is looked up by category name and set at once.
        if (useServerIcons) {
            GlideApp.with(view.context)
                .load(model.imageUrl)
                .into(imageView)
        } else {
            val categoryDrawableId: Int = getCategoryDrawableId(model.categoryName)
            imageView.setImageResource(categoryDrawableId)
        }
    }

    private fun getCategoryDrawableId(categoryName: String): Int {
        val drawableIdForCategory = CategoryDrawableIdProvider.getDrawableIdForCategory(categoryName)
        // Android never assigns 0 as a resource id, so a 0 from the provider marks an unknown
        // category name, and the generic undefined icon is shown instead.
        return (drawableIdForCategory == 0)
            .then(R.drawable.ic_category_undefined, drawableIdForCategory)
    }

    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvCategoriesBinding>) {
    }
}
