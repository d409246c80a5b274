/*
 * Hosts a guided step inside a DialogFragment and relays its result to the caller. The Builder
 * packs keys, texts, actions and flags into arguments. onCreate reads them back and creates the
 * child for the DialogType, and onCreateView inflates a container. onViewCreated puts the child in
 * that container and listens under the child's keys. It then reposts the clicked id as a Long
 * under the caller's keys and dismisses if asked.
 */
package com.zenrorio.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class GuidedStepDialogFactory : DialogFragment() {

    /**
     * Both flags are read from arguments in onCreate; the Builder always writes them.
     */
    private var isDismissOnResult: Boolean = true
    private var isTransparentWindowBackground: Boolean = true
    /**
     * The caller's keys, under which the relayed result is posted.
     */
    private lateinit var requestKey: String
    private lateinit var bundleKey: String
    lateinit var payload: Payload
    /**
     * Child built for the DialogType; its own keys name the result this dialog listens for.
     */
    lateinit var fragment: GuidedDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key reads as false; the true default applies only when arguments is null.
        isDismissOnResult = arguments?.getBoolean(IS_DISMISS_ON_RETURN) ?: true
        isTransparentWindowBackground = arguments?.getBoolean(IS_TRANSPARENT_WINDOW_BACKGROUND) ?: true
        requestKey = requireNonNull(arguments?.getString(REQUEST_KEY), "RequestKey not provided")
        bundleKey = requireNonNull(arguments?.getString(BUNDLE_RESULT_ID_KEY), "BundleKey not provided")
        payload = requireNonNull(arguments?.getParcelable(PAYLOAD_KEY), "Payload not provided")
        // The payload must already be set here, since createFragment builds the child from it.
        fragment = createFragment(requireNonNull(arguments?.getParcelable(DIALOG_TYPE_KEY), "DialogType not provided"))
    }

    /**
     * Turns a missing argument into an IllegalArgumentException carrying the given message.
     */
    private fun <T> requireNonNull(any: T?, message: String): T {
        if (any == null) throw IllegalArgumentException(message)
        return any
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps run here because the container exists only after inflation and the listener
        // is tied to viewLifecycleOwner.
        addDialogFragment()
        addResultListener()
    }

    private fun addResultListener() {
        childFragmentManager.setFragmentResultListener(fragment.requestKey, viewLifecycleOwner) { _, bundle ->
            val result = bundle.getLong(fragment.bundleKey)
            // Relays the id under the caller's keys; getLong yields 0 if the child's bundle lacks
            // the key.
            setFragmentResult(requestKey, bundleOf(bundleKey to result))
            // With dismissOnReturn false, the dialog stays open and can relay further clicks.
            if (isDismissOnResult) dialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.clearFragmentResultListener(fragment.requestKey)
    }

    private fun addDialogFragment() {
        // Uses replace, so any fragment already in the container is removed first.
        childFragmentManager.beginTransaction()
                .replace(R.id.containerView, fragment as Fragment)
                .commit()
    }

    private fun createFragment(dialogType: DialogType): GuidedDialog {
        return createDialogForReceivedType(dialogType)
    }

    /**
     * The when must cover every DialogType, so each new constant needs a branch here.
     */
    private fun createDialogForReceivedType(type: DialogType): GuidedDialog =
            when (type) {
                DialogType.COMMON_DIALOG -> buildCommonDialog()
            }

    private fun buildCommonDialog(): GuidedDialog = GuidedStepDialog.newInstance(payload)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no dialog or window, the null-aware calls do nothing.
        setTransparentWindowBackground(isTransparentWindowBackground)
        return inflater.inflate(R.layout.dialog_fragment_container, container, false)
    }

    private fun setTransparentWindowBackground(isTransparent: Boolean) {
        if (isTransparent) {
            // Only a true flag changes the window; false leaves the default background.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ResourceHelper.getColor(R.color.fading0)))
        }
    }

    /**
     * Collects the caller's request and result keys plus the dialog content; build validates them
     * and packs them into the factory's arguments.
     */
    class Builder(private val requestKey: String, private val resultKey: String) {

        /**
         * Defaults are the common dialog type, dismissal after a result, and a transparent window.
         */
        private var dialogType: DialogType = DialogType.COMMON_DIALOG
        private var dismissOnReturn = true
        private var transparentWindowBackground = true
        private var breadCrumb: String? = null
        private var title: String? = null
        private var description: String? = null
        private val actions = ArrayList<Action>()
        /**
         * Null means no action is selected by id when the step's view is created.
         */
        private var focusedActionId: Long? = null

        fun withDialogType(dialogType: DialogType): Builder {
            this.dialogType = dialogType
            return this
        }

        fun withDismissOnReturnResult(dismiss: Boolean): Builder {
            dismissOnReturn = dismiss
            return this
        }

        fun withTransparentWindowBackground(isTransparent: Boolean): Builder {
            transparentWindowBackground = isTransparent
            return this
        }

        fun withBreadCrumb(breadCrumb: String): Builder {
            this.breadCrumb = breadCrumb
            return this
        }

        fun withTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun withDescription(description: String): Builder {
            this.description = description
            return this
        }

        /**
         * Actions keep insertion order; their ids must be unique or build throws.
         */
        fun withAction(title: String, id: Long, description: String? = null): Builder {
            actions.add(Action(id, title, description))
            return this
        }

        /**
         * The step looks this id up among the actions when its view is created.
         */
        fun withCurrentSelected(focusedActionId: Long): Builder {
            this.focusedActionId = focusedActionId
            return this
        }

        private fun bundleParams(): Bundle {
            checkActionsForDuplicates(actions)
            return bundleOf(
                    PAYLOAD_KEY to Payload(title, description, breadCrumb, actions, focusedActionId),
                    DIALOG_TYPE_KEY to dialogType,
                    IS_DISMISS_ON_RETURN to dismissOnReturn,
                    IS_TRANSPARENT_WINDOW_BACKGROUND to transparentWindowBackground,
                    REQUEST_KEY to requestKey,
                    BUNDLE_RESULT_ID_KEY to resultKey
            )
        }

        /**
         * Keeps the first action for each id. With ids 1, 2, 1 the set accepts two, so the list
         * size of 2 differs from 3 and it throws.
         */
        private fun checkActionsForDuplicates(actions: java.util.ArrayList<Action>) {
            val size = actions.size
            val set = java.util.HashSet<Long>()
            val list = ArrayList<Action>()
            for (action in actions) {
                if (set.add(action.id)) {
                    list.add(action)
                }
            }
            if (size != list.size) {
                throw IllegalArgumentException("Actions containsDuplicated ids")
            }
        }

        /**
         * Copies the params into a fresh Bundle that becomes the new factory's arguments.
         */
        private fun newInstance(bundleParams: Bundle): DialogFragment {
            val bundle = Bundle()
            bundle.putAll(bundleParams)
            return GuidedStepDialogFactory().apply { arguments = bundle }
        }

        fun build(): DialogFragment {
            return newInstance(bundleParams())
        }
    }

    /**
     * Parcels as its constant name; createFromParcel maps it back with valueOf, which throws for
     * an unknown name, and a null string fails on the !!.
     */
    enum class DialogType : Parcelable {

        COMMON_DIALOG;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<DialogType> {
            override fun createFromParcel(parcel: Parcel): DialogType {
                val name = parcel.readString()
                return DialogType.valueOf(name!!)
            }

            override fun newArray(size: Int): Array<DialogType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Argument keys shared by the Builder, which writes them, and onCreate, which reads them.
     */
    companion object {
        private const val PAYLOAD_KEY = "payload"
        private const val DIALOG_TYPE_KEY = "DIALOG_TYPE"
        private const val IS_DISMISS_ON_RETURN = "IS_DISMISS_ON_RETURN"
        private const val IS_TRANSPARENT_WINDOW_BACKGROUND = "IS_TRANSPARENT_WINDOW_BACKGROUND"
        private const val REQUEST_KEY = "REQUEST_KEY"
        private const val BUNDLE_RESULT_ID_KEY = "BUNDLE_RESULT_ID_KEY"
        private val TAG = GuidedStepDialogFactory::class.java.simpleName
    }
}
