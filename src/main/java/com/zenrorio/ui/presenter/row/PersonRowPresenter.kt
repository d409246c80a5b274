/*
 * Shows one person's details as a full-width row with no header and no select effect.
 * createRowViewHolder inflates the binding and wraps it in a PersonViewHolder. onBindRowViewHolder
 * passes Person items to bind, which loads the poster, sets both names and shows or hides the
 * birthday fields.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrorio.R
import com.zenrorio.databinding.PersonDetailsItemBinding
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.persons.model.Person
import com.zenrorio.tools.extensions.toUiDateFromNetwork
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.ui.custom.SquareImageRequestOptions

class PersonRowPresenter : RowPresenter() {
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        return PersonDetailsItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false).apply {
            // Stretches the row to the display width in pixels, overriding the width from the
            // layout.
            root.layoutParams.width = root.context.resources.displayMetrics.widthPixels
        }.let {
            PersonViewHolder(it)
        }
    }

    override fun onBindRowViewHolder(vh: ViewHolder?, item: Any?) {
        // Items that are not a Person leave the views as they were.
        super.onBindRowViewHolder(vh, item)
        (item as? Person)?.also {
            (vh as? PersonViewHolder)?.bind(it)
        }
    }

    class PersonViewHolder(private val binding: PersonDetailsItemBinding) : ViewHolder(binding.root) {
        fun bind(model: Person) {
            // With Glide's DiskCacheStrategy.ALL, both the source image and the transformed image
            // are cached on disk.
            binding.ivPersonPoster.loadImage(model.posterUrl, SquareImageRequestOptions.get(), DiskCacheStrategy.ALL)
            binding.tvPersonName.text = model.name
            binding.tvPersonOriginalName.text = model.fullName
            // A non-blank birthday shows both fields and a blank one hides them. A null birthday
            // runs neither branch, so visibility stays as the layout or an earlier bind left it.
            model.birthday?.run {
                isNotBlank().then({ showBirthday(this) }, { hideBirthday() })
            }
        }

        private fun showBirthday(birthday: String) {
            with(binding) {
                tvPersonBirthdayTitle.text = ResourceHelper.getString(R.string.birth_date)
                tvPersonBirthday.text = birthday.toUiDateFromNetwork()
                tvPersonBirthdayTitle.visibility = View.VISIBLE
                tvPersonBirthday.visibility = View.VISIBLE
            }
        }

        private fun hideBirthday() {
            with(binding) {
                tvPersonBirthdayTitle.visibility = View.GONE
                tvPersonBirthday.visibility = View.GONE
            }
        }
    }
}
