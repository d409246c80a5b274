// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * Moshi adapters for JSON:API: [ArrayDocument], [ObjectDocument] and the registered [Resource]
 * classes. A resource object's "attributes" and "relationships" members are read into the fields
 * of the class registered for its "type" (by field name, or by the name of a @Json annotation);
 * relationship fields are [HasOne] / [HasMany]. Resources of types that are not registered are
 * kept as plain [Resource] (id and type only).
 */
class ResourceAdapterFactory private constructor(
    private val typeToClass: Map<String, Class<out Resource>>,
) : JsonAdapter.Factory {

    class Builder internal constructor() {
        private val classes = LinkedHashMap<String, Class<out Resource>>()

        fun add(resourceClass: Class<out Resource>): Builder = apply {
            val type = resourceClass.getAnnotation(JsonApi::class.java)?.type
                ?: throw IllegalArgumentException("${resourceClass.name} is not annotated with @JsonApi")
            classes[type] = resourceClass
        }

        fun build(): ResourceAdapterFactory = ResourceAdapterFactory(LinkedHashMap(classes))
    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null
        val raw = Types.getRawType(type)
        return when {
            raw == ArrayDocument::class.java -> DocumentAdapter(moshi, isArray = true)
            raw == ObjectDocument::class.java -> DocumentAdapter(moshi, isArray = false)
            Resource::class.java.isAssignableFrom(raw) -> ResourceAdapter(moshi, raw.asSubclass(Resource::class.java))
            else -> null
        }
    }

    private inner class DocumentAdapter(private val moshi: Moshi, private val isArray: Boolean) : JsonAdapter<Document>() {

        override fun fromJson(reader: JsonReader): Document? {
            @Suppress("UNCHECKED_CAST")
            val json = reader.readJsonValue() as? Map<String, Any?> ?: return null
            val document: Document = if (isArray) {
                ArrayDocument<Resource>().also { doc ->
                    (json["data"] as? List<*>)?.forEach { item -> readResource(moshi, item)?.let { doc.add(it) } }
                }
            } else {
                ObjectDocument(readResource(moshi, json["data"]))
            }
            (json["included"] as? List<*>)?.forEach { item -> readResource(moshi, item)?.let(document::addInclude) }
            document.meta = JsonBuffer(json["meta"])
            document.links = JsonBuffer(json["links"])
            return document
        }

        override fun toJson(writer: JsonWriter, value: Document?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            val data: Any? = when (value) {
                is ArrayDocument<*> -> value.map { (it as? Resource)?.let { resource -> writeResource(moshi, resource) } }
                is ObjectDocument<*> -> (value.get() as? Resource)?.let { writeResource(moshi, it) }
                else -> null
            }
            // This stub writes only "data" and, when present, "included", so the meta and links it
            // read into the document are dropped on output, unlike moe.banana.jsonapi2, which also
            // writes a document's meta and links.
            val json = LinkedHashMap<String, Any?>()
            json["data"] = data
            if (value.included.isNotEmpty()) json["included"] = value.included.map { writeResource(moshi, it) }
            writer.serializeNulls = true
            moshi.adapter(Any::class.java).toJson(writer, json)
        }
    }

    private inner class ResourceAdapter(
        private val moshi: Moshi,
        private val resourceClass: Class<out Resource>,
    ) : JsonAdapter<Resource>() {

        override fun fromJson(reader: JsonReader): Resource? {
            val value = reader.readJsonValue() ?: return null
            val resource = readResource(moshi, value, resourceClass)
            return resource?.also { it.setDocument(ObjectDocument(it)) }
        }

        override fun toJson(writer: JsonWriter, value: Resource?) {
            if (value == null) {
                writer.nullValue()
            } else {
                moshi.adapter(Any::class.java).toJson(writer, writeResource(moshi, value))
            }
        }
    }

    /** Reads one resource object; [expected] is used when the type is not registered. */
    private fun readResource(moshi: Moshi, value: Any?, expected: Class<out Resource>? = null): Resource? {
        @Suppress("UNCHECKED_CAST")
        val json = value as? Map<String, Any?> ?: return null
        val type = json["type"] as? String
        val resourceClass = type?.let { typeToClass[it] }
            ?: expected?.takeIf { type == null || it.getAnnotation(JsonApi::class.java)?.type == type }
            ?: Resource::class.java
        val resource = newInstance(resourceClass)
        resource.id = json["id"]?.toString().orEmpty()
        resource.setType(type)
        @Suppress("UNCHECKED_CAST")
        val attributes = json["attributes"] as? Map<String, Any?> ?: emptyMap()
        @Suppress("UNCHECKED_CAST")
        val relationships = json["relationships"] as? Map<String, Any?> ?: emptyMap()
        fieldsOf(resourceClass).forEach { field ->
            val name = jsonName(field)
            when (field.type) {
                HasOne::class.java -> if (relationships.containsKey(name)) {
                    field.set(resource, HasOne<Resource>(identifier(dataOf(relationships[name]))))
                }
                HasMany::class.java -> if (relationships.containsKey(name)) {
                    val linkage = (dataOf(relationships[name]) as? List<*>).orEmpty().mapNotNull { identifier(it) }
                    field.set(resource, HasMany<Resource>(linkage))
                }
                else -> if (attributes.containsKey(name)) {
                    val attribute = attributes[name]
                    if (attribute != null || !field.type.isPrimitive) {
                        field.set(resource, moshi.adapter<Any>(field.genericType).fromJsonValue(attribute))
                    }
                }
            }
        }
        return resource
    }

    private fun writeResource(moshi: Moshi, resource: Resource): Map<String, Any?> {
        val attributes = LinkedHashMap<String, Any?>()
        val relationships = LinkedHashMap<String, Any?>()
        fieldsOf(resource.javaClass).forEach { field ->
            val name = jsonName(field)
            when (val value = field.get(resource)) {
                is HasOne<*> -> relationships[name] = mapOf("data" to value.get()?.let(::identifierJson))
                is HasMany<*> -> relationships[name] = mapOf("data" to value.get().map(::identifierJson))
                else -> attributes[name] = moshi.adapter<Any>(field.genericType).toJsonValue(value)
            }
        }
        val json = LinkedHashMap<String, Any?>()
        json["type"] = resource.getType()
        resource.id.takeIf { it.isNotEmpty() }?.let { json["id"] = it }
        if (attributes.isNotEmpty()) json["attributes"] = attributes
        if (relationships.isNotEmpty()) json["relationships"] = relationships
        return json
    }

    private fun identifierJson(identifier: ResourceIdentifier): Map<String, Any?> =
        mapOf("type" to identifier.getType(), "id" to identifier.id)

    @Suppress("UNCHECKED_CAST")
    private fun dataOf(relationship: Any?): Any? = (relationship as? Map<String, Any?>)?.get("data")

    @Suppress("UNCHECKED_CAST")
    private fun identifier(value: Any?): ResourceIdentifier? {
        val json = value as? Map<String, Any?> ?: return null
        return ResourceIdentifier(json["id"]?.toString().orEmpty(), json["type"] as? String)
    }

    private fun newInstance(resourceClass: Class<out Resource>): Resource =
        resourceClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    /** The instance fields declared by the resource class and its superclasses below Resource. */
    private fun fieldsOf(resourceClass: Class<*>): List<Field> {
        val fields = ArrayList<Field>()
        var current: Class<*>? = resourceClass
        while (current != null && current != Resource::class.java && current != Any::class.java) {
            current.declaredFields
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
                .forEach {
                    it.isAccessible = true
                    fields.add(it)
                }
            current = current.superclass
        }
        return fields
    }

    /**
     * The member name of a field: the name of its @Json annotation (on the Java field, or on the
     * Kotlin property, which keeps it on the synthetic get...$annotations method), else the field
     * name.
     */
    private fun jsonName(field: Field): String {
        field.getAnnotation(Json::class.java)?.let { return it.name }
        val capitalized = field.name.replaceFirstChar { it.uppercaseChar() }
        val candidates = listOf("get$capitalized\$annotations", "${field.name}\$annotations")
        field.declaringClass.declaredMethods
            .firstOrNull { it.name in candidates }
            ?.getAnnotation(Json::class.java)
            ?.let { return it.name }
        return field.name
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

    }
}
