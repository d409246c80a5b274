/*
 * Shows a single read-only text block, a title plus body, as one full-height row in a Leanback
 * rows screen. The caller builds the fragment through the companion's newInstance, which stores a
 * Payload in the arguments. onViewCreated reads that Payload back and adds one TextRow to the
 * adapter. If there is no Payload, the fragment pops itself off the back stack.
 */
package com.zenrorio.feature.offer

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter

import com.zenrorio.R
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.RowsSupportFragmentAlignmentMode
import com.zenrorio.ui.presenter.row.TextRowPresenter

class FragmentReadText : RowsSupportFragmentAlignmentMode(true) {
    /**
     * Must stay declared above objectAdapter: Kotlin runs initializers in order, and the row
     * height computed while building objectAdapter would otherwise read topOffset as 0.
     */
    private val topOffset = ResourceHelper.getPixeDimension(R.dimen.lb_top_margin)

    private val objectAdapter = ArrayObjectAdapter(getClassPresenterSelector())
    private fun getClassPresenterSelector(): CustomClassPresenterSelector {

        val classPresenterSelector = CustomClassPresenterSelector()
        // The row height is the screen height minus the top margin, e.g. 1080 minus 50 gives 1030
        // pixels, so the text fills the space below the padding.
        val textPresenter = TextRowPresenter(
            ResourceHelper.getResources().displayMetrics.heightPixels - topOffset
        )
        textPresenter.setHeaderPresenter(null)
        textPresenter.setSelectEffectEnabled(false)
        classPresenterSelector.addClassPresenter(TextRowPresenter.TextRow::class, textPresenter)
        return classPresenterSelector
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verticalGridView.setPadding(
            ResourceHelper.getPixeDimension(R.dimen.lb_browse_padding_start),
            topOffset,
            verticalGridView.paddingRight,
            verticalGridView.paddingBottom
        )
        // createAdapter returns Unit, which is non-null, so the back stack is popped only when
        // arguments are missing or hold no payload.
        arguments?.let { openPayload(it) }?.let {
            createAdapter(it)
        } ?: parentFragmentManager.popBackStack()
    }

    private fun createAdapter(payload: Payload) {
        adapter = objectAdapter
        // A null text leaves the adapter attached but empty.
        payload.text?.let {
            objectAdapter.add(TextRowPresenter.TextRow(payload.title, it))
        }
    }

    class Payload(val title: String? = null, val text: String?) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Title is written before text, and createFromParcel reads them back in that same
            // order.
            dest.writeString(title)
            dest.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload {
                return Payload(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object : PayloadCompanion<Payload, FragmentReadText>() {
        fun openPayload(bundle: Bundle): Payload? = bundle.openPayload()

        override fun newInstance(payload: Payload): FragmentReadText {
            return FragmentReadText().apply {
                arguments = buildBundle(payload)
            }
        }
    }
}
