/*
 * Shows one of several error panels from a single layout, picked by the ErrorType inside the
 * Parcelable Error in the launching intent, and reports the user's choice back as the activity
 * result. onCreate reveals the panel whose view id the type carries. onClick turns the pressed
 * button into an Action extra plus a result code, and finishErrorActivity sets that result and
 * closes the screen. An Error is made either through its Builder or by the Parcel CREATOR, whose
 * read order must mirror writeToParcel.
 */
package com.zenrorio.feature.appstart.helpers

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.ErrorViewBinding
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.tools.helpers.ResourceHelper

class ErrorsActivity : SignalStateActivity<ErrorViewBinding>(R.layout.error_view), View.OnClickListener {
    override val binding by viewBinding(ErrorViewBinding::bind, R.id.container)

    private var btnAction: Button? = null
    private var btnSecondAction: Button? = null
    /**
     * Set in onCreate before any listener is attached, so onClick can read it.
     */
    private lateinit var currentError: ErrorType
    private lateinit var error: Error
    private lateinit var errorView: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // The extra key is the class's simple name, so the sender must put the Error under that
        // same key.
        val ifError = extras?.getParcelable<Error>(Error::class.java.simpleName)

        if (ifError != null) {
            error = ifError
            // A null type in the Error counts as DEFAULT, which closes the screen below.
            currentError = ifError.errorType ?: ErrorType.DEFAULT
            // DEFAULT has no panel to show, so the screen closes at once.
            if (currentError == ErrorType.DEFAULT) {
                finish()
                return
            }
            // Each ErrorType's value is the id of its panel in error_view. The buttons are looked
            // up inside that panel, so every panel can reuse the positive and btn_second_action
            // ids.
            errorView = findViewById(currentError.value)
            errorView.visibility = View.VISIBLE
            btnAction = errorView.findViewById(R.id.positive)
            btnSecondAction = errorView.findViewById(R.id.btn_second_action)

            btnAction?.apply {
                setOnClickListener(this@ErrorsActivity)
                requestFocus()
            }
            // If a panel has no btn_second_action, this is null and the ?. call skips it.
            btnSecondAction?.setOnClickListener(this)

            // Only the custom panels take their title, description, image and button text from the
            // Error. The connection panels keep the texts from their layout.
            if (currentError in arrayOf(ErrorType.CUSTOM_ERROR_ONE_ACTION, ErrorType.CUSTOM_ERROR_TWO_ACTION)) {
                updateErrorView()
            }
        } else {
            finish()
        }
    }

    /**
     * Missing fields are hidden with INVISIBLE rather than GONE, so the panel keeps its layout
     * space.
     */
    private fun updateErrorView() {
        val title = errorView.findViewById<TextView>(R.id.error_title)
        val desc = errorView.findViewById<TextView>(R.id.error_description)
        val ic = errorView.findViewById<ImageView>(R.id.client_image)

        if (error.title != null) {
            title.text = error.title
        } else {
            title.visibility = View.INVISIBLE
        }
        if (error.description != null) {
            desc.text = error.description
        } else {
            desc.visibility = View.INVISIBLE
        }
        if (error.idImage != null) {
            ic.setImageResource(error.idImage!!)
        } else {
            ic.visibility = View.INVISIBLE
        }

        // With no firstButtonName, the positive button shows the repeat-connection string.
        errorView.findViewById<Button>(R.id.positive)
            .text = error.firstButtonName ?: ResourceHelper.getString(R.string.action_repeat_connection)
    }

    /**
     * Back reports finishAutorisationActivityCode with a null data intent, so the result carries
     * no ACTION_TYPE extra.
     */
    override fun onBackPressed() {
        finishErrorActivity(finishAutorisationActivityCode, null)
        super.onBackPressed()
    }

    /**
     * Maps the pressed button to an Action extra and a result code. For example, positive on
     * NO_INTERNET_CONNECTION gives RETRY and 1. Positive on a custom panel whose action is DEFAULT
     * gives CUSTOM and error.errorCode, which is -7733 unless setAction changed it.
     */
    override fun onClick(v: View) {
        val intent = Intent()
        var returnCode: Int
        when (v.id) {
            R.id.positive -> {
                when (currentError) {
                    ErrorType.NO_INTERNET_CONNECTION, ErrorType.NO_GSOP_CONNECTION -> {
                        intent.putExtra(Action.ACTION_TYPE, Action.RETRY)
                        returnCode = 1
                    }
                    ErrorType.CUSTOM_ERROR_ONE_ACTION, ErrorType.CUSTOM_ERROR_TWO_ACTION -> {
                        intent.putExtra(
                            Action.ACTION_TYPE,
                            if (error.action == Action.DEFAULT) Action.CUSTOM else error.action
                        )
                        returnCode = error.errorCode
                    }
                    else -> {
                        // DEFAULT never reaches here, because onCreate finishes first; any other
                        // unmatched type is logged and returns 0.
                        Log.e(TAG, "onClick: ", IllegalArgumentException("unknown ErrorType"))
                        returnCode = 0
                    }
                }
            }
            else -> {
                // Only the two buttons have this listener, so this branch means btn_second_action,
                // which cancels with code 0.
                returnCode = 0
                intent.putExtra(Action.ACTION_TYPE, Action.CANCEL)
            }
        }

        finishErrorActivity(returnCode, intent)
    }

    /**
     * Both click and back set the result here before finish(), so it is in place when the activity
     * closes.
     */
    private fun finishErrorActivity(resultCode: Int, intent: Intent?) {
        App.logger.d(TAG, "finishErrorActivity: $resultCode")
        setResult(resultCode, intent)
        finish()
    }

    /**
     * These values are put into the result intent as enum extras under ACTION_TYPE.
     */
    enum class Action {
        DEFAULT, ANOTHER_ERROR, RETRY, CUSTOM, GO_WITHOUT_AUTH, CANCEL;

        companion object {
            const val ACTION_TYPE = "action_type"
        }
    }

    /**
     * The constructor defaults give a DEFAULT type and actions, no texts or image, and
     * finishAutorisationActivityCode as the result code.
     */
    class Error(
        var errorType: ErrorType? = ErrorType.DEFAULT,
        var action: Action? = Action.DEFAULT,
        var secondAction: Action? = Action.DEFAULT,
        var title: String? = null,
        var description: String? = null,
        var firstButtonName: String? = null,
        var errorCode: Int = finishAutorisationActivityCode,
        var idImage: Int? = null
    ) : Parcelable {

        override fun describeContents(): Int { return 0 }

        // Nullable values are written with a leading presence flag (0 = null, 1 = value follows)
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (errorType == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeString(errorType!!.name)
            }
            if (action == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeString(action!!.name)
            }
            if (secondAction == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeString(secondAction!!.name)
            }
            // Strings need no flag, because writeString accepts null and readString gives it back.
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeString(firstButtonName)
            parcel.writeInt(errorCode)
            if (idImage == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(idImage!!)
            }
        }

        /**
         * Mutates the Error that created it, and build() returns that same instance. secondAction
         * has no setter here, so it keeps its default.
         */
        inner class Builder {
            fun setTitle(title: String?): Builder {
                this@Error.title = title
                return this
            }
            fun setDescription(description: String?): Builder {
                this@Error.description = description
                return this
            }
            fun setFirstActionButtonName(buttonName: String?): Builder {
                this@Error.firstButtonName = buttonName
                return this
            }
            /**
             * The action and its code are set together, because onClick returns errorCode
             * alongside this action.
             */
            fun setAction(action: Action?, errorCode: Int): Builder {
                this@Error.errorCode = errorCode
                this@Error.action = action
                return this
            }
            fun setErrorType(errorType: ErrorType?): Builder {
                this@Error.errorType = errorType
                return this
            }
            fun setImage(idImage: Int?): Builder {
                this@Error.idImage = idImage
                return this
            }
            fun build(): Error { return this@Error }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Error> {
                // Arguments are evaluated left to right, so each readInt flag is read before its
                // value, in exactly the order writeToParcel wrote them. Reordering either side
                // shifts every later field.
                override fun createFromParcel(parcel: Parcel): Error {
                    return Error(
                        if (parcel.readInt() == 0) null else ErrorType.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else Action.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else Action.valueOf(parcel.readString()!!),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }
                override fun newArray(size: Int): Array<Error?> {return arrayOfNulls(size)}
            }

            /**
             * Starts from a default Error, so any field not set through the Builder keeps its
             * constructor default.
             */
            fun newBuilder(): Builder { return Error().Builder() }
        }
    }

    /**
     * value is the panel's view id. DEFAULT's -1 is never looked up, since onCreate finishes
     * first.
     */
    enum class ErrorType(val value: Int) {
        DEFAULT(-1),
        NO_INTERNET_CONNECTION(R.id.error_internet_connection),
        NO_GSOP_CONNECTION(R.id.error_stb_connection),
        CUSTOM_ERROR_ONE_ACTION(R.id.error_custom_one_action),
        CUSTOM_ERROR_TWO_ACTION(R.id.error_custom_two_action);
    }

    companion object {
        /**
         * The default Error result code and the result sent on back press.
         */
        const val finishAutorisationActivityCode = -7733
        private const val TAG: String = "ErrorsActivity"
    }
}
