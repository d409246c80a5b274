/*
 * Sets up a Leanback list row for VOD collections with its own header presenter, no shadow, no
 * rounded corners and no default select effect, and a fixed row height taken from resources. The
 * grid's spacing and faded background are applied as each row view holder is created.
 */
package com.zenrorio.ui.presenter.row.showcase

import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.presenter.header.VodCollectionHeaderPresenter

class VodCollectionRowPresenter : ListRowPresenter(
    2,
    false
) {

    init {
        headerPresenter = VodCollectionHeaderPresenter()
        shadowEnabled = false
        setSelectEffectEnabled(true)
        expandedRowHeight = 0
        rowHeight = ResourceHelper.getPixeDimension(R.dimen.cv_collection_row_height)
        enableChildRoundedCorners(false)
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val vh = super.createRowViewHolder(parent)
        // Only holders of ListRowPresenter's own type get the grid spacing and background; any
        // other holder is returned unchanged.
        if (vh is ViewHolder) {
            with(vh) {
                gridView?.run {
                    horizontalSpacing =
                        parent.resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing)
                    setBackgroundColor(ResourceHelper.getColor(R.color.fading38))
                }
            }
        }
        return vh
    }

    override fun isUsingDefaultListSelectEffect(): Boolean = false
}
