/*
 * Hosts a guided-step dialog inside a DialogFragment and passes the id the child dialog returns
 * back to the caller. Builder collects texts, actions and flags, rejects duplicate action ids, and
 * packs everything into the fragment arguments. onCreate reads the arguments back and throws if a
 * key, the payload or the dialog type is missing, then creates the child. When the view exists,
 * the child is placed in the container and a listener forwards its result under the caller's keys,
 * dismissing the dialog if asked. The lateinit fields are set in onCreate, so the view callbacks
 * depend on onCreate having run first.
 */
package com.zenrorio.tools.helpers.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import kotlinx.android.parcel.Parcelize

/**
 * Builder.bundleParams writes these argument keys and onCreate reads them, so both sides must use
 * the same constants.
 */
private const val PAYLOAD = "payload"
private const val IS_DISMISS_ON_RETURN = "IS_DISMISS_ON_RETURN"
private const val IS_TRANSPARENT_WINDOW_BACKGROUND = "IS_TRANSPARENT_WINDOW_BACKGROUND"
private const val REQUEST_KEY = "REQUEST_KEY"
private const val BUNDLE_RESULT_ID_KEY = "BUNDLE_RESULT_ID_KEY"
private const val DIALOG_TYPE = "DIALOG_TYPE"

/**
 * Use builder [GuidedStepDialogFactory.Builder] with param [DialogType] for returning DialogFragment.
 */
class GuidedStepDialogFactory : DialogFragment() {

    /**
     * These defaults hold only until onCreate overwrites them from the arguments.
     */
    private var isDismissOnResult = true
    private var isTransparentWindowBackground = true
    private lateinit var requestKey: String
    private lateinit var bundleKey: String
    /**
     * Reading these lateinit fields before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var payload: Payload
    lateinit var fragment: GuidedDialog

    /**
     * Turns a missing argument into an IllegalArgumentException with the given message, so a
     * dialog built without Builder fails in onCreate and not later.
     */
    private fun <T> T?.requireNonNull(message: String): T = this ?: throw IllegalArgumentException(message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getBoolean returns false when the key is absent, so the true fallback applies
        // only when arguments itself is null.
        isDismissOnResult =
            arguments?.getBoolean(IS_DISMISS_ON_RETURN)
                ?: true

        isTransparentWindowBackground =
            arguments?.getBoolean(IS_TRANSPARENT_WINDOW_BACKGROUND)
                ?: true

        requestKey =
            arguments?.getString(REQUEST_KEY).requireNonNull("RequestKey not provided")

        bundleKey =
            arguments?.getString(BUNDLE_RESULT_ID_KEY)
                .requireNonNull("BundleKey not provided")

        payload =
            arguments?.getParcelable<Payload>(PAYLOAD)
                .requireNonNull("Payload not provided")

        // Runs after payload is assigned because buildCommonDialog reads payload.
        fragment = createFragment(
            arguments?.getParcelable<DialogType>(DIALOG_TYPE)
                .requireNonNull("DialogType not provided")
        )
    }

    /**
     * The child is added before the listener is registered, and registration needs
     * viewLifecycleOwner, which exists only once the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addDialogFragment()
        addResultListener()
    }

    private fun addResultListener() {
        // Listens on this fragment's child manager under the child's request key, and ties the
        // listener to the view lifecycle.
        childFragmentManager.setFragmentResultListener(
            fragment.requestKey,
            viewLifecycleOwner,
            FragmentResultListener { _, bundle ->
                val result = bundle.getLong(fragment.bundleKey)
                // Posts to this dialog's parent fragment manager, where the caller's listener is
                // registered.
                setFragmentResult(
                    requestKey,
                    bundleOf(bundleKey to result)
                )
                if (isDismissOnResult) {
                    // The safe call skips dismissal when no dialog exists.
                    dialog?.dismiss()
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener that addResultListener registered under the same child request key.
        childFragmentManager.clearFragmentResultListener(fragment.requestKey)
    }

    private fun addDialogFragment() {
        // Fills R.id.containerView from the layout that onCreateView inflates, and the cast throws
        // ClassCastException for a GuidedDialog that is not a Fragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.containerView, fragment as Fragment)
            .commit()
    }

    private fun createFragment(
        dialogType: DialogType
    ): GuidedDialog = createDialogForReceivedType(dialogType)

    private fun createDialogForReceivedType(
        type: DialogType
    ): GuidedDialog = when (type) {
        DialogType.COMMON_DIALOG -> buildCommonDialog()
    }

    private fun buildCommonDialog(): GuidedDialog = GuidedStepDialog.newInstance(payload)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // By onCreateView the DialogFragment has already created its dialog, so the window can be
        // styled here.
        setTransparentWindowBackground(isTransparentWindowBackground)
        return inflater.inflate(R.layout.dialog_fragment_container, container, false)
    }

    private fun setTransparentWindowBackground(isTransparent: Boolean) {
        if (isTransparent) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ResourceHelper.getColor(R.color.fading0)))
        }
    }

    /**
     * Parcelable so the type can be stored in the arguments bundle.
     */
    @Parcelize
    enum class DialogType : Parcelable {
        COMMON_DIALOG
    }

