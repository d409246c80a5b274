/*
 * Runs the login-and-password guided step by passing the view model's LiveData values to the
 * leanback action rows and sending typed input and clicks back to the view model. Text watchers
 * are fitted once per view holder and pass each field's text to the view model. The view model
 * answers with OK state, field errors, password visibility, progress and toasts, and each is
 * applied to the row found by its action id. Those lookups rely on the rows that onCreateActions
 * builds. A successful sign-in or a required offer goes up as a fragment result under a
 * RegistrationResult key.
 */
package com.zenrorio.feature.authreg.pages.auth.login

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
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
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Login and password step: a login input (action 1), a password input (action 2), a show/hide
 * password action (3) and the OK action, which stays disabled until both inputs are filled.
 * It is the first step when registration is turned off, and is opened from the start step
 * otherwise.
 */
class GuidedLoginAndPassFragment : BaseRegistrationFragment() {

    /**
     * Koin resolves this lazily and scopes it to the fragment, so the typed values and flags
     * outlive a rebuilt view while the fragment lives.
     */
    private val viewModel by viewModel<GuidedLoginAndPassViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer is bound to viewLifecycleOwner, so it stops with the view and is attached
        // again on the next onViewCreated.
        viewModel.getBtnAuthEnable().observe(viewLifecycleOwner) {
            actionEnabledChanged(GuidedAction.ACTION_ID_OK, it)
        }
        viewModel.getProgressBarVisibility().observe(viewLifecycleOwner) { showHideProgressBar(it) }
        viewModel.isPasswordVisible().observe(viewLifecycleOwner) { showPassword(it) }
        viewModel.getErrorLoginPass().observe(viewLifecycleOwner) { setInputError(ACTION_PASSWORD, it) }
        viewModel.getErrorLogin().observe(viewLifecycleOwner) { setInputError(ACTION_LOGIN, it) }
        viewModel.getToastMessage().observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        viewModel.getBackAction().observe(viewLifecycleOwner) { closeStep() }
        viewModel.getNotFatalError().observe(viewLifecycleOwner) { showNoFatalError(it) }
        // A null value is skipped, so only a real message reaches showFatalError.
        viewModel.getFatalError().observe(viewLifecycleOwner) { it?.let { message -> showFatalError(message) } }
        // Both results go to the activity, which finishes the flow or opens the offer.
        viewModel.getOnAuthSuccess().observe(viewLifecycleOwner) {
            parentFragmentManager.setFragmentResult(
                RegistrationResult.KEY,
                bundleOf(RegistrationResult.BUNDLE to it)
            )
        }
        viewModel.offer.observe(viewLifecycleOwner) {
            parentFragmentManager.setFragmentResult(
                RegistrationResult.KEY_OFFER,
                bundleOf(RegistrationResult.BUNDLE to it)
            )
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            resources.getString(R.string.log_pass),
            null,
            null,
            null
        )
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            private val TYPE_BUTTON = 0
            private val TYPE_LOGIN = 1
            private val TYPE_PASSWORD = 2

            // Each input has its own view type, so a holder (and the watcher set on it) always
            // belongs to the same field.
            override fun getItemViewType(action: GuidedAction): Int = when (action.id) {
                ACTION_LOGIN -> TYPE_LOGIN
                ACTION_PASSWORD -> TYPE_PASSWORD
                else -> TYPE_BUTTON
            }

            /**
             * Both input rows inflate guided_input; the show-password row and OK fall through to
             * the plain button layout.
             */
            override fun onProvideItemLayoutId(viewType: Int): Int = when (viewType) {
                TYPE_LOGIN, TYPE_PASSWORD -> R.layout.guided_input
                else -> onProvideItemLayoutId()
            }

