/*
 * Describes an error with an optional code, detail and title that can travel through Android
 * parcels and JSON serialization.
 */
package com.zenrorio.common

import android.os.Parcelable

import com.zenrorio.contentcard.mapping.IError

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class SerialError(
    override val code: Int? = null,
    override val detail: String? = null,
    override val title: String? = null
) : Parcelable, IError
