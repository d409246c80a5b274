package com.zenrorio.feature.vod.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import com.zenrorio.R
import com.zenrorio.feature.home.presenter.AbstractRowHeaderPresenter

/**
 * Header of a horizontal VOD row: the row's title and, for a CountHeaderItem, its item count, both
 * bound by the base class into the header and headerCount views of row_program_row_header.
 */
class VodHorRowHeaderPresenter : AbstractRowHeaderPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_program_row_header, parent, false)
        return RowHeaderPresenter.ViewHolder(view)
    }
}
