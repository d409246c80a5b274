/*
 * A serializable Device whose two identifiers are nullable and default to null.
 */
package com.zenrorio.reg.model

import com.zenrorio.registration.model.Device
import kotlinx.serialization.Serializable

@Serializable
data class RegAuthDevice(
    override val guid: String? = null,
    override val maskId: String? = null
) : Device
