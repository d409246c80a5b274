// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: what the user changes while the server runs (favourites, favourite channels,
// last watch points, sign-in, offer acceptance, card bindings, subscriptions, scratch cards), kept in memory and seeded from account.json.
package com.zenrorio.standin.backend

import java.util.UUID
import kotlinx.serialization.json.JsonObject

/** A last watch point: how far into [metadataId] the user got, and when. */
class WatchPoint(val metadataId: String, val second: Int, val durationSeconds: Int?, val at: Long)

class UserState(data: BackendData, now: Long) {

    private val lock = Any()

    /** metadata id -> time added (millis). */
    private val favorites = LinkedHashMap<String, Long>()

    /** channel id -> time added (millis). */
    private val favoriteChannels = LinkedHashMap<String, Long>()

    /** metadata id -> last watch point. */
    private val points = LinkedHashMap<String, WatchPoint>()

    private var favoriteChannelSequence = 0

    /** Tokens handed out by sign-in, and the offer acceptances recorded. */
    private val tokens = HashSet<String>()
    private val acceptances = ArrayList<Map<String, String?>>()

    /** The user's card bindings (billing), seeded from the user's "cards"; a test binds one with [bindCard]. */
    private val cards = ArrayList<JsonObject>()

    /** The service ids of the subscriptions the user holds: none unless a test's own call gives one with [subscribe]. */
    private val subscriptions = HashSet<String>()

    /** The scratch cards the billing knows (code, service-id, service-name, cost): none unless a test issues one with [issueScratchCard]. */
    private val scratchCards = ArrayList<JsonObject>()

    /** Scratch-card codes already activated. */
    private val activatedCodes = HashSet<String>()

    init {
        data.sectionObject("user")["cards"]?.objectList()?.let(cards::addAll)
        data.section("favorite-items")?.objectList()?.forEach {
            favorites[it.str("metadata")!!] = now - (it.int("added-minutes-ago") ?: 0) * 60_000L
        }
        data.section("favorite-channels")?.objectList()?.forEach {
            favoriteChannels[it.str("channel")!!] = now - (it.int("added-minutes-ago") ?: 0) * 60_000L
            favoriteChannelSequence++
        }
        data.section("last-watch-points")?.objectList()?.forEach {
            val id = it.str("metadata")!!
            points[id] = WatchPoint(id, it.int("second") ?: 0, it.int("duration-seconds"), now - (it.int("minutes-ago") ?: 0) * 60_000L)
        }
    }

    fun favorites(): Map<String, Long> = synchronized(lock) { LinkedHashMap(favorites) }

    fun isFavorite(metadataId: String): Boolean = synchronized(lock) { metadataId in favorites }

    fun addFavorite(metadataId: String, at: Long) = synchronized(lock) { favorites.putIfAbsent(metadataId, at) }

    fun removeFavorite(metadataId: String): Boolean = synchronized(lock) { favorites.remove(metadataId) != null }

    fun favoriteChannels(): Map<String, Long> = synchronized(lock) { LinkedHashMap(favoriteChannels) }

    fun isFavoriteChannel(channelId: String): Boolean = synchronized(lock) { channelId in favoriteChannels }

    /** Adds the channel (keeping the first time it was added) and returns the entry's number. */
    fun addFavoriteChannel(channelId: String, at: Long): Int = synchronized(lock) {
        if (favoriteChannels.putIfAbsent(channelId, at) == null) favoriteChannelSequence++
        favoriteChannelSequence
    }

    fun favoriteChannelAddedAt(channelId: String): Long? = synchronized(lock) { favoriteChannels[channelId] }

    fun removeFavoriteChannel(channelId: String): Boolean = synchronized(lock) { favoriteChannels.remove(channelId) != null }

    fun points(): List<WatchPoint> = synchronized(lock) { points.values.toList() }

    fun point(metadataId: String): WatchPoint? = synchronized(lock) { points[metadataId] }

    fun putPoint(point: WatchPoint) = synchronized(lock) { points[point.metadataId] = point }

    fun removePoints(metadataIds: Collection<String>?) = synchronized(lock) {
        if (metadataIds == null) points.clear() else metadataIds.forEach { points.remove(it) }
    }

    fun newToken(): String = synchronized(lock) { "standin-${UUID.randomUUID()}".also { tokens.add(it) } }

    fun knowsToken(token: String): Boolean = synchronized(lock) { token in tokens }

    fun recordAcceptance(acceptance: Map<String, String?>) = synchronized(lock) { acceptances.add(acceptance) }

    fun acceptances(): List<Map<String, String?>> = synchronized(lock) { acceptances.toList() }

    fun clearAcceptances() = synchronized(lock) { acceptances.clear() }

    fun cards(): List<JsonObject> = synchronized(lock) { cards.toList() }

    /** The binding ids of the cards still active (a payment can go through them). */
    fun activeCardIds(): List<String> = cards().filter { it["active"]?.primitiveString() == "true" }.mapNotNull { it.str("bindingId") }

    /** Binds [card] (a billing binding: bindingId, maskedPan, paymentSystem, active, autoPayment...), replacing one with its id. */
    fun bindCard(card: JsonObject) = synchronized(lock) {
        cards.removeAll { it.str("bindingId") == card.str("bindingId") }
        cards.add(card)
    }

    /** Replaces every binding with what [change] makes of it. */
    fun changeCards(change: (JsonObject) -> JsonObject) = synchronized(lock) { cards.replaceAll(change) }

    fun subscribe(serviceId: String) = synchronized(lock) { subscriptions.add(serviceId) }

    fun subscriptions(): Set<String> = synchronized(lock) { subscriptions.toSet() }

    fun issueScratchCard(card: JsonObject) = synchronized(lock) { scratchCards.add(card) }

    fun scratchCards(): List<JsonObject> = synchronized(lock) { scratchCards.toList() }

    /** Activates [code] once: false when it was activated before. */
    fun activateCode(code: String): Boolean = synchronized(lock) { activatedCodes.add(code) }
}
