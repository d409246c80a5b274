/*
 * Presents date header rows in the program list by showing the model's date string in a single
 * text view. The presenter keeps no per-row state of its own.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenrorio.databinding.ItemTvDatetimeBinding
import com.zenrorio.feature.tvguide.ui.remaster.model.TvProgramModel

internal class TvProgramDateItemPresenter : BaseTvGuideItemPresenter<TvProgramModel.TvDateTimeModel, ItemTvDatetimeBinding>() {

    override fun getViewBinding(parent: ViewGroup): ItemTvDatetimeBinding {
        return ItemTvDatetimeBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun bindViewHolder(
        viewHolder: BindingViewHolder<ItemTvDatetimeBinding>,
        model: TvProgramModel.TvDateTimeModel
    ) {
        viewHolder.run {
            binding.run {
                setText(tvFragmentProgramItemDateTv, model.date)
            }
        }
    }

    /**
     * Nothing is reset here because the next bind overwrites the date text.
     */
    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvDatetimeBinding>) {

    }
}
