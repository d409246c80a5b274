/*
 * Carries the dialog's texts, actions and focused action id as a Parcelable, so it can travel in
 * fragment arguments.
 */
package com.zenrorio.tools.helpers.ui.dialog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Payload(
    val title: String?,
    val description: String?,
    val breadCrumb: String?,
    val actions: ArrayList<Action>,
    val focusedActionId: Long?,
    val isBackGroundVisible: Boolean = false
) : Parcelable
