/*
 * A leanback guided step that either takes an ID typed through a mask or lets the user pick one of
 * the supplied devices, then opens GuidedAuthSmsFragment. newInstance packs login, screen type and
 * devices into a Parcelable Payload, and onCreate unpacks it before anything reads screenType.
 * onViewCreated ties the view model's LiveData to the UI: the OK action's state, the progress bar,
 * errors, clearing the input and the move to the SMS step. The custom actions stylist maps action
 * ids to view types, puts the ID mask on input and device rows, and sends the unformatted text to
 * the view model. Clicks and focus on OK go back to the view model.
 */
package com.zenrorio.feature.authreg.pages.auth.id

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.Observer
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.auth.DeviceAction
import com.zenrorio.feature.authreg.pages.auth.id.GuidedTricolorIdFragmentViewModel.Payload
import com.zenrorio.feature.authreg.pages.auth.sms.GuidedAuthSmsFragment
import com.zenrorio.feature.authreg.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.authreg.pages.helpers.ScreenType
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.registration.model.Device
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

class GuidedTricolorIdFragment : BaseRegistrationFragment() {

    companion object {
        private const val PAYLOAD = "PAYLOAD"

        /**
         * Reads the Payload stored under PAYLOAD and returns null when the bundle holds none.
         */
        fun openBundle(arguments: Bundle): Payload? {
            return arguments.getParcelable(
                GuidedTricolorIdFragment.PAYLOAD
            )
        }

        fun newInstance(
            login: String,
            devices: List<Device>?,
            typeScreenType: ScreenType
        ): GuidedTricolorIdFragment {
            val arguments = bundleOf(
                PAYLOAD to Payload(
                    login,
                    typeScreenType,
                    devices?.map {
                        // Only guid and maskId are kept for each device; a null devices list stays
                        // null in the payload.
                        Payload.DeviceImpl(it.guid, it.maskId)
                    }
                )
            )
            val fragment = GuidedTricolorIdFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Precondition: set in onCreate from the arguments; a fragment built without newInstance's
     * bundle leaves it uninitialized, and reading screenType then throws.
     */
    private lateinit var payload: Payload
    private val screenType: ScreenType
        get() = payload.screenType
    private val devices: List<Device>?
        get() = payload.devices

    /**
     * Unsynchronized lazy: the fragment-scoped view model is resolved through Koin on first
     * access.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<GuidedTricolorIdFragmentViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            openBundle(it)?.also { pld ->
                payload = pld
            }
        }
        // payload is assigned before super.onCreate because GuidedStepSupportFragment builds its
        // actions there, and onCreateActions reads screenType.
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // OK is created disabled and unfocusable, and this observer is the only place that turns
        // it on.
        viewModel.isActionOkActive.observe(viewLifecycleOwner, Observer {
            actionEnabledChanged(GuidedAction.ACTION_ID_OK, it)
        })
        viewModel.loginForSmsAuth.observe(viewLifecycleOwner, Observer {
            openSmsAuthPage(it)
        })
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner, Observer {
            showHideProgressBar(it)
        })
        viewModel.notFatalError.observe(viewLifecycleOwner, Observer {
            showNoFatalError(it)
        })
        viewModel.fatalError.observe(viewLifecycleOwner, Observer {
            showFatalError(it)
        })
        viewModel.clearAllInputs.observe(viewLifecycleOwner, Observer {
            // The emitted value is ignored; every emission resets the screen.
            moveToInitialPosition()
        })
    }

    private fun moveToInitialPosition() {
        showHideProgressBar(false)
        // Selects the first row, which is the input field on the non-device screen, then empties
        // the edit text inside the row with action id 1.
        setSelectedActionPosition(0)
        val editText =
            getActionItemView(findActionPositionById(1L))?.findViewById<TextView>(R.id.input_text_edit)
        editText?.text = null
    }

    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        val actionPosition = findActionPositionById(actionId)
        val actionId = findActionById(actionId)
        // Focusability follows enabled, so a disabled OK cannot be reached with the D-pad.
        actionId.isEnabled = isEnabled
        actionId.isFocusable = isEnabled
        // Rebinds the row so the new state is drawn.
        notifyActionChanged(actionPosition)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // IS_DEVICES_MORE_FOR shows the typing prompt and IS_DEVICES shows the list prompt; every
        // other screen type gets empty guidance.
        return when (screenType) {
            ScreenType.IS_DEVICES_MORE_FOR -> {
                GuidanceStylist.Guidance(
                    resources.getString(R.string.tricolor_id),
                    resources.getString(R.string.input_id),
                    null,
                    null
                )
            }
            ScreenType.IS_DEVICES -> {
                GuidanceStylist.Guidance(
                    resources.getString(R.string.tricolor_id),
                    resources.getString(R.string.list_id),
                    null,
                    null
                )
            }
            else -> {
                GuidanceStylist.Guidance(null, null, null, null)
            }
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            /**
             * View type codes returned by getItemViewType; TYPE_BUTTON is also the type used by
             * the OK action.
             */
            private var TYPE_BUTTON = 0
            private val TYPE_INPUT = 1
            private val TYPE_DEVICE = 2

            /**
             * Injected from Koin on first use; it provides the idMaskAny descriptor for both
             * watchers.
             */
            private val textViewFormatter by inject<TextViewFormatter>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

            // Passes the unformatted ID to the view model on every edit
            private val formattedCallback = object : FormattedTextChangeListener {
                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                    return false
                }

                override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
                    viewModel.onIdChanged(formatter?.mask?.toUnformattedString().orEmpty())
                }
            }

