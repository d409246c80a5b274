/*
 * Serializable root of the settings payload; a missing data field decodes as null.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.Serializable

@Serializable
data class ConfigurationSettings(val data: Data? = null)
