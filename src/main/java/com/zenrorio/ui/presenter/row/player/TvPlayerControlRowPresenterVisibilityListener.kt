/*
 * Requests focus on the holder's view whenever the observed view becomes VISIBLE or INVISIBLE;
 * GONE and any other value do nothing.
 */
package com.zenrorio.ui.presenter.row.player

import android.view.View
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener

class TvPlayerControlRowPresenterVisibilityListener(
    private val holder: TvPlayerControlRowPresenter.ViewHolder,
) : OnVisibilityChangedListener {

    override fun onVisibilityChanged(visibility: Int) {
        when (visibility) {
            View.INVISIBLE -> holder.view.requestFocus()
            View.VISIBLE -> holder.view.requestFocus()
        }
    }

}
