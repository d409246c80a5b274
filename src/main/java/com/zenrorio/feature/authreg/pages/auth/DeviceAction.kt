/*
 * Leanback guided action that carries a device guid and mask id. It can only be created through
 * the nested builder, which applies the usual builder settings.
 */
package com.zenrorio.feature.authreg.pages.auth

import android.content.Context
import androidx.leanback.widget.GuidedAction

class DeviceAction private constructor(val guid: String?, val maskId: String?) : GuidedAction() {
    class Builder(context: Context) : BuilderBase<Builder>(context) {
        fun build(guid: String?, maskId: String?): GuidedAction {
            val action = DeviceAction(guid, maskId)
            applyValues(action)
            return action
        }
    }

}