    /**
     * Builder for GuidedStepDialog fragment
     * mandatory params in constructor:
     * @param requestKey this should be the same as in your listener setFragmentResultListener(...)
     * @param resultKey key for aquire data from setFragmentResultListener(...)
     *
     * builder methods:
     * [withBreadCrumb] for the bread crumb text
     * [withTitle] for the title text field
     * [withDescription] for the description text field
     * [withAction] for describe actions these views shows in layout;
     *  @param title action title
     *  @param id unique id for action. you get a callback with this param
     *
     *  [withCurrentSelected] method for choose focus item or not.
     *  @param focusedActionId focus item id
     *
     *  [withDialogType] only enum value for now @see [DialogType]
     *  [withDismissOnReturnResult] whether the dialog is dismissed after a result is returned
     *  [withTransparentWindowBackground] whether the dialog window gets the fading background color
     */
    class Builder(private val requestKey: String, private val resultKey: String) {
        /**
         * Fields left unset pass into Payload as null.
         */
        private var breadCrumb: String? = null
        private var title: String? = null
        private var description: String? = null
        private var focusedActionId: Long? = null

        private var dialogType: DialogType = DialogType.COMMON_DIALOG
        private val actions: ArrayList<Action> = arrayListOf()
        private var dismissOnReturn = true
        private var transparentWindowBackground = true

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
         * Actions keep their insertion order, and duplicate ids are only rejected when build runs.
         */
        fun withAction(title: String, id: Long, description: String? = null): Builder {
            actions.add(Action(id, title, description))
            return this
        }

        fun withCurrentSelected(focusedActionId: Long): Builder {
            this.focusedActionId = focusedActionId
            return this
        }

        private fun bundleParams(): Bundle {
            // Validation runs on every build, before anything is packed.
            checkActionsForDuplicates(actions)
            return bundleOf(
                PAYLOAD to Payload(
                    title,
                    description,
                    breadCrumb,
                    actions,
                    focusedActionId
                ),
                DIALOG_TYPE to dialogType,
                IS_DISMISS_ON_RETURN to dismissOnReturn,
                IS_TRANSPARENT_WINDOW_BACKGROUND to transparentWindowBackground,
                REQUEST_KEY to requestKey,
                BUNDLE_RESULT_ID_KEY to resultKey
            )
        }

        private fun checkActionsForDuplicates(actions: ArrayList<Action>) {
            val initialSize = actions.size
            val handledIds = HashSet<Long>()
            // HashSet.add returns false for an id it already holds, so filter drops each repeat;
            // ids 1, 2, 1 leave 2 of 3 and the check throws.
            val checkedActions = actions.filter {
                handledIds.add(it.id)
            }
            if (initialSize != checkedActions.size) {
                throw IllegalArgumentException("Actions containsDuplicated ids")
            }
        }

        /**
         * Every call returns a new GuidedStepDialogFactory whose arguments are a fresh Bundle
         * copied from the params.
         */
        private fun newInstance(bundleParams: Bundle): DialogFragment {
            val bundle = Bundle().apply {
                putAll(bundleParams)
            }
            return GuidedStepDialogFactory().apply {
                arguments = bundle
            }
        }

        fun build(): DialogFragment {
            return newInstance(bundleParams())
        }
    }

    companion object {
        private val TAG = GuidedStepDialogFactory::class.java.simpleName
    }
}
