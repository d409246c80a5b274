/*
 * Binds TvCategoryModel items into category tiles that show a name and an icon. The icon is either
 * loaded from the model's image URL with Glide or chosen locally from the category name. When the
 * local lookup returns 0, a generic undefined-category drawable is used instead. Focus, dimming
 * and the grid view are handed to BaseTvGuideItemPresenter, and unbinding does nothing here.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.presenters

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
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.glide.GlideApp

/**
 * useServerIcons is kept only to pick the icon source in setIcon. The other options go to the base
 * class.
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

    override fun getViewBinding(parent: ViewGroup): ItemTvCategoriesBinding {
        return ItemTvCategoriesBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun bindViewHolder(
            viewHolder: BindingViewHolder<ItemTvCategoriesBinding>,
            model: TvCategoryModel
    ) {
        with(viewHolder.binding) {
            val view = root
            setIcon(view, model, image)
            name.text = model.categoryName
        }
    }

    private fun setIcon(view: View, model: TvCategoryModel, imageView: ImageView) {
        if (useServerIcons) {
            // The URL is loaded with the tile root's context into the binding's image view.
            GlideApp.with(view.context).load(model.imageUrl).into(imageView)
        } else {
            imageView.setImageResource(getCategoryDrawableId(model.categoryName))
        }
    }

    private fun getCategoryDrawableId(categoryName: String): Int {
        // The provider gives 0 when it has no drawable for the name. In that case
        // ic_category_undefined is chosen, and any other id is used as returned.
        val drawableIdForCategory = CategoryDrawableIdProvider.getDrawableIdForCategory(categoryName)
        return (drawableIdForCategory == 0).then(R.drawable.ic_category_undefined, drawableIdForCategory)
    }

    /**
     * Nothing is cleared on unbind, so a recycled tile keeps its old icon and name until the next
     * bindViewHolder overwrites them.
     */
    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvCategoriesBinding>) {
    }

    companion object {
        private const val TAG = "TvCategoryItemPresenter"
    }
}
