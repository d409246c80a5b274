/*
 * Shows an agreement's title and text as a single row in a one-column Leanback grid. onCreate
 * fills the title and text fields from a Payload in the intent extras. If no Payload opens, it
 * uses plain string extras instead. onPostResume then wraps these fields in an AgreementRow, which
 * the presenter registered for that class draws.
 */
package com.zenrorio.feature.offer

import android.os.Bundle
import android.os.Parcelable
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PageRow
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityAgreementReadBinding
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.BackListRow
import com.zenrorio.tools.helpers.ui.BaseActivity
import com.zenrorio.ui.presenter.row.AgreementRowPresenter
import com.zenrorio.ui.presenter.row.BackButtonRowPresenterOld
import kotlinx.parcelize.Parcelize
import org.koin.core.component.KoinComponent

class ActivityReadOffer : BaseActivity<ActivityAgreementReadBinding>(R.layout.activity_agreement_read), KoinComponent {

    override val binding by viewBinding(ActivityAgreementReadBinding::bind, R.id.container)

    /**
     * Set once in onCreate and read again each time onPostResume rebuilds the adapter.
     */
    private var title: String? = null
    private var text: String? = null

    @Parcelize
    class Payload(val title: String?, val text: String) : Parcelable

    companion object : PayloadCompanion<Payload, Bundle>() {
        const val TITLE = "title"
        const val AGREEMENT = "agreement"

        override fun newInstance(payload: Payload) = buildBundle(payload)

        fun openPayload(bundle: Bundle): Payload? = bundle.openPayload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateAlignment()

        // The Payload lambda ends in an assignment, so it returns Unit and never reaches the
        // fallback, which runs only when the extras are missing or yield no Payload.
        intent.extras?.let { openPayload(it) }?.let {
            title = it.title
            text = it.text
        } ?: let {
            title = intent.extras?.getString(TITLE)
            // Without an agreement extra, the text falls back to the auth_eula_header string,
            // while the title may stay null.
            text = intent.extras?.getString(AGREEMENT) ?: ResourceHelper.getString(R.string.auth_eula_header)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // A new adapter replaces the old one on every resume, so the grid always holds exactly one
        // AgreementRow built from the current fields.
        binding.gridAgreement.setNumColumns(1)
        binding.gridAgreement.adapter = ArrayObjectAdapter(getClassPresentorSelector()).apply {
            add(AgreementRow(title, text))
        }.let { ItemBridgeAdapter(it) }
    }

    private fun updateAlignment() {
        // Pins scrolling to the grid's low edge with zero offset and turns off per-item alignment,
        // so a tall agreement row starts at its top.
        binding.gridAgreement.windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
        binding.gridAgreement.windowAlignmentOffset = 0
        binding.gridAgreement.windowAlignmentOffsetPercent = 0f
        binding.gridAgreement.itemAlignmentOffsetPercent = BaseGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED
    }

    private fun getClassPresentorSelector(): ClassPresenterSelector {
        return ClassPresenterSelector().apply {
            // BackListRow items would show as a close button that calls onBackPressed, and
            // AgreementRow items go to AgreementRowPresenter.
            addClassPresenter(
                BackListRow::class.java,
                BackButtonRowPresenterOld(R.string.action_close, false) { onBackPressed() }
            )
            addClassPresenter(AgreementRow::class.java, AgreementRowPresenter())
        }
    }

    /**
     * Carries title and text to AgreementRowPresenter, and the null header item gives the row no
     * header.
     */
    data class AgreementRow(val title: String? = null, val text: String? = null) : PageRow(null)
}
