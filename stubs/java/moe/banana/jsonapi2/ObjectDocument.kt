// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

/**
 * A document whose primary "data" is a single resource (or null).
 */
class ObjectDocument<T>(private var data: T? = null) : Document() {

    init {
        (data as? Resource)?.setDocument(this)
    }

    fun get(): T? = data

    fun set(value: T?) {
        (value as? Resource)?.setDocument(this)
        data = value
    }

    override fun dataResources(): List<Resource> = listOfNotNull(data as? Resource)
}
