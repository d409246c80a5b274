/*
 * Checks an e-mail address with MailValidator and reports through two LiveData streams: emailError
 * carries the invalid-address text or null, and email receives an address only when
 * validateEmailAndContinue accepts it. Every update uses postValue, so values reach observers
 * later on the main thread, and only the last value posted before delivery is seen.
 */
package com.zenrorio.feature.pay.pages.mail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.validator.MailValidator

class InputMailViewModel(
    private val mailValidator: MailValidator
) : ViewModel() {

    /**
     * Looked up once when the view model is built, so the text stays fixed for its lifetime.
     */
    private val errorMailInvalid = ResourceHelper.getString(R.string.register_err_email_invalid)
    private val _emailError = MutableLiveData<String>()
    private val _email = MutableLiveData<String>()
    val email: LiveData<String> = _email
    val emailError: LiveData<String> = _emailError

    private fun isValidEmail(target: CharSequence): Boolean {
        return mailValidator.validate(target.toString()).isValid()
    }

    fun validateEmail(email: String) {
        // Because of postValue, clearing here and then posting the invalid text in the same call
        // means observers see only the error; for example, "abc" ends with the error shown.
        clearMailError()
        if (email.isEmpty()) {
            clearMailError()
        } else {
            validate(email)
        }
    }

    /**
     * Empty input is not short-circuited here, unlike in validateEmail, so the validator alone
     * decides.
     */
    fun validateEmailAndContinue(email: String) {
        validate(
            target = email,
            doOnSuccess = { _email.postValue(email) }
        )
    }

    /**
     * With doOnSuccess null, as it is from validateEmail, a valid address only clears the error.
     */
    private fun validate(
        target: CharSequence,
        doOnSuccess: (() -> Unit)? = null,
    ) {
        if (isValidEmail(target)) {
            onMailValid(doOnSuccess)
        } else {
            mailInvalidError()
        }
    }

    private fun onMailValid(doOnSuccess: (() -> Unit)?) {
        clearMailError()
        doOnSuccess?.invoke()
    }

    fun clearMailError() {
        _emailError.postValue(null)
    }

    private fun mailInvalidError() {
        _emailError.postValue(errorMailInvalid)
    }
}
