package com.zenrorio.feature.authreg.pages.reg.sms

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.authreg.pages.helpers.RegistrationResult
import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsViewModel.Payload
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.tinkoff.decoro.MaskDescriptor
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher

/**
 * Last registration step: shows the phone or Tricolor ID being registered (action 1, read only,
 * formatted by the view model's mask), takes the SMS code (action 2), and offers OK and "send
 * again" (action 3). OK registers with the code and then signs in with the token received.
 */
class GuidedRegSmsFragment : BaseRegistrationFragment() {

    private val viewModel by viewModel<GuidedRegSmsViewModel>()

    /**
     * The mask for the login row. It may arrive before the row exists, so it is kept here and
     * applied when the row is created.
     */
    private var loginMask: MaskDescriptor? = null
    private var loginWatcher: DescriptorFormatWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { openBundle(it) }?.let { viewModel.setPayload(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.drmMessageAuthSms.observe(viewLifecycleOwner) {
            guidanceStylist.descriptionView?.text = it
        }
        viewModel.maskForInputItem.observe(viewLifecycleOwner) {
            loginMask = it
            loginWatcher?.changeMask(it)
        }
        viewModel.isOkButtonEnabled.observe(viewLifecycleOwner) {
            actionEnabledChanged(GuidedAction.ACTION_ID_OK, it)
        }
        viewModel.isprogressBarVisible.observe(viewLifecycleOwner) { showHideProgressBar(it) }
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        viewModel.backAction.observe(viewLifecycleOwner) { parentFragmentManager.popBackStack() }
        viewModel.drmError.observe(viewLifecycleOwner) { onDrmError(it) }
        viewModel.notFatalError.observe(viewLifecycleOwner) { showNoFatalError(it) }
        viewModel.fatalError.observe(viewLifecycleOwner) { showFatalError(it) }
        // The activity finishes the flow on this result.
        viewModel.onAuthSuccess.observe(viewLifecycleOwner) {
            parentFragmentManager.setFragmentResult(
                RegistrationResult.KEY,
                bundleOf(RegistrationResult.BUNDLE to it)
            )
        }
    }

    /**
     * The title names what is being registered; the description comes from drmMessageAuthSms.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val isPhone = arguments?.let { openBundle(it) }?.isPhone ?: false
        return GuidanceStylist.Guidance(
            resources.getString(if (isPhone) R.string.phone_title else R.string.tricolor_id),
            resources.getString(R.string.input_sms),
            null,
            null
        )
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            private val TYPE_BUTTON = 0
            private val TYPE_LOGIN = 1
            private val TYPE_SMS = 2

            override fun getItemViewType(action: GuidedAction): Int = when (action.id) {
                ACTION_LOGIN -> TYPE_LOGIN
                ACTION_SMS -> TYPE_SMS
                else -> TYPE_BUTTON
            }

            override fun onProvideItemLayoutId(viewType: Int): Int = when (viewType) {
                TYPE_LOGIN, TYPE_SMS -> R.layout.guided_input
                else -> onProvideItemLayoutId()
            }

            override fun onProvideItemLayoutId(): Int = R.layout.guided_button

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                super.onCreateViewHolder(parent, viewType).apply {
                    when (viewType) {
                        TYPE_LOGIN -> inputEdittext(itemView)?.let { edit ->
                            // The phone or id is only shown, never typed.
                            edit.isEnabled = false
                            edit.isFocusable = false
                            loginWatcher?.removeFromTextView()
                            loginWatcher = DescriptorFormatWatcher(loginMask).also { it.installOnAndFill(edit) }
                        }
                        TYPE_SMS -> inputEdittext(itemView)?.run {
                            inputType = InputType.TYPE_CLASS_NUMBER
                            doAfterTextChanged { viewModel.onSmsChanged(it?.toString()) }
                        }
                    }
                }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                if (action.id == ACTION_SMS) {
                    inputLayout(vh.itemView)?.hint = resources.getString(R.string.sms_code_hint)
                }
            }
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .id(ACTION_LOGIN)
                .focusable(false)
                .build()
        )
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .id(ACTION_SMS)
                .editable(true)
                .build()
        )
        // OK starts disabled and unfocusable; isOkButtonEnabled turns it on for a full code.
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
                .id(GuidedAction.ACTION_ID_OK)
                .enabled(false)
                .focusable(false)
                .build()
        )
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .title(resources.getString(R.string.send_sms_again))
                .id(ACTION_RESEND)
                .build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            GuidedAction.ACTION_ID_OK -> viewModel.onAuthWithSmsClicked()
            ACTION_RESEND -> viewModel.onResendClicked()
        }
    }

    /**
     * Back goes through the view model, which ignores it while a request runs and otherwise
     * answers with backAction.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    override fun onDestroyView() {
        loginWatcher?.removeFromTextView()
        loginWatcher = null
        super.onDestroyView()
    }

    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        val position = findActionPositionById(actionId)
        val action = findActionById(actionId)
        // A disabled OK is also unfocusable, so D-pad navigation skips it.
        action.isEnabled = isEnabled
        action.isFocusable = isEnabled
        notifyActionChanged(position)
    }

    companion object {

        private const val PAYLOAD = "PAYLOAD"
        private const val ACTION_LOGIN = 1L
        private const val ACTION_SMS = 2L
        private const val ACTION_RESEND = 3L

        fun openBundle(arguments: Bundle): Payload? = arguments.getParcelable(PAYLOAD)

        /**
         * isPhone shows (and sends) the phone; otherwise the dreId is used, or the phone when
         * there is no dreId.
         */
        fun newInstance(
            phone: String?,
            dreId: String?,
            smsMessage: String?,
            isPhone: Boolean = false
        ): GuidedRegSmsFragment = GuidedRegSmsFragment().apply {
            arguments = bundleOf(PAYLOAD to Payload(phone, dreId, smsMessage, isPhone))
        }
    }
}
