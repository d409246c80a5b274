// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

import java.io.Serializable

/**
 * Identifies one JSON:API resource object: its "type" and "id" (empty when the object has none).
 */
open class ResourceIdentifier(
    var id: String = "",
    private var resourceType: String? = null,
) : Serializable {

    /** The JSON:API type: the parsed one, else the one of the class's @JsonApi annotation. */
    fun getType(): String? = resourceType ?: javaClass.getAnnotation(JsonApi::class.java)?.type

    fun setType(type: String?) {
        resourceType = type
    }

    override fun equals(other: Any?): Boolean =
        other is ResourceIdentifier && other.id == id && other.getType() == getType()

    override fun hashCode(): Int = 31 * id.hashCode() + (getType()?.hashCode() ?: 0)
}

/**
 * Base class of the JSON:API resources: the attributes and relationships of a resource object are
 * read into the fields of the subclass. [document] is the document the resource was read from, used
 * to resolve its HasOne / HasMany relationships.
 */
open class Resource : ResourceIdentifier() {

    @Transient
    private var owner: Document? = null

    /** Kotlin property view of [getDocument]. */
    @get:JvmName("document")
    val document: Document?
        get() = owner

    fun getDocument(): Document? = owner

    fun setDocument(document: Document?) {
        owner = document
    }
}
