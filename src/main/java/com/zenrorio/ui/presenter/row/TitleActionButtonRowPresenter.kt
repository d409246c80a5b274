/*
 * Presents a row with a title, an optional secondary line and an optional action button, with no
 * header and no select effect. Binding applies the presenter-wide focusability to the root and
 * shows each optional view only when its text is non-null. The action button is handed to the base
 * presenter as the clickable view.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.leanback.widget.Row
import com.zenrorio.databinding.CustomRowTitilActionButtonBinding
import com.zenrorio.showcase.model.PositionRow

class TitleActionButtonRowPresenter(private val isFocusable: Boolean = false): BindingViewHolderRowPresenter<CustomRowTitilActionButtonBinding, TitleActionButtonRowPresenter.TitleActionRow>() {

    init {
        selectEffectEnabled = false
        headerPresenter = null
    }

    class TitleActionRow(val title: String,
                         val secondaryTitle: String? = null,
                         val actionButtonName: String? = null,
                         override val position: Int = 0): Row(), PositionRow

    override fun getClickableView(binding: CustomRowTitilActionButtonBinding): View {
        return binding.actionButton
    }

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = CustomRowTitilActionButtonBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindRowViewHolder(binding: CustomRowTitilActionButtonBinding, item: TitleActionRow) {
        binding.root.apply {
            // Focusability is set again on every bind because holders are reused; focusable rows
            // also accept focus in touch mode.
            this.isFocusable = this@TitleActionButtonRowPresenter.isFocusable
            this.isFocusableInTouchMode = this@TitleActionButtonRowPresenter.isFocusable
        }
        binding.titleText.text = item.title
        binding.actionButton.apply {
            // Text is only written when a name is present; a null name hides the button and leaves
            // any earlier text in place, unseen.
            item.actionButtonName?.let {
                binding.actionButton.text = it
            }
            isVisible = item.actionButtonName != null
        }
        binding.secondaryText.apply {
            item.secondaryTitle?.let {
                binding.secondaryText.text = it
            }
            isVisible = item.secondaryTitle != null
        }
    }
}
