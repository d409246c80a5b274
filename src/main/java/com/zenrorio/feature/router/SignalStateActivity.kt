/*
 * Base activity that turns MDS connection states into an error dialog with one OK button and takes
 * the dialog down when the connection returns. Subclasses call updateSignalState with each new
 * state. NO_INTERNET and NO_MDS go to connectionLost, and the two differ only in the description
 * text. Any other state closes the dialogs and runs the optional restore callback.
 */
package com.zenrorio.feature.router

import android.os.Bundle

import androidx.viewbinding.ViewBinding

import com.zenrorio.R
import com.zenrorio.androidx.MvpAppCompatActivity
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.MdsConnectionState

import org.koin.core.component.KoinComponent

abstract class SignalStateActivity<Binding : ViewBinding>(layoutId: Int) :
    MvpAppCompatActivity<Binding>(layoutId), KoinComponent {

    companion object {
        private const val TAG = "SignalStateActivity"
        /**
         * requestKey marks the dialogs raised here, so updateSignalState dismisses only those and
         * leaves other BasicDialogFragments open.
         */
        private const val requestKey = "com.zenrorio.feature.router.SignalStateActivity.REQUEST"
        private const val resultKey = "com.zenrorio.feature.router.SignalStateActivity.POSITIVE"
    }

    protected val errorDialogImpl: ErrorDialog = ErrorDialogImpl()

    abstract override val binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager
    }

    protected fun updateSignalState(
        mdsConnectionState: MdsConnectionState,
        onConnectionRestore: (() -> Unit)? = null
    ) {
        when {
            // A finishing activity gets no dialog changes and no callback.
            isFinishing -> return
            else -> when (mdsConnectionState) {
                MdsConnectionState.NO_INTERNET -> connectionLost(isAllConnectionLost = true)
                MdsConnectionState.NO_MDS -> connectionLost()
                else -> {
                    // The BasicDialogFragment found under its TAG is dismissed only when its
                    // payload carries this class's requestKey. dismissAllowingStateLoss also works
                    // after the state has been saved.
                    errorDialogImpl.closeErrorDialog()
                    (supportFragmentManager.findFragmentByTag(BasicDialogFragment.TAG) as? BasicDialogFragment)
                        ?.takeIf { it.payload.requestKey == SignalStateActivity.requestKey }?.dismissAllowingStateLoss()
                    onConnectionRestore?.invoke()
                }
            }
        }
    }

    protected fun connectionLost(isAllConnectionLost: Boolean = false) {
        logd("connectionLost " + lifecycle.currentState, TAG)

        // A dialog is created only when no fragment is tagged with this class's TAG; otherwise the
        // call does nothing.
        when (supportFragmentManager.findFragmentByTag(TAG)) {

            // The single OK button carries resultKey and takes focus by default.
            null -> BasicDialogFragment
                .newInstance(
                    title = getString(R.string.msg_general_error),
                    description = getString(
                        isAllConnectionLost.then(R.string.msg_err_nointernet, R.string.msg_err_nogsop)
                    ),
                    requestKey = SignalStateActivity.requestKey,
                    buttonsConfig = listOf(
                        BasicDialogFragment.Companion.ButtonsConfig(
                            btnName = getString(R.string.action_ok),
                            btnResultKey = SignalStateActivity.resultKey,
                            focusedByDefault = true
                        )
                    )
                )
                .show(supportFragmentManager)

            else -> Unit
        }
    }
}
