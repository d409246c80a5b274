/*
 * Bridges a BannersArrayObjectAdapter into leanback and exposes its realSize, since that adapter
 * reports Int.MAX_VALUE as its size.
 */
package com.zenrorio.feature.banner

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector

class BannerItemBridgeAdapter @JvmOverloads constructor(
    val adapter: BannersArrayObjectAdapter,
    presenterSelector: PresenterSelector? = null
) : ItemBridgeAdapter(adapter, presenterSelector) {
    val realSize get() = adapter.realSize
}
