/*
 * Declares PIN check, change and drop dialogs. Check and change report through OnPinListener,
 * which may be null, and drop reports through DropPinListener.
 */
package com.zenrorio.feature.dialog

import android.content.Context

interface PinDialog {
    fun showCheckPinDialog(context: Context, listener: OnPinListener?)
    fun showChangePinDialog(context: Context, listener: OnPinListener?)
    fun showDropPinDialog(context: Context, listener: DropPinListener)

    interface OnPinListener {
        fun onPinFailed()
        fun onPinSuccessfull()

    }

    interface DropPinListener {
        fun onPinDrop()
        fun onPinDropCanceled()
    }
}
