// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

/**
 * A document whose primary "data" is an array of resources; the document is that list.
 */
class ArrayDocument<T>(private val items: MutableList<T> = ArrayList()) : Document(), MutableList<T> by items {

    override fun dataResources(): List<Resource> = items.filterIsInstance<Resource>()

    override fun add(element: T): Boolean {
        (element as? Resource)?.setDocument(this)
        return items.add(element)
    }

    override fun equals(other: Any?): Boolean = other is ArrayDocument<*> && other.items == items

    override fun hashCode(): Int = items.hashCode()

    override fun toString(): String = items.toString()
}
