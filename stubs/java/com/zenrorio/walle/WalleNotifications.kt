// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

/** Callbacks of the DRM client, set with Walle.setWalleListener. */
interface WalleNotifications {
    fun contentStatusChanged(instanceId: Long, statuses: MutableList<ContentDescription>)

    fun domainDevicesChanged(instanceId: Long, domainDevices: MutableList<DomainDevice>)

    fun domainDevicesChanged(instanceId: Long, error: UserMessage)

    fun drmStatusChanged(instanceId: Long, status: UserMessage)

    fun enterInDomain(instanceId: Long, domainCode: String, domainType: DomainType)

    fun requestStatisticsReceived(instanceId: Long, code: Int, url: String)

    fun setEvent(instanceId: Long, error: EventInfo)

    fun showNotification(instanceId: Long, message: UserMessage)

    fun subscriptionsChanged(instanceId: Long, subs: MutableList<Subscription>)

    fun wasDestroyedInstance(instanceId: Long)
}
