/*
 * Base for registration guided-step screens. It paints the background, finds the input layout and
 * edit text inside action rows, and turns the view model's fatal and non-fatal errors into error
 * dialogs. When the user acknowledges a fatal error, it posts an AuthCancelled result to the
 * parent fragment manager, so the host can end the flow.
 */
package com.zenrorio.feature.authreg.pages.base

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.helpers.RegistrationResult
import com.zenrorio.feature.pay.guided.BaseGuidedStepFragment
import com.zenrorio.tools.helpers.ResourceHelper

abstract class BaseRegistrationFragment : BaseGuidedStepFragment() {

    /**
     * The receiver is an action id, resolved to a position and then to the row view; if the row
     * has no input layout, nothing is set.
     */
    protected fun Long.setFieldError(error: String) {
        getActionItemView(findActionPositionById(this))
            .findViewById<TextInputLayout>(R.id.input_text_layout)?.run { setError(error) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(ResourceHelper.getColor(R.color.colorPrimary))
    }

    protected fun onDrmError(error: String, okAction: (() -> Unit)? = null) {
        errorDialog.showErrorDialog(
            errorMessage = error,
            context = requireContext(),
            positiveButtonTitle = resources.getString(R.string.try_again),
            positiveButtonAction = okAction
        )
    }

    /**
     * Not cancelable, so the dialog closes only through its button, which reports cancellation to
     * the host.
     */
    protected fun showFatalError(errorMessage: String) {
        errorDialog.showErrorDialog(
            errorMessage,
            context = requireContext(),
            positiveButtonAction = { onFatalErrorActionOk() },
            isCancelable = false
        )
    }

    /**
     * The host must listen for RegistrationResult.KEY and read the value stored under "BUNDLE".
     */
    private fun onFatalErrorActionOk() {
        parentFragmentManager.setFragmentResult(
            RegistrationResult.KEY,
            bundleOf("BUNDLE" to RegistrationResult.AuthCancelled)
        )
    }

    fun View.inputLayout() = findViewById<TextInputLayout>(R.id.input_text_layout)
    fun View.inputEdittext() = findViewById<TextInputEditText>(R.id.input_text_edit)

    /**
     * Argument forms of the two helpers above, for action stylists that pass the row view.
     */
    @JvmName("inputLayoutOf")
    fun inputLayout(view: View): TextInputLayout? = view.inputLayout()

    @JvmName("inputEdittextOf")
    fun inputEdittext(view: View): TextInputEditText? = view.inputEdittext()

    /**
     * The activity the step is attached to, or null while detached.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    /**
     * For a retryable error, the progress bar is shown before the retry callback runs, so the
     * screen looks busy while it works; a non-retryable error gets a plain dialog with default
     * buttons.
     */
    protected fun showNoFatalError(error: AuthRegBaseViewModel.NotFatalError) {
        if (error is AuthRegBaseViewModel.NotFatalError.ErrorWithRestore) {
            errorDialog.showErrorDialog(
                errorMessage = error.message,
                context = requireContext(),
                positiveButtonAction = {
                    showHideProgressBar(true)
                    error.functionRetry()
                },
                positiveButtonTitle = ResourceHelper.getString(R.string.action_repeat_connection_gsop)
            )
        } else if (error is AuthRegBaseViewModel.NotFatalError.ErrorWithoutRestore) {
            errorDialog.showErrorDialog(
                error.message,
                requireContext()
            )
        }
    }

    /**
     * Defaults to false; subclasses override this to report that they handled the back press.
     */
    open fun onBackPressed() = false
}
