/*
 * Six enum constants naming keys for stored settings, such as PIN and login values.
 */
package com.zenrorio.tools.helpers.constant

enum class SettingsKeys {
    IS_NEED_LOAD_PAST,
    EPG_LAST_UPDATE_TIME,
    REMEMBER_LOGIN,
    ACTIVE_PIN,
    CURRENT_PIN,
    LOGIN_TYPE
}
