// Stand-in for the outside library moe.banana.jsonapi2 (JSON:API documents for Moshi), which is not
// served here; it holds only the members the project calls.
package moe.banana.jsonapi2

/**
 * Marks a [Resource] class with the JSON:API "type" its objects carry; ResourceAdapterFactory
 * picks the class by this type.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class JsonApi(val type: String)
