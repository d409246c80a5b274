/*
 * Callbacks a scratch-card screen implements to show an activation response with its message, show
 * an error dialog for an ErrorType, or clear its bundle.
 */
package com.zenrorio.feature.settings.pages.cardactivator.interfaces

import com.zenrorio.android.payment.model.billing.ScratchCardResult
import com.zenrorio.feature.settings.pages.cardactivator.CardActivatorViewModel

import retrofit2.Response

interface ScratchCardView {
    fun showResultMessage(result: Response<ScratchCardResult>, message: String)
    fun showErrorDialog(error: CardActivatorViewModel.ErrorType, message: String = "")
    fun clearBundle()
}
