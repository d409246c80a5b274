/*
 * Declares the settings store contract: login, PIN, last-update time and in-app configuration
 * state, all read and written through properties.
 */
package com.zenrorio.settings

import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.settings.model.AgeLimitConfig
import com.zenrorio.settings.model.AgeLimitConfigImpl
import com.zenrorio.settings.model.Settings
import com.zenrorio.settings.model.constants.LoginType

interface SettingsRepository {

    var isNeedLoadPast: Boolean

    var lastLogin: String

    var lastTimeUpdate: Long

    /**
     * When this configuration is null, ageLimitConfig is null too; otherwise its ageLimitStart and
     * ageLimitDuration are converted to Long.
     */
    var inAppConfiguration: Settings?

    val ageLimitConfig: AgeLimitConfig?
        get() = inAppConfiguration?.let { AgeLimitConfigImpl(it.ageLimitStart.toLong(), it.ageLimitDuration.toLong()) }

    val currencyString: String

    val watchPointSendingInterval: Int?

    var currentPin: String?

    var isPinActive: Boolean

    val isProDgEnabled: Boolean

    var isRememberLogin: Boolean

    var currentLoginType: LoginType

    fun getBoMessageForKeyOrNull(key: BoMessages): String?

}
