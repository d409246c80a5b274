/*
 * Builds an event-server Client protobuf message from fixed device data and from application data
 * fetched anew on every call. getClient invokes the appInfo lambda once, reads the device fields,
 * and passes everything to generateClient. generateClient fills a builder, sets the id only when
 * one is present, and builds the message.
 */
package com.zenrorio.proto

import com.zenrorio.proto.util.logd
import tv.garritra.providence.event_server.EventServerOuterClass

class ClientProvider(
        private val deviceInfo: DeviceInfo,
        private val appInfo: () -> AppInfo
) {

    fun getClient(): EventServerOuterClass.Client {
        // The lambda runs on every getClient call, so later clients reflect changes to AppInfo;
        // all its lateinit fields must already be set or reading them throws.
        val app = appInfo()
        val deviceInfo = deviceInfo

        return generateClient(
                clientId = app.clientId,
                deviceBrand = deviceInfo.deviceBrand,
                deviceModel = deviceInfo.deviceModel,
                deviceType = deviceInfo.deviceType,
                osName = deviceInfo.osName,
                osVersion = deviceInfo.osVersion,
                appName = app.appName,
                appVersion = app.appVersion,
                dreIdStr = app.dreId,
                hwId = app.hwId
        )
    }

    private fun generateClient(
            clientId: String?,
            deviceBrand: String,
            deviceModel: String,
            deviceType: EventServerOuterClass.DeviceTypeCode,
            osName: String,
            osVersion: String,
            appName: String,
            appVersion: String,
            dreIdStr: String,
            hwId: String
    ): EventServerOuterClass.Client {
        val client = EventServerOuterClass.Client.newBuilder()

        // A null or empty id leaves the builder's default untouched and logs nothing.
        if (clientId?.isNotEmpty() == true) {
            client.id = clientId
            ("client id is $clientId").logd(tag = "ClientProvider")
        }

        // All remaining fields are copied unconditionally.
        return client.setDeviceBrand(deviceBrand)
                .setDeviceModel(deviceModel)
                .setOsName(osName)
                .setOsVersion(osVersion)
                .setAppName(appName)
                .setAppVersion(appVersion)
                .setDreIdStr(dreIdStr)
                .setHwId(hwId)
                .setType(deviceType)
                .build()
    }
}
