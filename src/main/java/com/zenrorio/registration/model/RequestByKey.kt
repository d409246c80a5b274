/*
 * Wraps one key string in a kotlinx-serializable data class.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestByKey(val key: String)
