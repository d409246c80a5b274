/*
 * Shows a date heading in the TV programme list by writing the model's date string into a single
 * text view. Nothing needs to be reset on unbind.
 */
package com.zenrorio.ui.presenter.card.tv

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenrorio.databinding.ItemTvDatetimeBinding
import com.zenrorio.feature.tvguide.ui.remaster.model.TvProgramModel
import com.zenrorio.feature.tvguide.ui.remaster.ui.presenters.BaseTvGuideItemPresenter

/**
 * Unlike the category and channel presenters, it passes nothing to the base presenter, so it takes
 * no focus highlight or dimmer settings.
 */
internal class TvProgramDateItemPresenter : BaseTvGuideItemPresenter<TvProgramModel.TvDateTimeModel, ItemTvDatetimeBinding>() {

    override fun getViewBinding(parent: ViewGroup): ItemTvDatetimeBinding {
        return ItemTvDatetimeBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun bindViewHolder(
        viewHolder: BindingViewHolder<ItemTvDatetimeBinding>,
        model: TvProgramModel.TvDateTimeModel
    ) {
        setText(viewHolder.binding.tvFragmentProgramItemDateTv, model.date)
    }

    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvDatetimeBinding>) {

    }
}
