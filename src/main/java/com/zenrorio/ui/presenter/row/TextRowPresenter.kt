/*
 * Presents a row with an optional title and body text inside a scroll view whose pixel height is
 * fixed when the view holder is created, so every row from one presenter shares it; binding copies
 * the TextRow's strings into the two TextViews.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Row
import com.zenrorio.databinding.RowTextContentBinding
import com.zenrorio.showcase.model.PositionRow

class TextRowPresenter(private val height: Int): BindingViewHolderRowPresenter<RowTextContentBinding, TextRowPresenter.TextRow>() {
    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = RowTextContentBinding
            .inflate(LayoutInflater.from(parent?.context), parent, false).apply {
                scrollView.layoutParams.height = height
            }

        return ViewHolder(binding)
    }

    override fun onBindRowViewHolder(binding: RowTextContentBinding, item: TextRow) {
        with(item) {

            binding.text.text = text
            binding.title.text = title
        }
    }

    open class TextRow(val title: String?, val text: String) : Row(null)

    /**
     * Same row, plus the position that PositionRow requires.
     */
    class TextPositionRow(title: String?, text: String, override val position: Int) : TextRow(title, text), PositionRow
}
