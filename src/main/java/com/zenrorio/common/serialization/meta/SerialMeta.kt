/*
 * Open base type whose encoding and decoding are handled by SerialMetaSerializer.
 */
package com.zenrorio.common.serialization.meta

import com.zenrorio.common.serialization.serializer.SerialMetaSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SerialMetaSerializer::class)
open class SerialMeta
