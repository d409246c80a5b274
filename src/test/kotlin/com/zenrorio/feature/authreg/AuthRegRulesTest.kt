/*
 * Checks the input rules of the sign-in and registration view models directly, without any screen.
 * Each test takes a view model from Koin, feeds it input and drains the main looper so posted
 * values land, then reads what the view model exposes. The start page's test sets currentFormat
 * before validateInput, so the same digits are judged by the phone rule or the id rule. Its
 * expected messages are read from the app's own strings.
 */
package com.zenrorio.feature.authreg

import android.os.Looper
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.auth.sms.GuidedAuthSmsViewModel
import com.zenrorio.feature.authreg.pages.helpers.TextFormat
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatterImpl
import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsViewModel
import com.zenrorio.feature.authreg.pages.start.GuidedAuthRegStartViewModel
import com.zenrorio.start.TV_SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Robolectric with the app: the steps' view models come from its Koin modules and post their messages from its strings.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class AuthRegRulesTest {

    @After
    fun tearDown() {
        // Stops Koin after every test so the next test's view models come from a fresh graph
        // instead of sharing LiveData state with this one.
        stopKoin()
    }

    /**
     * Values the view models post appear only once the main looper has run its queue, so each
     * assertion follows a call to this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun `the start page enables NEXT for any input and checks it as a phone or an id by its format`() {
        val viewModel = get<GuidedAuthRegStartViewModel>(GuidedAuthRegStartViewModel::class.java)
        val formatter = TextViewFormatterImpl()
        // Empty input leaves NEXT disabled; any non-empty text enables it whatever its format, as
        // the three digits below show even though they fail validation.
        viewModel.verifyPhoneDreId("")
        idle()
        assertEquals(false, viewModel.isActionOkEnabled.value)

        val errors = ArrayList<String?>()
        // The observer records every error value, null included, so errors.last() is the latest
        // verdict and null means the input passed.
        viewModel.errorLoginText.observeForever { errors.add(it) }
        // Under the phone format, 3 digits get the must-contain message and 9 digits clear the
        // error to null.
        viewModel.currentFormat = TextFormat.Phone(formatter.phoneMask)
        viewModel.verifyPhoneDreId("912")
        viewModel.validateInput()
        idle()
        assertEquals(true, viewModel.isActionOkEnabled.value)
        assertEquals(string(R.string.register_err_phone_invalid_mustcon), errors.last())
        viewModel.verifyPhoneDreId("912345678")
        viewModel.validateInput()
        idle()
        assertNull(errors.last())

        // An id must have its 14 digits.
        viewModel.currentFormat = TextFormat.DreId(formatter.idMask)
        // Ten digits are four short, so the id error replaces the null left by the valid phone.
        viewModel.verifyPhoneDreId("1234567890")
        viewModel.validateInput()
        idle()
        assertEquals(string(R.string.register_err_id_invalid), errors.last())
    }

    @Test
    fun `the sign-in and registration SMS steps enable OK only for a 4-character code`() {
        val auth = get<GuidedAuthSmsViewModel>(GuidedAuthSmsViewModel::class.java)
        val reg = get<GuidedRegSmsViewModel>(GuidedRegSmsViewModel::class.java)
        // Both view models go through the same checks: each pair holds a view model's onSmsChanged
        // and its OK-button LiveData.
        for ((onSms, enabled) in listOf(auth::onSmsChanged to auth.isOkButtonEnabled, reg::onSmsChanged to reg.isOkButtonEnabled)) {
            // null, empty, 3 and 5 characters each leave OK disabled; the code is the assertion
            // message, so a failure names its case.
            for (code in listOf(null, "", "123", "12345")) {
                onSms(code)
                idle()
                assertFalse("$code", enabled.value!!)
            }
            // Exactly four characters enable OK.
            onSms("1234")
            idle()
            assertTrue(enabled.value!!)
        }
    }
}
