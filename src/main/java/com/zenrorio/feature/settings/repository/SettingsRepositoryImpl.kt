/*
 * Stores user settings in shared preferences and holds the server-supplied Settings in memory.
 * Assigning inAppConfiguration copies the resolved currency string into AppConstants and
 * re-registers the "esb" and "mobile-api" Retrofit domains. The currency, the ProDG flag, the
 * blackout messages and the watch-point interval are read from the configuration on every access.
 * Until a configuration is set, they fall back to the constructor's currency code, false, the
 * string resource and null.
 */
package com.zenrorio.feature.settings.repository

import com.zenrorio.R
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.proto.util.logi
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Settings
import com.zenrorio.settings.model.constants.GsopServices
import com.zenrorio.settings.model.constants.LoginType
import com.zenrorio.showcase.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.SettingsKeys.ACTIVE_PIN
import com.zenrorio.tools.helpers.constant.SettingsKeys.CURRENT_PIN
import com.zenrorio.tools.helpers.constant.SettingsKeys.EPG_LAST_UPDATE_TIME
import com.zenrorio.tools.helpers.constant.SettingsKeys.IS_NEED_LOAD_PAST
import com.zenrorio.tools.helpers.constant.SettingsKeys.LOGIN_TYPE
import com.zenrorio.tools.helpers.constant.SettingsKeys.REMEMBER_LOGIN
import com.zenrorio.tools.helpers.util.constants.AppConstants

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import unnamed.FeatureConfig

class SettingsRepositoryImpl(
    private val sharedPrefProvider: SharedPrefProvider,
    private val defaultCurrencyCode: String,
) : SettingsRepository {

    override var inAppConfiguration: Settings? = null
        set(value) {
            // The field must be assigned before the calls below, because currencyString and both
            // URL updates read inAppConfiguration. Assigning null resets the currency to
            // defaultCurrencyCode but leaves the registered domains unchanged.
            field = value
            logi("inAppConfiguration updated: $value", "SettingsRepository")
            AppConstants.rubUnicode = currencyString
            updateEsbPaymentUrl()
            updateMobileApiUrl()
        }

    override var currentLoginType: LoginType
        get() {
            val result =
                sharedPrefProvider.getString(LOGIN_TYPE.name, LoginType.UNAUTHORIZED.name)
            // valueOf throws IllegalArgumentException if the stored text is not a LoginType name.
            return LoginType.valueOf(result ?: LoginType.UNAUTHORIZED.name)
        }
        set(value) {
            sharedPrefProvider.saveString(LOGIN_TYPE.name, value.name)
        }
    override val currencyString: String
        get() {
            logd(
                "SettingsRepository currencySymbol: ${inAppConfiguration?.currencySymbol}",
                "SettingsRepository"
            )
            // Fallback order is symbol, then code, then default. For example, a configuration with
            // a null symbol and currencyCode "EUR" yields "EUR".
            return inAppConfiguration?.currencySymbol
                ?: inAppConfiguration?.currencyCode ?: defaultCurrencyCode
        }
    override var lastLogin: String
        get() = sharedPrefProvider.getString("last_success_login", null) ?: ""
        set(value) = sharedPrefProvider.saveString("last_success_login", value)
    /**
     * Returns -1 when no update time has been saved yet.
     */
    override var lastTimeUpdate: Long
        get() = sharedPrefProvider.getLong(EPG_LAST_UPDATE_TIME.name, -1)
        set(value) = sharedPrefProvider.saveLong(EPG_LAST_UPDATE_TIME.name, value)

    override var isRememberLogin: Boolean
        get() = sharedPrefProvider.getBoolean(REMEMBER_LOGIN.name, false)
        set(value) = sharedPrefProvider.saveBoolean(REMEMBER_LOGIN.name, value)

    override var isPinActive: Boolean
        get() = sharedPrefProvider.getBoolean(ACTIVE_PIN.name, false)
        set(value) = sharedPrefProvider.saveBoolean(ACTIVE_PIN.name, value)

    override var currentPin: String?
        get() = sharedPrefProvider.getString(CURRENT_PIN.name, null)
        set(value) = sharedPrefProvider.saveString(CURRENT_PIN.name, value)

    override val isProDgEnabled: Boolean
        get() {
            // A missing configuration or a null disabledServices list counts as disabled, so ProDG
            // stays off until a loaded list leaves out PRODG.
            val disabledByServer =
                inAppConfiguration?.disabledServices?.contains(GsopServices.PRODG) ?: true
            return FeatureConfig.IS_PRODG_ENABLED && disabledByServer.not()
        }

    override fun getBoMessageForKeyOrNull(key: BoMessages): String {
        // Never returns null: when no message has a matching code, it uses the blackout_text
        // resource.
        var result = inAppConfiguration?.messages?.find { it.code == key.code }?.text
            ?: ResourceHelper.getString(R.string.blackout_text)

        // Only BoText5 carries a date. Its replaceKey placeholder is substituted only when the
        // date is non-null; otherwise the text is returned as found.
        if (key is BoMessages.BoText5) {
            key.date?.let {
                result = result.replace(key.replaceKey, it)
            }
        }

        return result
    }

    override val watchPointSendingInterval: Int?
        get() = inAppConfiguration?.watchPointSendingInterval

    override var isNeedLoadPast: Boolean
        get() = sharedPrefProvider.getBoolean(IS_NEED_LOAD_PAST.name, true)
        set(value) = sharedPrefProvider.saveBoolean(IS_NEED_LOAD_PAST.name, value)

    private fun updateEsbPaymentUrl() {
        // A missing or empty URL keeps whatever "esb" domain was registered before.
        inAppConfiguration?.esbUrl?.takeIf { it.isNotEmpty() }?.let { newUrl ->
            RetrofitUrlManager.getInstance().putDomain("esb", fixHost(newUrl))
        }
    }

    private fun updateMobileApiUrl() {
        // The same rule as the esb update applies to the "mobile-api" domain.
        inAppConfiguration?.mobileApiUrl?.takeIf { it.isNotEmpty() }?.let { newUrl ->
            RetrofitUrlManager.getInstance().putDomain("mobile-api", fixHost(newUrl))
        }
    }

    // Prepends https:// when the address has no http(s) scheme
    private fun fixHost(host: String): String {
        return if (!host.startsWith("http") && !host.startsWith("https")) "https://$host" else host
    }
}
