/*
 * Reads button labels from a JSON array of objects, each holding an action and a text field, into
 * an ActionButtonNameImpl keyed by TvodAction. The descriptor's element names supply those field
 * keys, so renaming them changes which fields are read.
 */
package com.zenrorio.vod.actions.serialization

import com.zenrorio.vod.actions.model.ActionButtonNameImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class ActionsButtonsTextSerializer : KSerializer<ActionButtonNameImpl> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("action-buttons-text") {
        element<String>("action")
        element<String>("text")
    }

    override fun serialize(encoder: Encoder, value: ActionButtonNameImpl) {

    }

    override fun deserialize(decoder: Decoder): ActionButtonNameImpl {
        // The raw JSON tree is needed to walk the array, so any other format fails here with
        // IllegalStateException.
        val jsonDecoder = decoder as? JsonDecoder ?: error("Can be deserialized only by JSON")
        // jsonArray and jsonObject throw IllegalArgumentException when the input is not an array
        // of objects.
        val array = jsonDecoder.decodeJsonElement().jsonArray
        val jsonObjects = array.map { it.jsonObject }
        // toMap keeps the last text for a repeated action: two BUY entries yield the second label.
        val actionToText = jsonObjects.map {
            getTvodAction(it) to getText(it)
        }.toMap()
        return ActionButtonNameImpl(actionToText)
    }

    /**
     * getValue throws NoSuchElementException when the field is missing, and valueOf throws for an
     * unknown action name.
     */
    private fun getTvodAction(jsonObjects: JsonObject) =
        TvodAction.valueOf(
            jsonObjects.getValue(descriptor.getElementName(0)).jsonPrimitive.content.uppercase(Locale.getDefault())
        )

    private fun getText(jsonObjects: JsonObject) =
        jsonObjects.getValue(descriptor.getElementName(1)).jsonPrimitive.content
}
