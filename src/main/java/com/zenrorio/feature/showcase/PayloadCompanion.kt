/*
 * Shared base for companions that create an Instance from one Parcelable payload, stored in and
 * read back from a Bundle under a fixed key.
 */
package com.zenrorio.feature.showcase

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf

abstract class PayloadCompanion<Payload : Parcelable, Instance> {

    private val PAYLOAD = "PAYLOAD"

    protected fun Bundle.openPayload() = getParcelable<Payload>(PAYLOAD)

    protected fun buildBundle(payload: Payload) = bundleOf(PAYLOAD to payload)

    abstract fun newInstance(payload: Payload): Instance
}
