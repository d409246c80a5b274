/*
 * Wraps the Walle DRM library behind DrmInteractor as one process-wide object: building it
 * registers it as Walle's listener and starts Walle, and every per-instance call then uses the
 * same INSTANCE_ID. The login, SMS, token and logout flows turn Walle results or DrmExceptions
 * into DrmResult values, with failures passed through DRMCode and DrmErrorMapperImpl. After most
 * authentication changes, setAuthorizedStatus reads the domain type and publishes it, plus the
 * authorization flag, on ChangeContentSubjects, and starts a last-watch sync for a constant
 * domain. Many getters fall back to an empty string, map or EMPTY_INFO when the device is not
 * authorized or Walle fails.
 */
package com.zenrorio.feature.drm

import android.bluetooth.BluetoothAdapter

import com.zenrorio.App
import com.zenrorio.BuildConfig
import com.zenrorio.R
import com.zenrorio.feature.authreg.drm.DrmErrorMapperImpl
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.feature.tvguide.providers.channel.ChangeContentSubjects
import com.zenrorio.kotlinutil.coResultOf
import com.zenrorio.kotlinutil.doOnError
import com.zenrorio.kotlinutil.doOnSuccess
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOr
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.map
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.util.UrlConstant
import com.zenrorio.util.statistic.HeaderProvider
import com.zenrorio.walle.AppType
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.DeviceType
import com.zenrorio.walle.DomainDevice
import com.zenrorio.walle.DomainType
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.EventInfo
import com.zenrorio.walle.PersonalOfficeInfo
import com.zenrorio.walle.SessionToken
import com.zenrorio.walle.Subscription
import com.zenrorio.walle.UserMessage
import com.zenrorio.walle.Walle
import com.zenrorio.walle.WalleNotifications
import com.zenrorio.watch.last.LastWatchSyncGateway

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * The constructor is private, so Holder is the only place an instance is built; the error mapper
 * comes from Koin there.
 */
