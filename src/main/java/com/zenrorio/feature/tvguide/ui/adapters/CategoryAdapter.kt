/*
 * Adapter that shows TV categories as icon-and-name cells and reports focus changes, with the
 * category id, to a listener. Each holder gets a focus listener when it is created. Binding fills
 * in the name and either a remote icon loaded by Glide or a local drawable chosen by category
 * name. lastFocused is shared across all holders, so the listener can report whether focus landed
 * on a different cell than before. The lookup methods map between positions, ids and category
 * types.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.tvguide.providers.CategoryDrawableIdProvider
import com.zenrorio.feature.tvguide.ui.decorators.grid.CategoriesGridDecorator
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType

internal class CategoryAdapter(
    private val onTvGridFocusChangeListener: OnTvGridFocusChangeListener,
    internal var categories: List<Category>
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    private var lastFocused: View? = null

    companion object {
        val TAG = "CategoryAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fragment_tv_category, parent, false)
        )
        holder.itemView.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) categories.getOrNull(holder.absoluteAdapterPosition)?.let {
                    onTvGridFocusChangeListener.onFocusChange(
                        TvGridClass.CATEGORY,
                        it.id,
                        isNewFocused(view)
                    )
                }
            }
        return holder
    }

    /**
     * Returns true and remembers the view when it differs from the last focused cell; focusing the
     * same cell again returns false.
     */
    private fun isNewFocused(view: View): Boolean = when {
        lastFocused == null || lastFocused != view -> {
            lastFocused = view
            true
        }
        else -> false
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setCategoryName(holder, position)
        loadAndSetImage(holder, position)
    }

    private fun setCategoryName(holder: ViewHolder, position: Int) {
        holder.categoryName.text = categories[position].name
    }

    private fun loadAndSetImage(holder: ViewHolder, position: Int) {
        val imageUrl = categories[position].categoryIcon
        // A null icon URL falls back to a bundled drawable; any other value is passed to Glide.
        when (imageUrl == null) {
            true -> holder.categoryImage.setImageDrawable(ResourceHelper.getDrawable(getCategoryDrawableId(position)))
            else ->
                GlideApp
                    .with(holder.itemView.context)
                    .load(imageUrl)
                    .into(holder.categoryImage)
        }
    }

    private fun getCategoryDrawableId(position: Int): Int {
        val nameCat = categories[position].name
        CategoryDrawableIdProvider.getDrawableIdForCategory(nameCat).also {
            // The provider returns 0 for a name it does not know, which maps to the
            // undefined-category icon.
            if (it == 0) return R.drawable.ic_category_undefined else return it
        }
    }

    fun getCategoryIdForPosition(position: Int): String? = categories.getOrNull(position)?.id

    /**
     * Out-of-range positions give CategoryType.NONE instead of throwing.
     */
    fun getCategoryTypeForPosition(position: Int): CategoryType =
        categories.getOrNull(position)?.categoryType ?: CategoryType.NONE

    /**
     * Returns -1 when no category has the id.
     */
    fun getCategoryPositionById(id: String): Int =
        categories.indexOfFirst { it.id == id }

    inner class ViewHolder(itemView: View) : CategoriesGridDecorator.BaseViewHolder(itemView) {
        internal var categoryName: TextView = itemView.findViewById(R.id.name)
        internal var categoryImage: ImageView = itemView.findViewById(R.id.tv_category_icon)

        /**
         * Supplies the name TextView to the decorator's base holder.
         */
        override fun getName(): View = categoryName
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
