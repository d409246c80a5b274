/*
 * Holds application identity values; each lateinit property throws if read before being assigned.
 */
package com.zenrorio.proto

class AppInfo {
    lateinit var clientId: String
    lateinit var dreId: String
    lateinit var hwId: String
    lateinit var appVersion: String
    lateinit var appName: String
}
