/*
 * Wraps FirebaseAnalytics as a process-wide singleton that logs events and sets user properties.
 * The single instance is built once, from the app context inside HOLDER, and reached through
 * instance or getInstance. Each getMessageBuilder call returns a fresh MessageBuilder that
 * collects string parameters, and its sendEvent turns them into a Bundle for logEvent.
 */
package com.zenrorio.feature.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenrorio.App
import com.zenrorio.settings.SettingsRepository
import org.koin.java.KoinJavaComponent.inject
import java.util.Locale

/**
 * Proxy class for logging events.
 *
 */
class FirebaseHelperImpl private constructor() : FirebaseHelper {
    /**
     * Assigned only by the secondary constructor; if it is left unset, any use throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Koin resolves this lazily, on its first read in updateFirebaseProperties.
     */
    private val settingsRepository: SettingsRepository by inject(SettingsRepository::class.java)

    private constructor(mFirebaseAnalytics: FirebaseAnalytics) : this() {
        this.mFirebaseAnalytics = mFirebaseAnalytics
    }

    private object HOLDER {
        /**
         * Built on first access of HOLDER, so App.context must already be set by then.
         */
        val instance = FirebaseHelperImpl(FirebaseAnalytics.getInstance(App.context))
    }

    override fun getMessageBuilder(): MessageBuilder = MessageBuilder(mFirebaseAnalytics)

    /**
     * Property form of getMessageBuilder for Kotlin callers: a new builder on every read.
     */
    @get:JvmName("messageBuilderProperty")
    val messageBuilder: MessageBuilder
        get() = getMessageBuilder()

    /**
     * Update firebase auth_type property depends of current session auth_type
     */
    override fun updateFirebaseProperties() {
        // Stores the login type's enum constant name, lowercased with the default locale.
        mFirebaseAnalytics.setUserProperty(FirebaseHelper.UserProperty.AUTH_TYPE.property, settingsRepository.currentLoginType.name.lowercase(Locale.getDefault()))
        mFirebaseAnalytics.setUserProperty(FirebaseHelper.UserProperty.DEVICE.property, if (App.instance.modeTv) "DEVICE_TYPE_TV" else "DEVICE_TYPE_MOBILE")
    }

    open class MessageBuilder(val mFirebaseAnalytics: FirebaseAnalytics) {

        class EventNotSetException(message: String) : IllegalArgumentException(message)

        /**
         * Kept in insertion order, so for a repeated key the later putString overwrites the
         * earlier one: ("a","1") then ("a","2") logs a=2.
         */
        private val params: ArrayList<Pair<String, String>> = ArrayList()
        private var event: String? = null

        private fun getBundle() = Bundle()

        fun addParam(param: String, value: String): MessageBuilder {
            params.add(Pair(param, value))
            return this
        }

        fun setEvent(event: String): MessageBuilder {
            this.event = event
            return this
        }

        private fun createMessage() = getBundle().also { innerParams ->
            params.forEach { innerParams.putString(it.first, it.second) }
        }

        /**
         * Uses the argument and ignores any event from setEvent; params are not cleared, so the
         * builder can be sent again.
         */
        fun sendEvent(event: String) {
            mFirebaseAnalytics.logEvent(event, createMessage())
        }

        /**
         * Throws EventNotSetException if setEvent was never called.
         */
        fun sendEvent() {
            this.event?.also { mFirebaseAnalytics.logEvent(it, createMessage()) }
                ?: throw EventNotSetException("To send event please specify Event")
        }
    }

    companion object {
        /**
         * by lazy uses the default synchronized mode, so concurrent first reads get one instance.
         */
        @get:JvmName("instanceProperty")
        val instance: FirebaseHelperImpl by lazy { HOLDER.instance }

        /**
         * Accessor form of instance, for callers written against the Java-style getter.
         */
        fun getInstance(): FirebaseHelperImpl = instance
    }
}
