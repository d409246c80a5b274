/*
 * The result of registration, which is either a success with a message or a cancellation
 * singleton, sent as a Parcelable. The companion keys name the entries that carry it in a bundle
 * or intent.
 */
package com.zenrorio.feature.authreg.pages.helpers

import android.os.Parcel
import android.os.Parcelable

sealed class RegistrationResult : Parcelable  {

    companion object {
        val KEY: String = "RegistrationResult"
        val KEY_OFFER: String = "ActivityOffer"
        const val BUNDLE = "BUNDLE"
    }

    data class AuthSuccess(val message: String) : RegistrationResult() {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
         * unpacking looks up.
         */
        companion object CREATOR : Parcelable.Creator<AuthSuccess> {
            override fun createFromParcel(parcel: Parcel): AuthSuccess {
                // A null message becomes an empty string instead of failing.
                val message = parcel.readString() ?: ""
                return AuthSuccess(message)
            }

            override fun newArray(size: Int): Array<AuthSuccess?> {
                return arrayOfNulls(size)
            }
        }
    }

    object AuthCancelled : RegistrationResult() {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // A placeholder value is written here, and createFromParcel reads it back and discards
            // it so that reads and writes stay in step.
            out.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AuthCancelled> = object : Parcelable.Creator<AuthCancelled> {
            override fun createFromParcel(parcel: Parcel): AuthCancelled {
                parcel.readInt()
                // Returns the same singleton, so equality checks against AuthCancelled still hold
                // after unpacking.
                return AuthCancelled
            }

            override fun newArray(size: Int): Array<AuthCancelled?> {
                return arrayOfNulls(size)
            }
        }
    }
}
