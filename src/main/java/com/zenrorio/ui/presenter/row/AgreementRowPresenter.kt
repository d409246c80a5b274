/*
 * Binds an agreement row by inflating its layout once and copying the row's title and text into
 * the two text views on every bind. No click handling is wired, because getClickableView is not
 * overridden.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenrorio.databinding.RowAgreementContentBinding
import com.zenrorio.feature.offer.ActivityReadOffer

class AgreementRowPresenter :
    BindingViewHolderRowPresenter<RowAgreementContentBinding, ActivityReadOffer.AgreementRow>() {

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(
            RowAgreementContentBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
        )
    }

    override fun onBindRowViewHolder(
        binding: RowAgreementContentBinding,
        item: ActivityReadOffer.AgreementRow
    ) {
        with(binding) {
            title.text = item.title
            textAgreement.text = item.text
        }
    }
}
