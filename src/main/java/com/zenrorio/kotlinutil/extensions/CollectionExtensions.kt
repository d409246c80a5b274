package com.zenrorio.kotlinutil.extensions

/**
 * Runs the [predicate] for each item of [this] and each item of [collection]
 * If theats true - calls [mapItem] for items
 * @return [List] of [mapItem] result or empty if no one is found or [mapItem] returned nothing (null)
 */
inline fun <T, U, R> Collection<T>.joinBy(
    collection: Collection<U>,
    mapItem: (T, U) -> R?,
    predicate: (T, U) -> Boolean
): List<R> {
    // Pairs are checked nested, size times collection.size; results keep this-then-collection
    // order, and duplicates stay.
    return this.map { fst ->
        collection
            .filter { snd -> predicate(fst, snd) }
            .mapNotNull { snd -> mapItem(fst, snd) }
    }.flatten()
}

fun <T, R> Collection<T>.convertTo(converter: (Collection<T>) -> R) = converter(this)

/**
 * Returns the receiver, so calls can be chained.
 */
fun <R, T : MutableList<R>> T.addWithCondition(condition: (R) -> Boolean, item: R): T = apply {
    if (condition(item)) add(item)
}

fun <R, T : MutableList<R>> T.addWithCondition(condition: Boolean, item: R): T = apply {
    if (condition) add(item)
}
