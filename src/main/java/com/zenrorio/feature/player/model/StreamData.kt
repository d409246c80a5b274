/*
 * Sealed Parcelable root; its subclasses must be declared in this module and package.
 */
package com.zenrorio.feature.player.model

import android.os.Parcelable

sealed class StreamData : Parcelable
