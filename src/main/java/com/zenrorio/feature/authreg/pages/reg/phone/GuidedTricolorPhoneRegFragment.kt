/*
 * Collects a phone number for registration on a leanback guided step and hands it to a view model
 * that validates it and requests the SMS step. Two actions are built: an editable row with id 1,
 * drawn with a phone mask, and an OK button that starts disabled. Each formatted edit sends the
 * unmasked digits to the view model. The fragment then reacts to its LiveData by toggling OK,
 * showing progress or errors, or pushing the SMS page. The payload from the arguments must reach
 * the view model in onCreate, before any of this runs.
 */
package com.zenrorio.feature.authreg.pages.reg.phone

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
import com.zenrorio.feature.authreg.pages.reg.id.GuidedTricolorIdRegFragment
import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsFragment
import com.zenrorio.kotlinutil.extensions.then
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

internal class GuidedTricolorPhoneRegFragment : BaseRegistrationFragment() {

    private val viewModel by viewModel<GuidedTricolorPhoneRegFragmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments decode to a payload, it is stored on the view model before any view
        // exists; otherwise the view model keeps its own value.
        arguments?.let { GuidedTricolorIdRegFragment.openBundle(it)?.also { viewModel.payload = it } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These observers are bound to viewLifecycleOwner, so they stop once the view is destroyed
        // and are registered again if it is recreated.
        viewModel.isActionOkActive.observe(viewLifecycleOwner) {
            actionEnabledChanged(GuidedAction.ACTION_ID_OK, it)
        }
        viewModel.smsPagePayload.observe(viewLifecycleOwner) {
            openSmsRegPage(it)
        }
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner) {
            progressBar?.visibility=it.then(View.VISIBLE) ?: View.INVISIBLE
        }
        viewModel.notFatalError.observe(viewLifecycleOwner) {
            showNoFatalError(it)
        }
        viewModel.fatalError.observe(viewLifecycleOwner) {
            showFatalError(it)
        }
    }

    /**
     * Enabled and focusable are set together, so a disabled OK button cannot take focus either.
     * notifyActionChanged makes the list redraw the row at that position.
     */
    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        val position = findActionPositionById(actionId)

        val action = findActionById(actionId)
        action.isEnabled = isEnabled
        action.isFocusable = isEnabled

        notifyActionChanged(position)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            resources.getString(R.string.phone_title),
            resources.getString(R.string.reg_input_phone),
            null,
            null
        )
    }


    /**
     * Uses two view types. Action id 1 gets the guided_input layout with a phone mask on its text
     * field, and every other action uses guided_button.
     */
    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            private var TYPE_BUTTON = 0
            private val TYPE_INPUT = 1
            private val textViewFormatter by inject<TextViewFormatter>()
            /**
             * Fires after the mask has been applied. toUnformattedString removes the mask's
             * decoration, so the view model only receives the characters the user typed.
             */
            private val formattedCallback = object : FormattedTextChangeListener {
                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                    return false
                }

                override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
                    viewModel.onLoginChanged(formatter?.mask?.toUnformattedString() ?: "")
                }

            }

            override fun onProvideItemLayoutId(viewType: Int): Int {
                return if (viewType == TYPE_INPUT)
                    R.layout.guided_input
                else
                    onProvideItemLayoutId()
            }

            override fun getItemViewType(action: GuidedAction): Int {
                return if (action.id == 1L)
                    TYPE_INPUT
                else
                    TYPE_BUTTON
            }

            /**
             * The format watcher is installed once, when the holder is created, rather than on
             * each bind. The mask and its callback therefore stay attached to that text field for
             * as long as the holder is reused.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                    ViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                if (viewType == TYPE_INPUT) {
                    with(holder.itemView) {
                        inputEdittext()?.also{
                            DescriptorFormatWatcher(textViewFormatter.phoneMask).also{watcher ->
                                watcher.setCallback(formattedCallback)}
                                .installOn(it)

                        }
                    }
                }
                return holder
            }

            /**
             * On bind the field gets its hint and error observer, and its text is restored from
             * viewModel.login. The restored text passes through the installed watcher, so the view
             * model receives it again.
             */
            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                if (action.id == 1L) {
                    with(vh.itemView) {
                        inputLayout()?.apply {
                            hint = resources.getString(R.string.phone_title)
                        }
                        viewModel.loginErrorText.observe(viewLifecycleOwner) {
                            inputLayout()?.error = it
                        }

                        inputEdittext()?.setText(viewModel.login)
                    }
                }
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_button
            }
        }
    }

    /**
     * Moving focus onto OK triggers validation of the current login. Any resulting error arrives
     * through loginErrorText and is shown on the input row.
     */
    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        if (action?.id == GuidedAction.ACTION_ID_OK){
            viewModel.validateLogin()
        }
    }

    /**
     * Id 1 is the same id the stylist checks to choose the input layout. OK starts disabled and
     * unfocusable until isActionOkActive reports true.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(GuidedAction.Builder(lifecycleActivity)
            .id(1)
            .editable(true)
            .build()
        )

        actions.add(GuidedAction.Builder(lifecycleActivity)
            .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
            .id(GuidedAction.ACTION_ID_OK)
            .enabled(false)
            .focusable(false)
            .build()
        )
    }

    /**
     * Adds the SMS fragment on top of the current step in parentFragmentManager, with isPhone =
     * true.
     */
    private fun openSmsRegPage(smsPayload: BaseGuidedRegViewModel.SmsPayload) =
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedRegSmsFragment.newInstance(
                phone = smsPayload.phone,
                dreId = smsPayload.dreId,
                smsMessage = smsPayload.smsMessage,
                isPhone = true
            )
        )

    /**
     * No action id is checked here, so a click on either row is forwarded as an OK click.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        viewModel.onActionOkClicked()
    }

    companion object {

        /**
         * The bundle key is the simple class name of Payload, shared by newInstance and
         * openBundle.
         */
        private val PAYLOAD = BaseGuidedRegViewModel.Payload::class.java.simpleName

        fun newInstance(login: String): GuidedStepSupportFragment {
            return GuidedTricolorPhoneRegFragment().apply {
                arguments = bundleOf(PAYLOAD to BaseGuidedRegViewModel.Payload(login))
            }
        }

        /**
         * Returns null when the bundle has no parcelable under PAYLOAD.
         */
        fun openBundle(bundle: Bundle): BaseGuidedRegViewModel.Payload? {
            return bundle.getParcelable(PAYLOAD)
        }
    }
}
