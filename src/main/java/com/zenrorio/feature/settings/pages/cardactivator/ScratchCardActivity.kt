/*
 * Runs the screen where a user types a scratch-card activation code and submits it. In onCreate
 * the activity sets its layout, builds a ViewHolder that finds the views and sends button clicks
 * to CardActivatorViewModel, then subscribes to the view model's observables. Those observables
 * drive the screen: info texts go into the description switcher, activation responses either swap
 * in the result fragment or open an error dialog, error types open a connection or configuration
 * dialog, and progress visibility also controls focus and back handling. The ViewHolder must exist
 * before any of these callbacks touch views, which is why it is created before the observers are
 * registered.
 */
package com.zenrorio.feature.settings.pages.cardactivator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.ScratchCardResult
import com.zenrorio.databinding.ActivityActivatorCardBinding
import com.zenrorio.feature.dialog.ErrorActivateDialog
import com.zenrorio.feature.dialog.ErrorActivateDialogImpl
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.feature.settings.pages.cardactivator.interfaces.ScratchCardView
import com.zenrorio.tools.helpers.ResourceHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import retrofit2.Response
import kotlin.LazyThreadSafetyMode

class ScratchCardActivity : SignalStateActivity<ActivityActivatorCardBinding>(R.layout.activity_activator_card),
        ScratchCardView, KoinComponent {
    companion object {
        /**
         * Log tag for every App.logger call in this class.
         */
        private val TAG = ScratchCardActivity::class.java.simpleName
    }

    /**
     * Stays null until onCreate, and every use goes through ?., so a callback that runs before
     * then changes nothing.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Created on first access through Koin; onCreate reaches it before the ViewHolder's click
     * listener can.
     */
    private val cardActivatorViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<CardActivatorViewModel>()
    }
    /**
     * Shown only for failed activation responses; errorDialog below handles connection and address
     * errors.
     */
    private val errorResultDialog: ErrorActivateDialog = ErrorActivateDialogImpl()
    private val errorDialog: ErrorDialog = ErrorDialogImpl()
    override val binding: ActivityActivatorCardBinding by viewBinding(ActivityActivatorCardBinding::bind, R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be in place before findViewById on the next line, or ViewHolder would
        // get a null root.
        setContentView(R.layout.activity_activator_card)
        viewHolder = ViewHolder(findViewById(R.id.container))
        cardActivatorViewModel.getInfoTexts()
        // Each emission is a pair of error type and message, handed straight to showErrorDialog.
        cardActivatorViewModel.errorObservable.observe(this) { (first, second) -> showErrorDialog(first, second) }
        // The boolean decides which dialog opens, so every emission shows one: true gives
        // NO_INTERNET and false gives NO_SERVER.
        cardActivatorViewModel.isNoInternetConnectionObservable.observe(this) { adaptationInternetErrorForDialog(it) }
        cardActivatorViewModel.mdsConnectionStateObserver.observe(this) { updateSignalState(it) }
        // The success and error activation streams both end in showResultMessage, which chooses
        // the outcome from the response itself.
        cardActivatorViewModel.activateCardObservable.observe(this) { (first, second) -> showResultMessage(first, second) }
        cardActivatorViewModel.errorActivateCardObservable.observe(this) { (first, second) ->
            showResultMessage(
                    first,
                    second
            )
        }
        cardActivatorViewModel.infoTextObservable.observe(this) { setInfoText(it) }
        // The value is a View visibility constant. While the bar is VISIBLE, it takes focus and
        // points its right focus neighbour at itself, so D-pad right keeps focus on the bar during
        // loading.
        cardActivatorViewModel.progressBarVisibilityObserver.observe(this) { visibility ->
            App.logger.d(TAG, "progressbar visibility: ${visibility == View.VISIBLE}")
            viewHolder?.progressBar?.visibility = visibility
            if (visibility == View.VISIBLE) {
                viewHolder?.progressBar?.apply {
                    requestFocus()
                    nextFocusRightId = id
                }
            }
        }
    }

    private fun setInfoText(message: String) {
        viewHolder?.descriptionSwitcher?.setText(message)
    }

    override fun onBackPressed() {
        // Back is ignored while loading. If viewHolder is still null, the comparison is null !=
        // VISIBLE, so back goes through.
        if (viewHolder?.progressBar?.visibility != View.VISIBLE) {
            App.logger.d(
                    TAG,
                    "pressed back when progressbar hide"
            )
            super.onBackPressed()
        }
    }

    /**
     * Chooses by HTTP success rather than by which observable fired. A 2xx response replaces the
     * container content with FragmentActivateCardResult carrying the message. Any other response
     * opens the activation error dialog, using the default activation_code_error string when the
     * message is empty.
     */
    override fun showResultMessage(result: Response<ScratchCardResult>, message: String) {
        if (result.isSuccessful) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, FragmentActivateCardResult.newInstance(message))
                    .commit()
        } else {
            errorResultDialog.showErrorDialog(if (message.isEmpty()) resources.getString(R.string.activation_code_error) else message, this)
        }
    }

    override fun clearBundle() {
        // Removes the ChannelItem and EpgEvent extras only when an intent is present.
        if (intent != null) {
            intent.removeExtra("ChannelItem")
            intent.removeExtra("EpgEvent")
        }
    }

    private fun adaptationInternetErrorForDialog(isNoInternetConnection: Boolean) {
        if (isNoInternetConnection) {
            showErrorDialog(CardActivatorViewModel.ErrorType.NO_INTERNET)
        } else {
            showErrorDialog(CardActivatorViewModel.ErrorType.NO_SERVER)
        }
    }

    /**
     * Only DRM_ERROR reads the message, falling back to a default string when it is empty; the
     * other handled types always use fixed resources. Types not listed here show nothing.
     */
    override fun showErrorDialog(error: CardActivatorViewModel.ErrorType, message: String) {
        when (error) {
            CardActivatorViewModel.ErrorType.NO_INTERNET -> {
                val errorMessage = resources.getString(R.string.msg_err_nointernet)
                // NO_INTERNET is the only case that passes true for isAllConnectionOffline.
                createDialog(errorMessage, true)
            }
            CardActivatorViewModel.ErrorType.NO_SERVER -> {
                val errorMessage = resources.getString(R.string.activation_code_esb_no_access_error)
                createDialog(errorMessage)
            }
            CardActivatorViewModel.ErrorType.DRM_ERROR -> {
                val errorMessage = if (message.isEmpty()) resources.getString(R.string.token_drm_general_error) else message
                createDialog(errorMessage)
            }
            CardActivatorViewModel.ErrorType.NO_MDS_FOR_URL -> {
                val errorMessage = resources.getString(R.string.mobile_api_address_no_mds_error)
                createDialog(errorMessage)
            }
            CardActivatorViewModel.ErrorType.NO_URL -> {
                val errorMessage = resources.getString(R.string.mobile_api_null_error)
                createDialog(errorMessage)
            }
            else -> {
            }
        }
    }

    /**
     * The flag defaults to false, so every caller except the NO_INTERNET case passes false.
     */
    private fun createDialog(message: String, isAllConnectionOffline: Boolean = false) {
        errorDialog.showErrorDialog(message, isAllConnectionOffline, this)
    }

    /**
     * Inner class, so it can use the activity's view model and applicationContext. Its fields stay
     * null when a view id is missing from the layout.
     */
    inner class ViewHolder(private val rootView: View) {
        var titleSwitcher: TextSwitcher? = null
        var secondTitleSwitcher: TextSwitcher? = null
        var progressBar: ProgressBar? = null
        var descriptionSwitcher: TextSwitcher? = null
        var textInputLayoutId: TextInputLayout? = null
        var etIdentification: EditText? = null
        var btnAuth: Button? = null

        /**
         * Shared duration for every switcher's in and out animation.
         */
        private val animationDurationMillis = 200


        /**
         * initViews must run first, because the listeners and factories below work on the fields
         * it fills in.
         */
        init {
            initViews()
            attachListeners()
            setTitleSwitcherFactory()
            setSecondTitleSwitcherFactory()
            setDescriptionSwitcherFactory()
        }

        private fun setDescriptionSwitcherFactory() {
            // TextSwitcher asks this factory for the two TextViews it alternates between; each one
            // is themed through ContextThemeWrapper and then has its colour set.
            descriptionSwitcher?.setFactory {
                TextView(ContextThemeWrapper(rootView.context, R.style.ActivatorDescription), null, 0).apply {
                    setTextColor(
                            ContextCompat.getColor(
                                    applicationContext,
                                    R.color.lighten60
                            )
                    )
                }
            }

            // Fades replace the current description whenever setInfoText is called.
            val fadeIn = AnimationUtils.loadAnimation(rootView.context, android.R.anim.fade_in)
            val fadeOut = AnimationUtils.loadAnimation(rootView.context, android.R.anim.fade_out)
            fadeIn.duration = animationDurationMillis.toLong()
            fadeOut.duration = animationDurationMillis.toLong()
            descriptionSwitcher?.inAnimation = fadeIn
            descriptionSwitcher?.outAnimation = fadeOut
        }

        private fun setTitleSwitcherFactory() {
            titleSwitcher?.setFactory {
                TextView(ContextThemeWrapper(rootView.context, R.style.ActivatorBreadCrumb), null, 0)
            }

            val slideInLeft = AnimationUtils.loadAnimation(rootView.context, android.R.anim.slide_in_left)
            val slideOutRight = AnimationUtils.loadAnimation(rootView.context, android.R.anim.slide_out_right)
            slideInLeft.duration = animationDurationMillis.toLong()
            slideOutRight.duration = animationDurationMillis.toLong()
            titleSwitcher?.inAnimation = slideInLeft
            titleSwitcher?.outAnimation = slideOutRight
            // Set after the animations, so the initial title already uses the configured switcher.
            titleSwitcher?.setText(ResourceHelper.getString(R.string.activator_title))
        }

        private fun setSecondTitleSwitcherFactory() {
            secondTitleSwitcher?.setFactory {
                TextView(ContextThemeWrapper(rootView.context, R.style.ActivatorTitle), null, 0)
            }
            val slideInLeft = AnimationUtils.loadAnimation(rootView.context, android.R.anim.slide_in_left)
            val slideOutRight = AnimationUtils.loadAnimation(rootView.context, android.R.anim.slide_out_right)
            slideInLeft.duration = animationDurationMillis.toLong()
            slideOutRight.duration = animationDurationMillis.toLong()
            secondTitleSwitcher?.inAnimation = slideInLeft
            secondTitleSwitcher?.outAnimation = slideOutRight
            secondTitleSwitcher?.setText(ResourceHelper.getString(R.string.activation_code_header))
        }

        private fun attachListeners() {

            // Sends the field's current text on every click; this class does not check the code
            // itself.
            btnAuth?.setOnClickListener { cardActivatorViewModel.activateCodeClicked(etIdentification?.text.toString()) }

            etIdentification?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The button takes the focus once a number is typed, updated after every edit.
                    btnAuth?.isFocusable = !s.isNullOrEmpty()
                }
            })
        }

        /**
         * Looks up views under the container root rather than through binding, so an id that is
         * not found leaves its field null.
         */
        private fun initViews() {
            titleSwitcher = rootView.findViewById(R.id.breadCrumb)
            secondTitleSwitcher = rootView.findViewById(R.id.title)
            progressBar = rootView.findViewById(R.id.progress_bar)
            descriptionSwitcher = rootView.findViewById(R.id.description)
            textInputLayoutId = rootView.findViewById(R.id.text_id_layout)
            etIdentification = rootView.findViewById(R.id.edit_text_id)
            btnAuth = rootView.findViewById(R.id.only_ott_tv_action_auth)
        }
    }
}
