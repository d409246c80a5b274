// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

import java.io.Serializable

/**
 * A to-many relationship: the identifiers of the related resources, resolved against a document.
 */
class HasMany<T : Resource>(private val linkage: List<ResourceIdentifier> = emptyList()) : Serializable {

    /** The identifiers of the related resources. */
    fun get(): List<ResourceIdentifier> = linkage

    /**
     * The related resources found in [document], in relationship order; identifiers that the
     * document does not hold are skipped.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(document: Document?): List<T> =
        if (document == null) emptyList() else linkage.mapNotNull { document.find(it) as? T }
}
