/*
 * Runs the first Leanback guided step of auth or registration: one formatted input row for a phone
 * or id, a "next" button with id -4, and an optional login-and-password button with id -7. Typed
 * text reaches the injected view model through the input's listeners, and the view model's
 * LiveData streams drive the next button's enabled state, the description, errors, the progress
 * bar and navigation. Navigation picks the next fragment from the NextScreenType subtype and adds
 * it through parentFragmentManager.
 */
package com.zenrorio.feature.authreg.pages.start

import android.os.Bundle
import android.view.View
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.auth.id.GuidedIdFragment
import com.zenrorio.feature.authreg.pages.auth.login.GuidedLoginAndPassFragment
import com.zenrorio.feature.authreg.pages.auth.sms.GuidedAuthSmsFragment
import com.zenrorio.feature.authreg.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.authreg.pages.helpers.NextScreenType
import com.zenrorio.feature.authreg.pages.offer.reg.GuidedOfferRegFragment
import com.zenrorio.proto.util.logi
import com.zenrorio.ui.custom.AutoFormattedInputEditText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.FeatureConfig
import java.util.Locale

class GuidedAuthRegStartFragment : BaseRegistrationFragment(), KoinComponent {
    /**
     * Injected lazily through Koin and shared with the anonymous stylist below, which binds the
     * input row to the same view model.
     */
    val viewModel: GuidedAuthRegStartViewModel by inject()

