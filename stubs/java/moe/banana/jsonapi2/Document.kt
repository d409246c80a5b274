// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

import com.squareup.moshi.JsonAdapter
import java.io.Serializable

/**
 * A raw JSON value kept as read (maps, lists, strings, numbers, booleans), decoded on demand with
 * the adapter given to [get].
 */
class JsonBuffer(private val value: Any?) : Serializable {

    /** Decodes the kept value with [adapter]; null when there was no value. */
    operator fun <T> get(adapter: JsonAdapter<T>): T? = value?.let { adapter.fromJsonValue(it) }
}

/**
 * A JSON:API top-level document: primary data (see ArrayDocument / ObjectDocument), the
 * "included" resources, and the "meta" and "links" members.
 */
abstract class Document : Serializable {

    @Transient
    private var includedResources: MutableList<Resource> = ArrayList()

    var meta: JsonBuffer = JsonBuffer(null)

    var links: JsonBuffer = JsonBuffer(null)

    val included: List<Resource>
        get() = includedResources

    fun addInclude(resource: Resource) {
        resource.setDocument(this)
        includedResources.add(resource)
    }

    /** The resources of the primary data. */
    protected abstract fun dataResources(): List<Resource>

    /** Finds the resource with the given type and id in the primary data, then in "included". */
    fun find(identifier: ResourceIdentifier): Resource? =
        (dataResources().asSequence() + includedResources.asSequence())
            .firstOrNull { it.id == identifier.id && it.getType() == identifier.getType() }
}
