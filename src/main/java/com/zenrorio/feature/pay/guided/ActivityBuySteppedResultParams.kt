/*
 * A sealed, parcelable set of outcomes a stepped purchase can report: open the player with a
 * payment result, plain success, or failure.
 */
package com.zenrorio.feature.pay.guided

import android.os.Parcelable
import com.zenrorio.feature.pay.model.PayResult
import kotlinx.parcelize.Parcelize

sealed class ActivityBuySteppedResultParams : Parcelable  {

    @Parcelize
    data class OpenPlayer(val payResult: PayResult) : ActivityBuySteppedResultParams()

    @Parcelize
    object Success : ActivityBuySteppedResultParams()

    @Parcelize
    object Failed : ActivityBuySteppedResultParams()
}
