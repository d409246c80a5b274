/*
 * Shows a Leanback guided step where the user types an ID or picks one of several devices, then
 * hands the result to the SMS step. A parcelable payload read from the arguments sets the screen
 * type, and that type picks the guidance text and the actions. The actions are one row per device,
 * or an editable input plus an OK button that starts disabled. A custom stylist masks the input
 * and passes the unformatted text to the view model on every change. The view model's LiveData
 * then enable OK, toggle progress, report errors, clear the input and open the SMS page.
 */
package com.zenrorio.feature.authreg.pages.auth.id

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.auth.DeviceAction
import com.zenrorio.feature.authreg.pages.auth.sms.GuidedAuthSmsFragment
import com.zenrorio.feature.authreg.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.authreg.pages.helpers.ScreenType
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.registration.model.Device
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher
import java.util.Locale

class GuidedIdFragment : BaseRegistrationFragment() {

    /**
     * Set only when the arguments hold a payload; otherwise the first read through getScreenType
     * or getDevices throws UninitializedPropertyAccessException.
     */
    private lateinit var payload: GuidedIdFragmentViewModel.Payload
    internal val viewModel by viewModel<GuidedIdFragmentViewModel>()

    private fun getScreenType() = payload.screenType
    private fun getDevices() = payload.devices

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because the base class builds its actions from the
        // screen type during its own onCreate.
        arguments?.let { bundle -> openBundle(bundle)?.also { payload = it } }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer uses viewLifecycleOwner, so the callbacks stop when the view is
        // destroyed, while the view model keeps its state.
        viewModel.isActionOkActive.observe(viewLifecycleOwner) { isEnabled ->
            actionEnabledChanged(GuidedAction.ACTION_ID_OK, isEnabled) }
        viewModel.loginForSmsAuth.observe(viewLifecycleOwner) { openSmsAuthPage(it) }
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner) { showHideProgressBar(it) }
        viewModel.notFatalError.observe(viewLifecycleOwner) { showNoFatalError(it) }
        viewModel.fatalError.observe(viewLifecycleOwner) { showFatalError(it) }
        viewModel.clearAllInputs.observe(viewLifecycleOwner) { moveToInitialPosition() }
    }


    /**
     * Clears the input by finding its row view; if that row has no view at the moment, nothing is
     * cleared, but the selection still returns to the first action.
     */
    private fun moveToInitialPosition() {
        showHideProgressBar(false)
        setSelectedActionPosition(0)
        val actionPosition = findActionPositionById(ACTION_INPUT)
        val actionView = getActionItemView(actionPosition)
        val inputText: TextView? = actionView?.findViewById(R.id.input_text_edit)
        inputText?.text = null
    }

    /**
     * Enabled and focusable always change together, so a disabled OK can't be reached with the
     * remote. notifyActionChanged rebinds the row so the change shows.
     */
    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        val okActionPos = findActionPositionById(actionId)
        val actions = findActionById(actionId)
        actions.isEnabled = isEnabled
        actions.isFocusable = isEnabled
        notifyActionChanged(okActionPos)
    }

    /**
     * Each type gets its own subtitle under the same title; any other type gets guidance with no
     * text at all.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance = when (getScreenType()) {
        ScreenType.IS_DEVICES_MORE_FOR -> GuidanceStylist.Guidance(
            resources.getString(R.string.tricolor_id),
            resources.getString(R.string.input_id), null, null)

        ScreenType.IS_DEVICES -> GuidanceStylist.Guidance(
            resources.getString(R.string.tricolor_id),
            resources.getString(R.string.list_id), null, null)

        else -> GuidanceStylist.Guidance(null, null, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        val fragment = this
        return object : GuidedActionsStylist() {

            private val TYPE_BUTTON = 0
            private val TYPE_INPUT = 1
            private val TYPE_DEVICE = 2

            private val textViewFormatter by inject<TextViewFormatter>()
            /**
             * After each formatting pass, sends the mask's raw characters to the view model, or an
             * empty string when the formatter or its mask is null.
             */
            private val formattedCallback = object : FormattedTextChangeListener {
                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                    return false
                }

                override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
                    viewModel.onIdChanged(formatter?.mask?.toUnformattedString() ?: "")
                }
            }

            /**
             * Only the input gets its own layout; every other view type falls through to
             * guided_button from the no-argument overload at the end.
             */
            override fun onProvideItemLayoutId(viewType: Int): Int = when(viewType) {
                TYPE_INPUT -> R.layout.guided_input
                else -> onProvideItemLayoutId()
            }

            /**
             * Every device row shares ACTION_DEVICE, so rows are told apart by their DeviceAction
             * data, not by id.
             */
            override fun getItemViewType(action: GuidedAction): Int = when (action.id) {
                ACTION_INPUT -> TYPE_INPUT
                ACTION_DEVICE -> TYPE_DEVICE
                else -> TYPE_BUTTON
            }

            /**
             * Watchers are installed once per created holder. The input watcher reports each
             * change, while the device watcher only formats the title text.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                super.onCreateViewHolder(parent, viewType).apply {
                    when(viewType) {
                        TYPE_INPUT-> {
                            DescriptorFormatWatcher(textViewFormatter.idMaskAny).apply {
                                setCallback(formattedCallback)
                                installOn(itemView.findViewById(R.id.input_text_edit))
                            }
                        }
                        TYPE_DEVICE-> {
                            DescriptorFormatWatcher(textViewFormatter.idMaskAny).also {
                                it.installOn(this.titleView)
                            }
                        }
                    }

                }
            /**
             * For the input row, sets the hint, shows the view model's error text as it changes,
             * and restores the last ID: its mask, or the login when there is no mask.
             */
            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                if(action.id == ACTION_INPUT) {
                    fragment.inputLayout(vh.itemView)?.hint = resources.getString(R.string.tricolor_id)
                    viewModel.dreIdErrorText.observe(viewLifecycleOwner) { text ->
                        fragment.inputLayout(vh.itemView)?.error = text
                    }
                    fragment.inputEdittext(vh.itemView)?.setText(viewModel.id?.mask ?: viewModel.id?.login)
                }

            }

            override fun onProvideItemLayoutId(): Int = R.layout.guided_button
        }
    }

    /**
     * Focus landing on OK runs validation, so the error text can appear before the user clicks.
     */
    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        if (action?.id == GuidedAction.ACTION_ID_OK) {
            viewModel.validateId()
        }
    }

    /**
     * In device mode a null device list gives no actions. Any other screen type shows the input
     * and OK rows.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        if (getScreenType() == ScreenType.IS_DEVICES) {
            getDevices()?.forEach { device ->
                actions += DeviceAction.Builder(requireContext())
                    .title(device.maskId)
                    .id(ACTION_DEVICE)
                    .build(device.guid, device.maskId)
            }
        } else {
            // ACTION_INPUT is the id the stylist maps to the input layout and the masking watcher.
            actions += GuidedAction.Builder(lifecycleActivity).id(ACTION_INPUT).editable(true).build()
            actions += GuidedAction.Builder(lifecycleActivity)
                .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
                .id(GuidedAction.ACTION_ID_OK)
                .enabled(false)
                .focusable(false)
                .build()
        }
    }

    /**
     * Adds the SMS step on the parent fragment manager, passing the login, mask and registration
     * message from the view model.
     */
    private fun openSmsAuthPage(loginMask: GuidedIdFragmentViewModel.LoginMask) {
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedAuthSmsFragment.newInstance(loginMask.login, loginMask.mask, loginMask.regMessage)
        )
    }

    /**
     * A device row sends its guid and mask, using an empty string when the mask is null. Any other
     * clicked action is treated as OK.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action is DeviceAction) {
            viewModel.onActionDeviceClicked(action.guid, action.maskId ?: "")
        } else {
            viewModel.onActionOkClicked()
        }
    }

    companion object {

        private const val PAYLOAD = "PAYLOAD"
        private const val ACTION_INPUT = 1L
        private const val ACTION_DEVICE = 2L

        /**
         * Returns null when the key is absent, and then onCreate leaves payload unset.
         */
        fun openBundle(arguments: Bundle) = arguments.getParcelable<GuidedIdFragmentViewModel.Payload>(PAYLOAD)

        /**
         * Copies each Device into a DeviceImpl holding only the guid and maskId so it fits in the
         * parcelable payload. A null list stays null.
         */
        fun newInstance(login: String,
                        devices: List<Device>?,
                        typeScreenType: ScreenType
        ): GuidedIdFragment =
            GuidedIdFragment().apply {
                arguments = bundleOf(PAYLOAD to
                        GuidedIdFragmentViewModel.Payload(
                            login, typeScreenType, devices?.map { device ->
                            GuidedIdFragmentViewModel.Payload.DeviceImpl(device.guid, device.maskId)
                        }
                        )
                )
            }
    }
}
