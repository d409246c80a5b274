/*
 * Immutable device description that ClientProvider copies into the Client message; by default the
 * type is DT_NONE.
 */
package com.zenrorio.proto

import android.os.Build
import tv.garritra.providence.event_server.EventServerOuterClass

/**
 * Defaults read android.os.Build at construction, when arguments are omitted.
 */
data class DeviceInfo(val deviceType: EventServerOuterClass.DeviceTypeCode = EventServerOuterClass.DeviceTypeCode.DT_NONE,
                      val deviceBrand: String = Build.BRAND,
                      val deviceModel: String = Build.MODEL,
                      val osName: String = "Android",
                      val osVersion: String = Build.VERSION.RELEASE
)
