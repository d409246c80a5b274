/*
 * Shows the outcome of a direct payment. Arguments from newInstance are read in onCreate, and
 * onCreateView uses the success flag to pick the success or error layout. The view then shows the
 * message and watches the activity-scoped ChooseCardViewModel's filmActions to decide whether a
 * watch button appears. Close and back both post an empty result under resultKey. Watch posts the
 * PayResult, so readers call openResultBundle and get null for a close.
 */
package com.zenrorio.feature.pay.pages.wait

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.zenrorio.R
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardViewModel
import com.zenrorio.tools.helpers.AbstractBackPressedFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent

private const val IS_SUCCESSFUL = "isSuccessful"

private const val MESSAGE = "message"

class FragmentWaitDirectPaymentResult : AbstractBackPressedFragment(), KoinComponent {

    companion object {

        private const val resultBundleKey = "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.BUNDLE"
        const val resultKey = "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.RESULT"

        /**
         * Returns null when the key is absent, for example in the empty bundle that close sends.
         */
        fun openResultBundle(bundle: Bundle): PayResult? =
            bundle.getParcelable(resultBundleKey)
        fun createResultBundle(payResult: PayResult) = bundleOf(resultBundleKey to payResult)

        fun newInstance(isSuccessful: Boolean, message: String): FragmentWaitDirectPaymentResult {
            return FragmentWaitDirectPaymentResult().apply {
                arguments = Bundle().apply {
                    putBoolean(IS_SUCCESSFUL, isSuccessful)
                    putString(MESSAGE, message)
                }
            }
        }
    }

    /**
     * Stays false when there are no arguments, which gives the error layout.
     */
    private var isSuccessful = false
    var message: String? = null
    /**
     * Scoped to the activity, so it is the same instance that other fragments there use.
     */
    private val viewModel by sharedViewModel<ChooseCardViewModel>()

    override val callBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onCloseClicked()
        }
    }

    /**
     * This must run before onCreateView, because the chosen layout depends on isSuccessful.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isSuccessful = it.getBoolean(IS_SUCCESSFUL)
            message = it.getString(MESSAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val layoutIdToShow =
            if (isSuccessful) R.layout.fragment_wait_success
            else R.layout.fragment_wait_error
        return inflater.inflate(
            layoutIdToShow,
            container,
            false
        )
    }

    /**
     * requireView throws if it is called before the view exists or after it is destroyed.
     */
    private fun getCloseButton() = requireView().findViewById<Button>(R.id.action_close)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCloseButton().setOnClickListener {
            onCloseClicked()
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.filmActions.observe(viewLifecycleOwner) { onActionsLoaded(it) }
        // Both layouts need a messageResult TextView. A null message leaves it empty.
        requireView().findViewById<TextView>(R.id.messageResult).text = message
    }

    private fun onCloseClicked() {
        setFragmentResult(resultKey, bundleOf())
    }

    private fun onActionsLoaded(actions: PayResult?) {
        val actionWatch = requireView().findViewById<View>(R.id.action_watch)
        when (actions) {
            null -> noActionsMode(actionWatch)

            PayResult.Channel -> noActionsMode(actionWatch)

            is PayResult.Vod -> onActionVodResultReceived(actions, actionWatch)
        }
    }

    private fun onActionVodResultReceived(actions: PayResult.Vod, actionWatch: View) {
        // Both conditions must hold: a failed payment hides watch even when isWatchAllowed is
        // true.
        if (!isSuccessful || !actions.isWatchAllowed) {
            noActionsMode(actionWatch)
            return
        }
        actionWatch.visibility = View.VISIBLE
        // Focus goes to watch so remote navigation starts there; with no watch, noActionsMode
        // moves focus to close instead.
        actionWatch.requestFocus()
        actionWatch.setOnClickListener {
            onWatchClicked(actions)
        }
    }

    private fun noActionsMode(actionWatch: View) {
        actionWatch.visibility = View.GONE
        getCloseButton().requestFocus()
    }

    private fun onWatchClicked(payResult: PayResult) {
        // The PayResult is parcelled under resultBundleKey, and openResultBundle reads it back.
        setFragmentResult(resultKey, createResultBundle(payResult))
    }

}