class DrmInteractorImpl private constructor(
    private val drmErrorMapperImpl: DrmErrorMapperImpl,
) : DrmInteractor, WalleNotifications, HeaderProvider, KoinComponent {

    /**
     * Logout sets this to true when it starts and clears it only on success, so after a failed
     * logout it stays true until setLogoutProcess(false) is called.
     */
    private var logoutProcess: Boolean = false

    /**
     * Resolved through Koin on first use, not at construction, so Koin must be running before the
     * first sync or statistic is sent.
     */
    private val lastWatchSyncGateway: LastWatchSyncGateway by inject()
    private val statisticSender: StatisticSender by inject()

    companion object {
        // Every per-instance Walle call passes this id, so this object drives a single Walle
        // instance.
        private const val INSTANCE_ID = 0L

        private const val DRM_INIT_DELAY_IN_MILLIS = 10000L

        // Built once when the companion object is initialised, which reads the string resource at
        // that moment.
        private val SERVER_ERROR = DrmException(ResourceHelper.getString(R.string.msg_err_nogsop), DRMCode.NOT_CONNECTED_TO_SERVER_13004.code)

        private const val TAG = "DrmIntImpl INJECTOR"

        // Reading this forces the Holder object to initialise, which creates the instance and with
        // it starts Walle.
        @JvmStatic
        val instance: DrmInteractor by lazy { Holder.INSTANCE }

        @JvmStatic
        val EMPTY_INFO = PersonalOfficeInfo("", "", "", "")

        private const val EMPTY_STRING = ""

        private const val KEY = 0

        private const val TAG_ERROR = "DrmInteractorImpl_ERROR"
    }

    class InitDrmResult(val message: String)

    /**
     * The listener is registered before start, so any notification Walle sends while starting
     * already has a receiver.
     */
    init {
        Walle.setWalleListener(this)
        startWalle()
    }

    /**
     * Forwards the raw status list unchanged to the content-status subject for the rest of the
     * app.
     */
    override fun contentStatusChanged(instanceId: Long, statuses: MutableList<ContentDescription>) {
        logd(StringBuilder().also { msg ->
            msg.append("contentStatusChanged").append(" arguments: [").apply {
                append(instanceId)
                append(", ")
                append(statuses)
            }.append("]")
        }.toString(), TAG)
        ChangeContentSubjects.contentStatusesChangedBehaviorSubject.onNext(statuses)
    }

    override fun domainDevicesChanged(instanceId: Long, domainDevices: MutableList<DomainDevice>) {}

    override fun domainDevicesChanged(instanceId: Long, error: UserMessage) {}

    override fun drmStatusChanged(instanceId: Long, status: UserMessage) {
        logd("AUTHFLOW: drmStatusChanged: $status", TAG)
    }

    override fun enterInDomain(instanceId: Long, domainCode: String, domainType: DomainType) {
        logd("enterInDomain $domainCode $domainType", TAG)
    }

    override fun requestStatisticsReceived(instanceId: Long, code: Int, url: String) {}

    /**
     * Each Walle event is reported as a DrmError statistic that carries only the event's
     * errorCode.
     */
    override fun setEvent(instanceId: Long, error: EventInfo) {
        logd("setEvent: $instanceId event: $error", TAG)
        statisticSender.sendStatistic(StatisticGroupOperationState.DrmError(error.errorCode))
    }

    override fun showNotification(instanceId: Long, message: UserMessage) {}

    override fun subscriptionsChanged(instanceId: Long, subs: MutableList<Subscription>) {
        logd("subscriptionsChanged:$instanceId event: $subs", TAG)
    }

    override fun wasDestroyedInstance(instanceId: Long) {
        logd("wasDestroyedInstance: $instanceId", TAG)
    }

    private fun startWalle() {
        // BluetoothAdapter.getDefaultAdapter() returns null on hardware without Bluetooth, and
        // then the device name sent to Walle is an empty string.
        Walle.start(App.context, DeviceType.DT_ANDROID_TV, BluetoothAdapter.getDefaultAdapter()?.name ?: EMPTY_STRING)
        Walle.setUserAgent("ant/2.5.176/android")
    }

    /**
     * The order matters: the old instance is deinitialised first, the server address may then be
     * overridden, and only then is a session created. setAuthorizedStatus runs after
     * createSession, so the published state reflects the new session.
     */
    override suspend fun initDrm(): DrmResult.CreateSession {
        logd("AUTHFLOW: initDrm: ", TAG)
        deInit()
        updateServerAddress()
        logd("AUTHFLOW: initDrm: Finished", TAG)
        return createSession().also { setAuthorizedStatus() }
    }

    /**
     * Runs the block first and then republishes the authorization state, returning the block's
     * value unchanged.
     */
    private fun <T> updateAuthState(block: () -> T): T {
        val result = block()
        setAuthorizedStatus()
        return result
    }

    /**
     * On success the numeric code is mapped through DRMCode.valueOfCode. A DrmException keeps its
     * own code and message, and any other throwable yields a default CreateSession().
     */
    private fun createSession() = coResultOf { Walle.createSession(AppType.AT_OTT, 0, INSTANCE_ID, "ant/2.5.176/android") }
        .map { DrmResult.CreateSession(DRMCode.valueOfCode(it.code), it.text) }
        .getOr {
            (it as? DrmException)?.let { e -> DrmResult.CreateSession(getDrmCode(it), e.message) }
                ?: DrmResult.CreateSession()
        }

    private fun updateServerAddress() {
        // Only when the build flag changeHostOnFly is set; otherwise Walle's server address is
        // left as it is.
        if (BuildConfig.changeHostOnFly) {
            Walle.setServerAddress(AppType.AT_OTT, UrlConstant.MDS_URL_BASE, UrlConstant.ZONE)
        }
    }

    /**
     * Example: with DT_TEMP no sync starts, "DT_TEMP" is published as the domain name, and the
     * auth flag is false. Note that updateAuthorizationStatus queries Walle for the domain type a
     * second time.
     */
    private fun setAuthorizedStatus() {
        getDomainType().let { domainType ->
            if (domainType == DomainType.DT_CONST) {
                updateLastWatchPoints()
            }
            ChangeContentSubjects.domenTypeBehaviourSubject.onNext(domainType.name)
        }
        updateAuthorizationStatus()
    }

    /**
     * Failure maps to DT_UNKNOWN, which makes isAuthorizedAny, isAuthorized and
     * isAuthorizedTemporal all report false.
     */
    private fun getDomainType() =
        coResultOf { Walle.getDomainType(INSTANCE_ID) }.getOrDefault(DomainType.DT_UNKNOWN)

    override fun getDeviceName() =
        coResultOf { isAuthorized().then(Walle.getDeviceInfo(INSTANCE_ID).name, EMPTY_STRING) }.getOrDefault(EMPTY_STRING)

    override fun getContentStatuses() = coResultOf { Walle.getContentStatus(INSTANCE_ID) }.getOrDefault(emptyList())

    override fun getDomainCode() =
        coResultOf { isAuthorizedAny().then(Walle.getDomainCode(INSTANCE_ID), EMPTY_STRING) }.getOrDefault(EMPTY_STRING)

    override fun getCustomerId() = coResultOf { isAuthorized().then(Walle.getCustomerId(INSTANCE_ID), EMPTY_STRING) }.getOrDefault(EMPTY_STRING)

    override fun getHwId() = Walle.getHwId()

    /**
     * Unlike the neighbouring getters this has no result wrapper, so an exception from Walle
     * reaches the caller.
     */
    override fun getToken() = isAuthorizedAny().then(Walle.getDrmToken(INSTANCE_ID), EMPTY_STRING)

    override fun getDrmMetrics(): Map<String, String> = coResultOf { Walle.getMetrics(INSTANCE_ID) }.getOrDefault(emptyMap())

    /**
     * An authorized device gets the instance's headers; otherwise the overload without an instance
     * id is used.
     */
    override fun getDrmHeaders(): Map<String, String> = coResultOf {
        isAuthorized().then(Walle.getHeaders(INSTANCE_ID), Walle.getHeaders())
    }.getOrDefault(emptyMap())

    override fun getPersonalOfficeInfo() = coResultOf { isAuthorized().then(Walle.getPersonalOfficeToken(INSTANCE_ID), EMPTY_INFO) }
        .getOrDefault(EMPTY_INFO)

    /**
     * Each of these three checks asks Walle for the domain type again rather than caching it.
     */
    override fun isAuthorizedTemporal() = getDomainType() == DomainType.DT_TEMP

    override fun isAuthorizedAny() = getDomainType() != DomainType.DT_UNKNOWN

    override fun isAuthorized() = getDomainType() == DomainType.DT_CONST

    private fun updateLastWatchPoints() {
        // Launched in GlobalScope on the IO dispatcher, so setAuthorizedStatus does not wait for
        // the sync and it is not tied to any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            coroutineScope { lastWatchSyncGateway.syncForDomainCode(getDomainCode()) }
        }
    }

    override fun isLogoutProcess() = logoutProcess

    override fun setLogoutProcess(isLogoutProcess: Boolean) {
        logoutProcess = isLogoutProcess
    }

    override fun getPersonalOfficeInfo(login: String, pass: String) =
        coResultOf { Walle.getPersonalOfficeToken(INSTANCE_ID, login, pass) }.getOrDefault(EMPTY_INFO)

    @Throws(DrmException::class)
    private fun authSms(login: String, sms: String): UserMessage {
        logd("AUTHFLOW: authSms: ", TAG)
        return Walle.loginSms(INSTANCE_ID, login, sms)
    }

    @Throws(DrmException::class)
    private fun authToken(token: String) = Walle.loginToken(INSTANCE_ID, token)

    @Throws(DrmException::class)
    private fun authLogin(login: String, password: String): UserMessage {
        logd("AUTHFLOW: authLogin: ", TAG)
        return Walle.loginPass(INSTANCE_ID, login, password)
    }

    /**
     * With no result wrapper, a DrmException from Walle propagates; when not authorized the token
     * of EMPTY_INFO is returned.
     */
    @Throws(DrmException::class)
    override fun getTokenOrError() = isAuthorized().then(Walle.getPersonalOfficeToken(INSTANCE_ID), EMPTY_INFO).token

    override fun deInit() {
        logd("AUTHFLOW: deInit: ", TAG)
        Walle.deinit(INSTANCE_ID)
        logd("AUTHFLOW: deInit: finished", TAG)
    }

    /**
     * Decryption errors surface to the caller as DrmException rather than as a default value.
     */
    @Throws(DrmException::class)
    override fun decryptChunk(meta: String, cipherChunk: ByteArray, iv: ByteArray) =
        Walle.decryptChunk(INSTANCE_ID, meta, cipherChunk, iv)

    @Throws(DrmException::class)
    override fun interruptDecryption() {
        Walle.interruptDecryption(INSTANCE_ID)
    }

    @Throws(DrmException::class)
    override fun downloadKey(keyUrl: String) = Walle.downloadMeta(INSTANCE_ID, keyUrl)

    @Throws(DrmException::class)
    override fun getSessionToken(): SessionToken = Walle.getSessionToken(INSTANCE_ID)

    @Throws(DrmException::class)
    override fun getWidevineLicenseUrl() = Walle.getWidevineLicenseUrl()

    @Throws(DrmException::class)
    override fun resetTvSession(contentId: String) {
        Walle.resetTvSession(INSTANCE_ID, contentId)
    }

    /**
     * The flag is raised before calling Walle and cleared only on success. A failure is logged and
     * returned as Failed with its DRMCode, message and mapped app exception. In both cases
     * setAuthorizedStatus republishes the domain state afterwards.
     */
    override suspend fun logout(): DrmResult.Logout {
        setLogoutProcess(true)
        return coResultOf { Walle.logout(INSTANCE_ID) }
            .doOnSuccess { setLogoutProcess(false) }
            .doOnError { logDrmError(it) }
            .map {
                DrmResult.Logout.Success.Logout
            }.getOr { throwable ->
                val drmCode = getDrmCode(throwable)
                val drmExceptionMessage = throwable.message
                val appLogoutException = drmErrorMapperImpl.invoke(throwable)
                DrmResult.Logout.Failed.Logout(drmCode, drmExceptionMessage, appLogoutException)
            }.also {
                setAuthorizedStatus()
            }
    }

    /**
     * Logs the DRMCode name together with its numeric code and attaches the throwable's stack
     * trace.
     */
    private fun logDrmError(throwable: Throwable) {
        val drmCode = getDrmCode(throwable)
        loge("DrmInteractorImpl_ERROR logout $drmCode : code ${drmCode.code}", TAG, throwable)
    }

    /**
     * Success carries Walle's message text. Failure is converted the same way as in logout, and
     * the auth state is republished either way.
     */
    override suspend fun suspAuthWithLoginPass(login: String, password: String): DrmResult.Login =
        coResultOf { authLogin(login, password) }.doOnError { logDrmError(it) }
            .map { DrmResult.Login.Success.ByPass(it.text) }
            .getOr {
                val drmCode = getDrmCode(it)
                val drmExceptionMessage = it.message
                val appLogoutException = drmErrorMapperImpl.invoke(it)
                DrmResult.Login.Failed.ByPass(drmCode, drmExceptionMessage, appLogoutException)
            }.also {
                setAuthorizedStatus()
            }

    /**
     * The second parameter is passed to Walle as the SMS code, despite its name.
     */
    override suspend fun authWithLoginSms(login: String, password: String): DrmResult.Login =
        coResultOf { authSms(login, password) }.doOnError { logDrmError(it) }
            .map { DrmResult.Login.Success.BySMS(it.text) }
            .getOr { throwable ->
                val drmCode = getDrmCode(throwable)
                val drmExceptionMessage = throwable.message
                val appLogoutException = drmErrorMapperImpl.invoke(throwable)
                DrmResult.Login.Failed.BySMS(drmCode, drmExceptionMessage, appLogoutException)
            }.also {
                setAuthorizedStatus()
            }

    /**
     * Reinitialises DRM before asking for the phone mask. The expiry is converted to an absolute
     * time: an expiredTime of 300 seconds becomes 300000 ms added to the current time. Unlike the
     * login flows, the auth state is not republished here beyond what initDrm does.
     */
    override suspend fun suspSendPassBySMS(login: String): DrmResult.SendSms {
        initDrm()
        return coResultOf { Walle.requestPhoneMask(INSTANCE_ID, login) }.doOnError { logDrmError(it) }
            .map {
                // expiry is turned into an absolute timestamp in milliseconds
                DrmResult.SendSms.Success(it.message, it.mask, (it.expiredTime * 1000) + System.currentTimeMillis())
            }
            .getOr { throwable ->
                val drmCode = getDrmCode(throwable)
                val drmExceptionMessage = throwable.message
                val appLogoutException = drmErrorMapperImpl.invoke(throwable)
                DrmResult.SendSms.Failed(drmCode, drmExceptionMessage, appLogoutException)
            }
    }

    /**
     * Any throwable that is not a DrmException passes null to valueOfCode.
     */
    private fun getDrmCode(throwable: Throwable) =
        DRMCode.valueOfCode((throwable as? DrmException)?.code)

    @Throws(DrmException::class)
    override suspend fun authWithLoginToken(token: String): DrmResult.Login {
        // Unlike the password and SMS logins, a token login does not call setAuthorizedStatus, so
        // subscribers are not notified of the new state here.
        return coResultOf({ authToken(token) }).doOnError {
            logDrmError(it)
        }.map {
            DrmResult.Login.Success.ByToken(it.text)
        }.getOr { throwable ->
            val drmCode = getDrmCode(throwable)
            val drmExceptionMessage = throwable.message
            val appLogoutException = drmErrorMapperImpl.invoke(throwable)
            DrmResult.Login.Failed.ByToken(drmCode, drmExceptionMessage, appLogoutException)
        }
    }

    /**
     * Publishes true only for a DT_CONST domain; a temporary domain publishes false.
     */
    private fun updateAuthorizationStatus() {
        ChangeContentSubjects.authStatusChangedBehaviorSubject.onNext(isAuthorized())
    }

    /**
     * The argument is ignored; the no-argument version checks authorization itself.
     */
    override fun getDrmHeaders(authorized: Boolean): Map<String, String> = getDrmHeaders()

    private object Holder {
        // KoinJavaComponent.get runs when Holder first initialises, so Koin must already be
        // started before instance is first read.
        val INSTANCE = DrmInteractorImpl(KoinJavaComponent.get(DrmErrorMapperImpl::class.java))
    }
}
