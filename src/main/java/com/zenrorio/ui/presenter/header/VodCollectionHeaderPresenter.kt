package com.zenrorio.ui.presenter.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import com.zenrorio.databinding.RowVodCollectionHeaderBinding

/**
 * Header of a VOD collection row: the row's title in row_vod_collection_header's RowHeaderView,
 * which RowHeaderPresenter fills and dims with the row's select level.
 */
class VodCollectionHeaderPresenter : RowHeaderPresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val binding = RowVodCollectionHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding.root)
    }
}
