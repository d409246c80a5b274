/*
 * Defines the closed set of registration and authorization statistic events as RawStatisticEvent
 * values, all reported under one group. Events without data are singleton objects whose action
 * comes from a companion constant. The two error events are data classes that carry a code and
 * text in params. Nested sealed classes split them into agreement, common, registration-error and
 * authorization-error groups, so a when over them can be exhaustive.
 */
package com.zenrorio.feature.statistic.authreg

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupRegistration : RawStatisticEvent {

    /**
     * Declared once here and inherited unchanged by every subclass.
     */
    override val group: String = "appregistration"
    /**
     * Default for all object events: an empty map, created per instance. Only the two error data
     * classes override it.
     */
    override val params: Map<String, Any?> = HashMap()

    /**
     * Each subclass passes its action up through the constructor, so every object names itself
     * with one constant.
     */
    sealed class Agreement(override val action: String) : StatisticGroupRegistration() {
        object UiAgreementScreenShown : Agreement(AGREEMENT_SCREEN)
        object UiAgreementAcceptedButtonPressed : Agreement(AGREEMENT_ACCEPTED_BUTTON)
    }

    sealed class Common(override val action: String) : StatisticGroupRegistration() {
        object UiRegScreenShown : Common(REG_SCREEN)

        object UiLoginButtonPressed : Common(LOGIN_BUTTON)
        object UiSmsCodeRepeatButtonPressed : Common(SMS_CODE_REPEAT_BUTTON)
        object UiPhoneEntered : Common(PHONE_ENTERED)
        object UiTricolorIdEntered : Common(TRICOLOR_ID_ENTERED)
        object UiSmsCodeEntered : Common(SMS_CODE_ENTERED)
        object UiLoginAndPassButtonPressed : Common(LOGIN_AND_PASS_BUTTON)
        object UiTricolorIdSelectButtonPressed : Common(TRICOLOR_ID_SELECT_BUTTON)

        object UiRegRepeatButtonPressed : Common(REG_REPEAT_BUTTON)
        object UiShowpassButtonPressed : Common(SHOW_PASSWORD_BUTTON_CLICK)
        object UiRegistrationButtonPressed : Common(REGISTRATION_BUTTON)
        object UiBackButtonPressed : Common(BACK_BUTTON)
        object UiCloseButtonPressed : Common(CLOSE_BUTTON)

        object RegistrationCompleted : Common(REGISTRATION_COMPLETED)
        object AuthorizationCompleted : Common(AUTHORIZATION_COMPLETED)
    }

    sealed class RegEvents(override val action: String) : StatisticGroupRegistration() {
        data class RegistrationError(val code: Int?, val message: String) :
            RegEvents("RegistrationError") {

            /**
             * Stores the code, which may be null, and the message under errorCode and errorText.
             * For example, RegistrationError(404, "x") gives {errorCode=404, errorText=x}. As a
             * data class, equality compares code and message.
             */
            override val params: HashMap<String, Any?> = hashMapOf(
                "errorCode" to code,
                "errorText" to message
            )
        }
    }

    sealed class AuthEvents(override val action: String) : StatisticGroupRegistration() {
        data class AuthorizationError(val code: Int?, val message: String) :
            AuthEvents("AuthorizationError") {

            /**
             * Uses the same keys as RegistrationError, so both errors can be read alike. The
             * action here is the literal "AuthorizationError".
             */
            override val params: HashMap<String, Any?> = hashMapOf(
                "errorCode" to code,
                "errorText" to message
            )
        }
    }


    /**
     * Each constant equals the name of the object that uses it. Renaming an object therefore
     * leaves the reported action unchanged unless its constant is changed too.
     */
    companion object {
        // Constants
        private const val REG_SCREEN = "UiRegScreenShown"

        private const val LOGIN_BUTTON = "UiLoginButtonPressed"
        private const val SMS_CODE_REPEAT_BUTTON = "UiSmsCodeRepeatButtonPressed"
        private const val PHONE_ENTERED = "UiPhoneEntered"
        private const val TRICOLOR_ID_ENTERED = "UiTricolorIdEntered"
        private const val SMS_CODE_ENTERED = "UiSmsCodeEntered"
        private const val LOGIN_AND_PASS_BUTTON = "UiLoginAndPassButtonPressed"
        private const val TRICOLOR_ID_SELECT_BUTTON = "UiTricolorIdSelectButtonPressed"

        private const val REG_REPEAT_BUTTON = "UiRegRepeatButtonPressed"
        private const val SHOW_PASSWORD_BUTTON_CLICK = "UiShowpassButtonPressed"
        private const val REGISTRATION_BUTTON = "UiRegistrationButtonPressed"

        private const val AGREEMENT_SCREEN = "UiAgreementScreenShown"
        private const val AGREEMENT_ACCEPTED_BUTTON = "UiAgreementAcceptedButtonPressed"

        private const val BACK_BUTTON = "UiBackButtonPressed"
        private const val CLOSE_BUTTON = "UiCloseButtonPressed"
        private const val REGISTRATION_COMPLETED = "RegistrationCompleted"
        private const val AUTHORIZATION_COMPLETED = "AuthorizationCompleted"

    }

}
