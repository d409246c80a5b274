// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

import java.io.Serializable

/**
 * A to-one relationship: the identifier of the related resource, resolved against a document.
 */
class HasOne<T : Resource>(private val linkage: ResourceIdentifier? = null) : Serializable {

    /** The identifier of the related resource; null for an empty relationship. */
    fun get(): ResourceIdentifier? = linkage

    /** The related resource found in [document] (primary data or included); null if absent. */
    @Suppress("UNCHECKED_CAST")
    fun get(document: Document?): T? = linkage?.let { document?.find(it) as? T }
}