            override fun onProvideItemLayoutId(viewType: Int): Int {
                // Only input rows use guided_input; device rows and buttons fall back to
                // guided_button.
                return if (viewType == TYPE_INPUT) {
                    R.layout.guided_input
                } else {
                    onProvideItemLayoutId()
                }
            }

            /**
             * For example, id 1 gives TYPE_INPUT, id 2 gives TYPE_DEVICE, and ACTION_ID_OK falls
             * to TYPE_BUTTON.
             */
            override fun getItemViewType(action: GuidedAction): Int {
                return when (action.id) {
                    1L -> TYPE_INPUT
                    2L -> TYPE_DEVICE
                    else -> TYPE_BUTTON
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val viewHolder = super.onCreateViewHolder(parent, viewType)
                when (viewType) {
                    TYPE_INPUT -> {
                        // The watcher is installed once per view holder, so a holder that is
                        // rebound keeps a single mask and a single callback.
                        DescriptorFormatWatcher(
                            textViewFormatter.idMaskAny
                        ).also {
                            it.setCallback(formattedCallback)
                        }.installOn(
                            viewHolder.itemView.findViewById(R.id.input_text_edit)
                        )
                    }
                    TYPE_DEVICE -> {
                        // Device titles get the mask only for display, with no callback, so their
                        // text never reaches onIdChanged.
                        DescriptorFormatWatcher(
                            textViewFormatter.idMaskAny
                        ).installOn(viewHolder.titleView)
                    }
                }
                return viewHolder
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                // Only the input row gets the hint, the error text and the restored value.
                if (action.id == 1L) {
                    inputLayout(vh.itemView)?.hint =
                        resources.getString(R.string.tricolor_id)
                    viewModel.dreIdErrorText.observe(viewLifecycleOwner, Observer {
                        inputLayout(vh.itemView)?.error = it
                    })
                    // Prefers the stored mask and falls back to the login; if id is null, the
                    // field is set to null.
                    inputEdittext(vh.itemView)?.setText(viewModel.id.let {
                        it?.mask ?: it?.login
                    })
                }
            }

            @LayoutRes
            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_button
            }
        }
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        // Focusing OK already runs validation, so dreIdErrorText can appear before the click.
        if (action?.id == GuidedAction.ACTION_ID_OK) {
            viewModel.validateId()
        }
    }


    // Action ids: 1 is the ID input field, 2 is a device row
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // On IS_DEVICES each device gets its own row, all sharing id 2; the guid and maskId built
        // into each DeviceAction tell the rows apart on click. Every other screen type gets the
        // input field plus OK.
        if (screenType == ScreenType.IS_DEVICES) {
            devices?.forEach {
                actions.add(DeviceAction.Builder(requireContext())
                    .title(it.maskId)
                    .id(2L)
                    .build(it.guid, it.maskId)
                )
            }
        } else {
            actions.add(
                GuidedAction.Builder(activity as Context?)
                    .id(1L)
                    .editable(true)
                    .build()
            )

            actions.add(
                GuidedAction.Builder(activity as Context?)
                    .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
                    .id(GuidedAction.ACTION_ID_OK)
                    .enabled(false)
                    .focusable(false)
                    .build()
            )
        }
    }

    private fun openSmsAuthPage(loginMask: GuidedTricolorIdFragmentViewModel.LoginMask) {
        val nextGuidedStepFragment =
            GuidedAuthSmsFragment.newInstance(
                loginMask.login,
                loginMask.mask,
                loginMask.regMessage
            )
        // Pushes the SMS step onto the parent fragment manager as the next guided step.
        GuidedStepSupportFragment.add(parentFragmentManager, nextGuidedStepFragment)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Device rows pass their guid and their mask, or an empty string when the mask is null;
        // any other clicked action goes to onActionOkClicked.
        if (action is DeviceAction) {
            viewModel.onActionDeviceClicked(action.guid, action.maskId.orEmpty())
        } else {
            viewModel.onActionOkClicked()
        }
    }
}
