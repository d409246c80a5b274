/*
 * Guided-step registration screen that collects an ID in a masked input and then opens the SMS
 * step. newInstance stores a Payload in the arguments, and onCreate copies it into the view model.
 * onCreateActions builds an editable action with id 1 and an OK button. The custom stylist gives
 * the input its own layout and a mask watcher that sends the unformatted text to the view model.
 * The view model's LiveData then drive the progress bar, the error displays and the move to
 * GuidedRegSmsFragment.
 */
package com.zenrorio.feature.authreg.pages.reg.id

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.authreg.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsFragment
import com.zenrorio.kotlinutil.extensions.then
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher
import java.util.Locale

class GuidedTricolorIdRegFragment : BaseRegistrationFragment() {

    companion object {
        /**
         * Bundle key shared by newInstance and openBundle, so the writer and the reader always
         * agree on it.
         */
        private val PAYLOAD = BaseGuidedRegViewModel.Payload::class.java.simpleName

        /**
         * Returns null when the bundle holds no Payload under the key.
         */
        fun openBundle(bundle: Bundle) = bundle.getParcelable<BaseGuidedRegViewModel.Payload>(PAYLOAD)

        fun newInstance(login: String): GuidedStepSupportFragment {
            val fragment = GuidedTricolorIdRegFragment()
            fragment.arguments = bundleOf(PAYLOAD to BaseGuidedRegViewModel.Payload(login))
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no payload, viewModel.payload is left as it is.
        arguments?.let {
            val payload = openBundle(it)
            payload?.let { viewModel.payload = payload }
        }
    }

    /**
     * Koin's viewModel delegate is lazy, so onCreate can use it even though it is declared below.
     */
    private val viewModel: GuidedTricolorIdRegFragmentViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, not
        // when the fragment is.
        viewModel.smsPagePayload.observe(viewLifecycleOwner) {
            openSmsRegPage(it)
        }

        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner) { show ->
            progressBar?.visibility = show.then(View.VISIBLE) ?: View.INVISIBLE
        }

        viewModel.notFatalError.observe(viewLifecycleOwner) {
            showNoFatalError(it)
        }

        viewModel.fatalError.observe(viewLifecycleOwner) {
            showFatalError(it)
        }
    }

    /**
     * Title and description come from string resources, with no breadcrumb and no icon.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            resources.getString(R.string.tricolor_id),
            resources.getString(R.string.description_id),
            null, null
        )
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {

        return object : GuidedActionsStylist() {

            /**
             * Action id 1 maps to TYPE_INPUT and every other action maps to TYPE_BUTTON.
             */
            private var TYPE_BUTTON = 0
            private val TYPE_INPUT = 1

            override fun onProvideItemLayoutId(viewType: Int): Int {
                // Non-input types fall through to the no-argument overload, which returns
                // guided_button.
                return if (viewType == TYPE_INPUT) R.layout.guided_input else onProvideItemLayoutId()
            }

            override fun getItemViewType(action: GuidedAction): Int {
                return if (action.id == 1L) TYPE_INPUT else TYPE_BUTTON
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_button
            }

            /**
             * Resolved from Koin on first use, which happens when the first input holder is
             * created.
             */
            private val textViewFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<TextViewFormatter>() }

            /**
             * The mask watcher is attached once, when the holder is created, so a rebound holder
             * keeps the same watcher.
             */
            override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                if (viewType == TYPE_INPUT) {
                    val formatWatcher = DescriptorFormatWatcher(textViewFormatter.idMask)
                    formatWatcher.callback = formattedCallback
                    formatWatcher.installOn(holder.itemView.findViewById(R.id.input_text_edit))
                }
                return holder
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                // For the input action, this sets the hint, shows the view model's login error on
                // the edit text and fills in the stored login.
                if (action.id == 1L) {//login
                    inputLayout(vh.itemView)?.hint = resources.getString(R.string.tricolor_id)
                    viewModel.loginErrorText.observe(viewLifecycleOwner) {
                        inputEdittext(vh.itemView)?.error = it
                    }
                    inputEdittext(vh.itemView)?.setText(viewModel.login)
                }
            }

            private val formattedCallback = object : FormattedTextChangeListener {
                override fun beforeFormatting(oldValue: String?, newValue: String?) = false
                override fun onTextFormatted(
                    formatter: FormatWatcher?,
                    newFormattedText: String?
                ) {
                    // Sends the text with the mask characters removed, and an empty string if the
                    // formatter or its mask is null.
                    viewModel.onLoginChanged(formatter?.mask?.toUnformattedString().orEmpty())
                }
            }
        }
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        // Validation runs as soon as OK gets focus, so errors can show before it is clicked.
        if (action?.id == GuidedAction.ACTION_ID_OK) {
            viewModel.validateLogin()
        }
    }

    /**
     * Id 1 must match the stylist's checks, or the input would be drawn as a button with no mask.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Login input

        actions.add(
            GuidedAction.Builder(activity)
                .id(1)
                .editable(true)
                .build()
        )

        // Locale.ROOT keeps the uppercasing the same whatever the device locale.
        actions.add(
            GuidedAction.Builder(activity)
                .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
                .id(GuidedAction.ACTION_ID_OK)
                .build()
        )
    }

    private fun openSmsRegPage(smsPayload: BaseGuidedRegViewModel.SmsPayload) {
        val phone: String? = smsPayload.phone
        val dreId: String? = smsPayload.dreId
        val smsMessage: String? = smsPayload.smsMessage
        // True only when there is no DRE id but there is a phone; for example, dreId null with
        // phone set gives true, and any non-empty dreId gives false.
        val showUserTransfer = dreId.isNullOrEmpty() && !smsPayload.phone.isNullOrEmpty()

        val smsFragment =
            GuidedRegSmsFragment.newInstance(phone, dreId, smsMessage, showUserTransfer)
        // add() puts the SMS step on the back stack, so Back returns to this screen.
        GuidedStepSupportFragment.add(parentFragmentManager, smsFragment)//add to back stack
    }

    /**
     * Every click, on either action, goes to onActionOkClicked.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        viewModel.onActionOkClicked()
    }

}