            override fun onProvideItemLayoutId(): Int = R.layout.guided_button

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                super.onCreateViewHolder(parent, viewType).apply {
                    when (viewType) {
                        TYPE_LOGIN -> inputEdittext(itemView)?.run {
                            inputType = InputType.TYPE_CLASS_TEXT
                            // The watcher is fitted when the holder is made, not on bind, so
                            // rebinding never stacks a second watcher; orEmpty hands the view
                            // model "" instead of null.
                            doAfterTextChanged { viewModel.onLoginChanged(it?.toString().orEmpty()) }
                        }
                        TYPE_PASSWORD -> inputEdittext(itemView)?.run {
                            // This variation masks the text at first; showPassword later swaps the
                            // transformation method directly and leaves the input type alone.
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            doAfterTextChanged { viewModel.onPasswordChanged(it?.toString().orEmpty()) }
                        }
                    }
                }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                when (action.id) {
                    ACTION_LOGIN -> {
                        inputLayout(vh.itemView)?.hint = resources.getString(R.string.login_hint)
                        // A rebind keeps what was typed; an empty field gets the remembered login.
                        inputEdittext(vh.itemView)?.run {
                            // setText fires the watcher fitted in onCreateViewHolder, so the
                            // remembered login also reaches onLoginChanged and counts toward
                            // enabling OK.
                            if (text.isNullOrEmpty()) setText(viewModel.getLastLogin())
                        }
                    }
                    ACTION_PASSWORD -> {
                        inputLayout(vh.itemView)?.hint = resources.getString(R.string.password_hint)
                    }
                }
            }
        }
    }

    /**
     * The list order is the on-screen row order, and rows are later found by id, so each id may
     * appear only once.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .id(ACTION_LOGIN)
                .editable(true)
                .build()
        )
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .id(ACTION_PASSWORD)
                .editable(true)
                .build()
        )
        // With no editable flag and no view type of its own, this row is a plain button whose
        // title showPassword rewrites.
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .title(resources.getString(R.string.show_password))
                .id(ACTION_SHOW_PASSWORD)
                .build()
        )
        // OK starts disabled and unfocusable; getBtnAuthEnable turns it on once both fields are
        // filled.
        actions.add(
            GuidedAction.Builder(lifecycleActivity)
                .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
                .id(GuidedAction.ACTION_ID_OK)
                .enabled(false)
                .focusable(false)
                .build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            // Clicks on the login, password or any other row match no branch and do nothing.
            GuidedAction.ACTION_ID_OK -> viewModel.onAuthClicked()
            ACTION_SHOW_PASSWORD -> viewModel.onShowPassClicked()
        }
    }

    /**
     * The view model decides: back either closes the step through getBackAction or is blocked
     * while a request runs.
     */
    override fun onBackPressed(): Boolean {
        // True is returned whatever the view model decides, so this fragment always takes the
        // press itself.
        viewModel.onBackPressed()
        return true
    }

    private fun closeStep() {
        // As the first step of the activity there is nothing to go back to, so the activity ends.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            lifecycleActivity?.finish()
        }
    }

    private fun showPassword(isVisible: Boolean) {
        // If the password row has no view yet, the transformation step is skipped and only the
        // action title below changes.
        getActionItemView(findActionPositionById(ACTION_PASSWORD))?.let { row ->
            inputEdittext(row)?.run {
                // A null transformation shows the typed characters; the cursor is then put after
                // the last character.
                transformationMethod = if (isVisible) null else PasswordTransformationMethod.getInstance()
                text?.let { setSelection(it.length) }
            }
        }
        val showAction = findActionById(ACTION_SHOW_PASSWORD)
        showAction.title = resources.getString(
            if (isVisible) R.string.hide_password else R.string.show_password
        )
        // Rebinding the row puts the new title on screen.
        notifyActionChanged(findActionPositionById(ACTION_SHOW_PASSWORD))
    }

    private fun setInputError(actionId: Long, error: String?) {
        // A null error clears the field's error text; a row with no view is left alone.
        getActionItemView(findActionPositionById(actionId))?.let { row ->
            inputLayout(row)?.error = error
        }
    }

    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        // Both lookups go by id, so this works for any action, though only OK is passed in here.
        val position = findActionPositionById(actionId)
        val action = findActionById(actionId)
        // A disabled OK is also unfocusable, so D-pad navigation skips it.
        action.isEnabled = isEnabled
        action.isFocusable = isEnabled
        notifyActionChanged(position)
    }

    companion object {
        /**
         * These ids are positive, which keeps them apart from leanback's built-in ids such as
         * ACTION_ID_OK, which are negative.
         */
        private const val ACTION_LOGIN = 1L
        private const val ACTION_PASSWORD = 2L
        private const val ACTION_SHOW_PASSWORD = 3L
    }
}
