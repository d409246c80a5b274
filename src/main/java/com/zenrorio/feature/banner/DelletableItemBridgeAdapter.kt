/*
 * Wraps a leanback ArrayObjectAdapter in an ItemBridgeAdapter that logs each view holder create,
 * bind and unbind after the base class has handled it. It also exposes the wrapped adapter so
 * callers can change its items directly.
 */
package com.zenrorio.feature.banner

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector
import com.zenrorio.tools.extensions.logd

internal class DelletableItemBridgeAdapter(
    val adapter: ArrayObjectAdapter,
    presenterSelector: PresenterSelector? = null
) : ItemBridgeAdapter(adapter, presenterSelector) {

    override fun onCreate(viewHolder: ViewHolder?) {
        super.onCreate(viewHolder)
        logd(message = "onCreate ", tag = TAG)
    }

    override fun onBind(viewHolder: ViewHolder?) {
        super.onBind(viewHolder)
        logd(message = "onBind ", tag = TAG)
    }


    override fun onUnbind(viewHolder: ViewHolder?) {
        super.onUnbind(viewHolder)
        logd(message = "onUnbind ", tag = TAG)
    }

    /**
     * Returns the same instance as the public adapter property, which is the one handed to the
     * base ItemBridgeAdapter.
     */
    fun getInnerAdapter(): ArrayObjectAdapter {
        return adapter
    }

    companion object {
        private const val TAG = "DelletableItemBridgeAdapter"
    }
}
