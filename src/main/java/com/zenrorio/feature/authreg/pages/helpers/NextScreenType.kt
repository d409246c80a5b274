/*
 * Describes which screen comes after a login step. Each case carries the login and a ScreenType
 * tag, and the device list or SMS text is carried only by the cases that need it. Both LoginBySms
 * cases keep the default IS_UNDEFINED tag.
 */
package com.zenrorio.feature.authreg.pages.helpers

import com.zenrorio.registration.model.Device

sealed class NextScreenType(val login: String, val screenType: ScreenType = ScreenType.IS_UNDEFINED) {

    class Devices(login: String, val devices: List<Device>) : NextScreenType(login, ScreenType.IS_DEVICES)

    class MoreThenFourIds(login: String) : NextScreenType(login, ScreenType.IS_DEVICES_MORE_FOR)

    sealed class LoginBySms(login: String, val smsMessage: String) : NextScreenType(login) {
        class Phone(login: String, smsMessage: String): LoginBySms(login, smsMessage)
        class Id(login: String, smsMessage: String): LoginBySms(login, smsMessage)
    }

    class RegistrationByPhoneNoId(login: String) : NextScreenType(login, ScreenType.IS_REG_PHONE_NO_ID)
    class RegistrationById(login: String) : NextScreenType(login, ScreenType.IS_REG_ID)
    class RegistrationByPhone(login: String) : NextScreenType(login, ScreenType.IS_REG_PHONE)
}
