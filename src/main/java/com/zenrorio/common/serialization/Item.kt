/*
 * A sealed hierarchy of envelopes. The Send variants wrap one SerialData value or a list of them,
 * and the Receive variants also carry links, meta and included entries. The base properties
 * default to null, and only the Receive variants override them, so the Send variants always report
 * null for all three.
 */
package com.zenrorio.common.serialization

import com.zenrorio.common.serialization.meta.SerialMeta
import com.zenrorio.common.serialization.serializer.SerialDataSerializer
import com.zenrorio.common.serialization.serializer.SerialMetaSerializer
import kotlinx.serialization.Serializable

sealed class Item {

    /**
     * When an input omits one of these fields, the Receive constructor defaults fill in null.
     */
    open val links: HashMap<String, String?>? = null
    open val meta: SerialMeta? = null
    open val included: List<SerialData?>? = null

    @Serializable
    data class SendSingleItem(
            @Serializable(SerialDataSerializer::class) val data: SerialData?
    ): Item()

    /**
     * The annotation on the type argument applies SerialDataSerializer to each element, and it
     * accepts null elements.
     */
    @Serializable
    data class SendArrayItem(
            val data: List<@Serializable(SerialDataSerializer::class) SerialData?>
    ): Item()

    @Serializable
    data class ReceiveSingleItem<T : SerialData>(
            @Serializable(SerialDataSerializer::class) val data: T?,
            override val links: HashMap<String, String?>? = null,
            @Serializable(SerialMetaSerializer::class) override val meta: SerialMeta? = null,
            override val included: List<@Serializable(SerialDataSerializer::class) SerialData?>? = null
    ): Item()

    @Serializable
    data class ReceiveArrayItem<T : SerialData>(
            val data: List<T?>,
            override val links: HashMap<String, String?>? = null,
            @Serializable(SerialMetaSerializer::class) override val meta: SerialMeta? = null,
            override val included: List<@Serializable(SerialDataSerializer::class) SerialData?>? = null
    ): Item()

}
