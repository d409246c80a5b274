/*
 * Retrofit asks each converter factory about each body type and uses the first converter it gets
 * back. responseBodyConverter sorts a type into one of four decoding paths, and
 * requestBodyConverter into one of two encoding paths. Each path builds its Moshi adapter once,
 * when the factory is asked, and the returned converter reuses it for every call. Returning null
 * passes the type on to the next factory.
 */
package com.zenrorio.feature.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import moe.banana.jsonapi2.ArrayDocument
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.ObjectDocument
import moe.banana.jsonapi2.Resource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit converter for JSON:API bodies, read and written with the Moshi that holds the
 * ResourceAdapterFactory. Handles documents (ArrayDocument, ObjectDocument), a single resource
 * (read from an object document), and arrays or lists of resources (read from an array document).
 * Any other type is left to the next converter factory.
 */
class JsonApiConverterFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Generics are stripped here, so List<Movie> becomes List, and the branches below test
        // plain classes.
        val raw = Types.getRawType(type)
        // A type is taken by the first branch it matches, so Document types never reach the
        // single-resource branch.
        return when {
            Document::class.java.isAssignableFrom(raw) -> {
                val adapter = moshi.adapter<Document>(type)
                // body.use closes the response body even when parsing throws.
                Converter<ResponseBody, Any?> { body -> body.use { adapter.fromJson(it.source()) } }
            }
            Resource::class.java.isAssignableFrom(raw) -> {
                val adapter = objectDocumentAdapter(type)
                // get() unwraps the document's primary resource; a JSON null document gives null.
                Converter<ResponseBody, Any?> { body -> body.use { adapter.fromJson(it.source())?.get() } }
            }
            raw.isArray && Resource::class.java.isAssignableFrom(raw.componentType) -> {
                val adapter = arrayDocumentAdapter(raw.componentType)
                Converter<ResponseBody, Any?> { body ->
                    body.use {
                        val items = adapter.fromJson(it.source()).orEmpty()
                        // Retrofit expects a real typed array such as Movie[], so one is built by
                        // reflection. Three decoded items give a Movie[3]; a null document gives a
                        // zero-length array.
                        val array = java.lang.reflect.Array.newInstance(raw.componentType, items.size)
                        items.forEachIndexed { index, item -> java.lang.reflect.Array.set(array, index, item) }
                        array
                    }
                }
            }
            // elementType yields the raw first type argument, so List<Movie> is checked as Movie.
            // List<String> fails the check and falls through to null.
            List::class.java.isAssignableFrom(raw) && isResourceType(elementType(type)) -> {
                val adapter = arrayDocumentAdapter(elementType(type)!!)
                Converter<ResponseBody, Any?> { body -> body.use { adapter.fromJson(it.source())?.toList().orEmpty() } }
            }
            else -> null
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val raw = Types.getRawType(type)
        return when {
            Document::class.java.isAssignableFrom(raw) -> {
                val adapter = moshi.adapter<Document>(type)
                Converter<Document, RequestBody> { value -> toBody(adapter, value) }
            }
            Resource::class.java.isAssignableFrom(raw) -> {
                val adapter = objectDocumentAdapter(type)
                // A single resource is sent as the primary data of a new ObjectDocument.
                Converter<Resource, RequestBody> { value -> toBody(adapter, ObjectDocument(value)) }
            }
            else -> null
        }
    }

    private fun objectDocumentAdapter(resourceType: Type): JsonAdapter<ObjectDocument<Any>> =
        moshi.adapter(Types.newParameterizedType(ObjectDocument::class.java, resourceType))

    private fun arrayDocumentAdapter(resourceType: Type): JsonAdapter<ArrayDocument<Any>> =
        moshi.adapter(Types.newParameterizedType(ArrayDocument::class.java, resourceType))

    private fun <T> toBody(adapter: JsonAdapter<T>, value: T): RequestBody {
        val buffer = Buffer()
        adapter.toJson(buffer, value)
        // The serialized bytes are sent with the JSON:API media type.
        return buffer.readByteArray().toRequestBody(MEDIA_TYPE)
    }

    /**
     * For a generic array, the component type is returned as is, without being reduced to its raw
     * class.
     */
    private fun elementType(type: Type): Type? = when (type) {
        is ParameterizedType -> type.actualTypeArguments.firstOrNull()?.let { Types.getRawType(it) }
        is GenericArrayType -> type.genericComponentType
        else -> null
    }

    private fun isResourceType(type: Type?): Boolean =
        type != null && Resource::class.java.isAssignableFrom(Types.getRawType(type))

    companion object {
        private val MEDIA_TYPE = "application/vnd.api+json".toMediaType()

        // The constructor is private, so this is the only way to get an instance. @JvmStatic also
        // lets Java call it as a static method.
        @JvmStatic
        fun create(moshi: Moshi): JsonApiConverterFactory = JsonApiConverterFactory(moshi)
    }
}
