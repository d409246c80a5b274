/*
 * Fixes the card height and width to the vertical VOD dimension resources and defaults the stub
 * drawable to the vertical one, which subclasses may still override.
 */
package com.zenrorio.tools.helpers.ui.custom

import com.zenrorio.R

abstract class VerticalCardPresenter<T : Any> : CardPresenter<T>() {

    final override val cardViewHeight: Int = R.dimen.cv_vod_vert_height

    final override val cardViewWidth: Int = R.dimen.cv_vod_vert_width

    override val stubDrawableResId: Int = R.drawable.stub_vertical
}
