/*
 * Parcelable result that pairs an entered email with the InputMailPayload it belongs to.
 */
package com.zenrorio.feature.pay.pages.mail.model

import android.os.Parcelable

import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload

import kotlinx.parcelize.Parcelize

@Parcelize
class InputMailResult(val email: String, val inputMailPayload: InputMailPayload) : Parcelable
