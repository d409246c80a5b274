/*
 * Abstract base for typed records, all serialized through SerialDataSerializer, and each subclass
 * must supply a type.
 */
package com.zenrorio.common.serialization

import com.zenrorio.common.serialization.serializer.SerialDataSerializer

import kotlinx.serialization.Serializable

@Serializable(with = SerialDataSerializer::class)
abstract class SerialData {
    abstract val type: String

    open val id: String = ""
}