    companion object {
        private val TAG = "GuidedAuthRegStartFragment"
        // Marks the input action, so the stylist can give it the formatted-input layout instead of
        // the button layout.
        private const val ACTION_INPUT = 1L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loaded text arrives through desctiption, which is observed in onViewCreated;
        // LiveData hands the latest value to a new observer, so a value loaded before the view
        // exists is still shown.
        viewModel.loadDescription()
    }
    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.showScreenByType.observe(viewLifecycleOwner) { openNextScreen(it) }
        viewModel.notFatalError.observe(viewLifecycleOwner) { showNoFatalError(it) }
        viewModel.isprogressBarVisible.observe(viewLifecycleOwner) { showHideProgressBar(it) }
        viewModel.isActionOkEnabled.observe(viewLifecycleOwner) {
            // -4L is the id of the next button built in onCreateActions, which starts disabled and
            // unfocusable until this stream emits true.
            actionEnabledChanged(-4L, it)
        }
        // Overwrites the enter_id description set in onCreateGuidance with whatever the view model
        // loaded.
        viewModel.desctiption.observe(viewLifecycleOwner) { guidanceStylist.descriptionView.text = it }
        viewModel.fatalError.observe(viewLifecycleOwner) { showFatalError(it) }
        viewModel.loginPageOpen.observe(viewLifecycleOwner) { openLoginPage(it) }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            resources.getString(R.string.reg_or_auth),
            resources.getString(R.string.enter_id),
            null,
            null
        )
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            /**
             * Type 1 is the input action; every other action, including both buttons, gets type 0.
             */
            private val TYPE_INPUT: Int = 1
            private var TYPE_BUTTON: Int = 0
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return if (viewType == TYPE_INPUT) {
                    R.layout.guided_formatted_input
                } else {
                    // Any non-input type falls through to the no-argument overload, so the -4 and
                    // -7 actions use guided_button.
                    onProvideItemLayoutId()
                }
            }

            override fun getItemViewType(action: GuidedAction): Int {
                return if (action.id == ACTION_INPUT) TYPE_INPUT else TYPE_BUTTON
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                if (action.id == ACTION_INPUT) {
                    // Only the input row is wired to the view model here; button rows get plain
                    // binding from super.
                    prepareInputLoginAction(vh)
                }
            }

            private fun prepareInputLoginAction(vh: ViewHolder) {
                // On a cleanLogin emission the row takes focus and its text is cleared.
                viewModel.cleanLogin.observe(viewLifecycleOwner) {
                    vh.itemView.requestFocus()
                    vh.itemView.inputEdittext()?.setText(null)
                }
                viewModel.errorLoginText.observe(viewLifecycleOwner) {
                    vh.itemView.inputLayout()?.error = it
                }
                vh.itemView.inputLayout()?.hint = resources.getString(R.string.phone_or_id)
                val editText = vh.itemView.inputEdittext()
                if (editText is AutoFormattedInputEditText) {
                    editText.apply {
                        // The chosen format is stored on the view model, the last login is used as
                        // the starting text, and each formatted value goes to verifyPhoneDreId for
                        // checking.
                        withFormatChangeListener {
                            viewModel.currentFormat = it
                        }
                            .withInitialValue(viewModel.lastLogin)
                            .withFormattedCallbackListener {
                                viewModel.verifyPhoneDreId(it)
                            }.apply {
                                // Both flags are checked independently, so if both are set, both
                                // fixed formats are applied, phone first.
                                if (FeatureConfig.REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED) {
                                    withFixedPhoneTextFormat()
                                }
                                if (FeatureConfig.REGAUTH_IS_ONLY_ID_REGISTRATION_ENABLED) {
                                    withFixedIdTextFormat()
                                }
                            }
                    }
                }
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_button

            }
        }
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        // Focusing the next button asks the view model to validate the current input.
        if (action?.id == -4L) {
            viewModel.validateInput()
        }
    }

    /**
     * The position is needed for notifyActionChanged, which redraws the row, while the action
     * itself is changed in place. Focusability follows the enabled state, so a disabled button
     * can't take focus.
     */
    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        val actionPos = findActionPositionById(actionId)
        val action = findActionById(actionId)
        action.isEnabled = isEnabled
        action.isFocusable = isEnabled
        notifyActionChanged(actionPos)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The input action has no title; its look comes entirely from the input layout chosen by
        // the stylist.
        val action: GuidedAction = GuidedAction.Builder(lifecycleActivity)
            .id(ACTION_INPUT)
            .build()
        actions.add(action)
        // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
        val actionComplete = GuidedAction.Builder(lifecycleActivity)
            .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
            .id(-4)
            .enabled(false)
            .focusable(false)
            .build()
        actions.add(actionComplete)
        // Without this flag the -7 action doesn't exist, so its click branch below can't run.
        if (FeatureConfig.REGAUTH_IS_LOGIN_PASS_ENABLED) {
            val actionLoginPass = GuidedAction.Builder(lifecycleActivity)
                .title(resources.getString(R.string.log_pass).uppercase(Locale.ROOT))
                .id(-7)
                .build()
            actions.add(actionLoginPass)
        }
    }

    /**
     * Clicks on the input action match neither id and are ignored.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action.id == -4L) {
            viewModel.sendLogin()
        } else if (action.id == -7L) {
            viewModel.onLoginPassClicked()
        }
    }

    private fun openLoginPage(open: Boolean) {
        if (open) {
            // False emissions do nothing; only true opens the login-and-password page.
            add(parentFragmentManager, GuidedLoginAndPassFragment())
        }
    }

    /**
     * Any subtype other than the three matched here falls through to the agreement page.
     */
    private fun openNextScreen(nextScreenType: NextScreenType) {
        when (nextScreenType) {
            is NextScreenType.LoginBySms -> {
                openLoginScreen(nextScreenType)
            }

            is NextScreenType.Devices -> {
                openDevicesScreen(nextScreenType)
            }

            is NextScreenType.MoreThenFourIds -> openInputIdScreen(nextScreenType)

            else -> openAgreementPage(nextScreenType)
        }
    }

    private fun openDevicesScreen(nextScreenType: NextScreenType.Devices) {
        // Up to four devices are listed; otherwise the id has to be typed in
        if (nextScreenType.devices.size <= 4) {
            // For example, three devices open the id page with that list, while five go to
            // openInputIdScreen with no list.
            add(
                parentFragmentManager, GuidedIdFragment.newInstance(
                    nextScreenType.login, nextScreenType.devices, nextScreenType.screenType
                )
            )
        } else {
            openInputIdScreen(nextScreenType)
        }
    }

    /**
     * Passing null devices makes the id page take typed input; this path serves both
     * MoreThenFourIds and device lists longer than four.
     */
    private fun openInputIdScreen(nextScreenType: NextScreenType) {
        add(
            parentFragmentManager, GuidedIdFragment.newInstance(
                nextScreenType.login, null, nextScreenType.screenType
            )
        )
    }

    private fun openLoginScreen(nextScreenType: NextScreenType.LoginBySms) {
        // The final flag is true only for the Phone subtype of LoginBySms; the second argument is
        // always null here.
        add(
            parentFragmentManager, GuidedAuthSmsFragment.newInstance(
                nextScreenType.login,
                null,
                nextScreenType.smsMessage,
                nextScreenType is NextScreenType.LoginBySms.Phone
            )
        )
    }

    private fun openAgreementPage(nextScreenType: NextScreenType) {
        // Logs the screen type before the offer page is added.
        logi("openAgreementPage  [$nextScreenType]", TAG)
        add(
            parentFragmentManager, GuidedOfferRegFragment.newInstance(
                nextScreenType.login, nextScreenType.screenType
            )
        )
    }
}
