/*
 * Holds mutable, app-wide strings that identify the client platform.
 */
package com.zenrorio.common

object Constant {
    var PLATFORM = "smarttv"
    var PLATFORM_ID = "ANDROID-TV"
    var OPERATION_SYSTEM = "Android tv"
}
