/*
 * Runs real content gateways through Retrofit clients against a StandInBackend that is started
 * before each test and stopped after it. JUnit makes a new instance per test, so each test gets
 * its own backend and favourites state. setUp makes sure the Koin global context holds this test's
 * Json, starting Koin only when none is running. tearDown stops Koin only when this test started
 * it. Results are read through value(), which casts to Success, so an unexpected Failure fails the
 * test at the cast.
 */
package com.zenrorio.tv

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractorImpl
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCaseImpl
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractorImpl
import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.api.SerialsGateWayImpl
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToSeasonWithEpisodesImpl
import com.zenrorio.serials.mapping.ArrayItemToVodItemsImpl
import com.zenrorio.serials.mapping.SingleItemToActionMapperImpl
import com.zenrorio.serials.mapping.SingleItemToSerialContentDataMapperImpl
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsApi
import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsGatewayImpl
import com.zenrorio.tv.channels.favorites.mapping.AddToFavoritesResponseFromNetworkMapperImpl
import com.zenrorio.tv.channels.favorites.mapping.FavoriteChannelsFromNetworkMapperImpl
import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapperImpl
import com.zenrorio.v1.api.CommonGatewayImpl
import com.zenrorio.v1.api.V1Api
import com.zenrorio.v1.mapping.SingleItemToShowMapperImpl
import com.zenrorio.v1.model.DTOShow
import com.zenrorio.vod.api.VodApiImplV2
import com.zenrorio.watch.favorite.FavoriteApi
import com.zenrorio.watch.favorite.FavoriteGatewayImpl
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCaseImpl
import com.zenrorio.watch.last.model.ContinueWatchEntity
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import retrofit2.HttpException
import retrofit2.Retrofit

/** Gateways of the content data layer, over their real Retrofit APIs against the stand-in backend. */
class ContentGatewaysTest {

    /**
     * Fields the backend sends that have no DTO property are skipped instead of failing the
     * decode; the same instance backs both the converter and the direct decode in the show test.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val backend = StandInBackend()
    private lateinit var base: String
    /**
     * True only when this test started Koin, so tearDown never stops a context that something else
     * owns.
     */
    private var koinStarted = false

    @Before
    fun setUp() {
        val jsonModule = module { single { json } }
        // There are three cases: no Koin running, so start it with the Json; Koin running without
        // a Json, so add the module; Koin already holding a Json, so leave it.
        if (GlobalContext.getOrNull() == null) {
            startKoin { modules(jsonModule) }
            koinStarted = true
        } else if (GlobalContext.get().getOrNull<Json>() == null) {
            loadKoinModules(jsonModule)
        }
        // api() reads base, so each client must be built after this point.
        base = backend.start()
    }

    @After
    fun tearDown() {
        backend.stop()
        if (koinStarted) stopKoin()
    }

    /**
     * Each API's base is the backend URL plus its prefix, such as "api/v1/"; Retrofit needs the
     * trailing slash to resolve relative paths under it.
     */
    private inline fun <reified T> api(path: String = ""): T = Retrofit.Builder()
        .baseUrl(base + path)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(T::class.java)

    private fun <T> CoroutineResult<T>.value(): T = (this as CoroutineResult.Success).value

    @Test
    fun `favourites are added newest first and removed, and removing a missing one fails`() = runBlocking {
        val channels = FavoriteChannelsGatewayImpl(
            api<FavoriteChannelsApi>(),
            FavoriteChannelsFromNetworkMapperImpl(DtoFavoriteChannelToChannelMapperImpl()),
            AddToFavoritesResponseFromNetworkMapperImpl(),
        )
        val list = GetFavoriteChannelsUseCaseImpl(channels)
        // Each call reads the list again from the backend, so it reflects the adds and removes
        // made before it.
        suspend fun favourites() = list(GetFavoriteChannelsUseCase.Param(null, null)).value()

        val added = AddChannelToFavoritesInteractorImpl(channels)("102").value()
        assertEquals(102, added.channelId)
        assertEquals("1234567890", added.dreId)
        val page = favourites()
        // Channel 102, added just now, comes before 101, which was already there; a null after
        // means there is no further page.
        assertEquals(listOf("102", "101"), page.item.map { it.id })
        assertNull(page.pagination!!.after)
        val kino = page.item.first() as ChannelItem
        // A favourite's content id is its DVB triplet, service-network-transport.
        assertEquals("102-1-1", kino.contentId)
        assertEquals("ch-102", kino.listId)
        assertEquals(2, kino.number)
        assertTrue(kino.isNew)
        // Newest first shows in the timestamps too: 102's time is later than 101's.
        assertTrue(kino.addedToFavoriteAt!! > page.item[1].addedToFavoriteAt!!)

        val remove = RemoveFromFavoritesInteractorImpl(channels)
        assertEquals(CoroutineResult.Success(Unit), remove("102"))
        assertEquals(listOf("101"), favourites().item.map { it.id })
        // Removing a channel that is no longer a favourite fails with HTTP 404, carried in the
        // Failure.
        assertEquals(404, (remove("102").exceptionOrNull() as HttpException).code())

        // Films and serials: the same rules through the favourite items API.
        val vod = FavoriteGatewayImpl(api<FavoriteApi>())
        assertTrue(vod.addFavorite("m5"))
        val items = vod.getFavorites(null).item
        // m5, added just now, comes before the existing s1 and m1.
        assertEquals(listOf("m5", "s1", "m1"), items.map { it.metadataId })
        assertTrue(items.first().posterUrl!!.endsWith("/images/m5-v.png"))
        val removeVod = RemoveFavoritesUseCaseImpl(vod)
        assertEquals(CoroutineResult.Success(true), removeVod(RemoveFavoritesUseCase.Param("m5")))
        // Unlike channels, removing a missing film gives Success(false), not a failure.
        assertEquals(CoroutineResult.Success(false), removeVod(RemoveFavoritesUseCase.Param("m5")))
        assertEquals(listOf("s1", "m1"), vod.getFavorites(null).item.map { it.metadataId })
    }

    @Test
    fun `a show's genres and countries are read from the included resources`() = runBlocking {
        // The v1 API lives under api/v1/.
        val gateway = CommonGatewayImpl(api<V1Api>("api/v1/"), SingleItemToShowMapperImpl())
        val show = gateway.loadShow("sh-m2").value()
        assertEquals("Тихая гавань", show.name)
        assertEquals("2019", show.year)
        assertEquals("Детектив", show.genres)
        assertEquals("Россия, Франция", show.countries)
        // Several genres are joined with ", " in relation order.
        assertEquals("Драма, Приключения", gateway.loadShow("sh-m1").value().genres)
        assertEquals(listOf("kinopoisk", "imdb"), gateway.getAllRatings("sh-m1").value().map { it.source })
        // An unknown show id comes back as Failure, not as an empty show.
        assertTrue(gateway.loadShow("no-such-show") is CoroutineResult.Failure)

        // A genre and a country under the same id each stay in their own list.
        val sameIds = """{"data": {"type": "shows", "id": "s", "attributes": {},
            "relationships": {"genres": {"data": [{"type": "genres", "id": "1"}]}, "countries": {"data": [{"type": "countries", "id": "1"}]}}},
            "included": [{"type": "genres", "id": "1", "attributes": {"name": "Драма"}}, {"type": "countries", "id": "1", "attributes": {"name": "Россия"}}]}"""
        // Decodes directly, with no backend, so only the mapper is under test: it must match
        // included resources by type and id, not by id alone.
        val mapped = SingleItemToShowMapperImpl().map(json.decodeFromString(Item.ReceiveSingleItem.serializer(DTOShow.serializer()), sameIds))!!
        assertEquals("Драма" to "Россия", mapped.genres to mapped.countries)
    }

    @Test
    fun `serial metadata is assembled from its relations and included seasons, episodes and staff`() = runBlocking {
        val toContent = SingleItemToSerialContentDataMapperImpl()
        // One proxy implements both interfaces and is cast to each; any call throws, so the calls
        // tested here must never use the banner mapper or the continue-watching entity.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ArrayItemToBannerMapper::class.java, ContinueWatchEntity::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        }
        val serials = SerialsGateWayImpl(
            SingleItemToActionMapperImpl(), toContent, unused as ArrayItemToBannerMapper, ArrayItemToSeasonWithEpisodesImpl(toContent),
            ArrayItemToVodItemsImpl(), api<VodApiImplV2>("api/v2/"), unused as ContinueWatchEntity,
        )

        // s1 maps to the serial-with-seasons type and m1 maps to a movie, so the gateway picks the
        // type from the item itself.
        val serial = serials.loadSerialMetadata("s1").value() as SerialContentDataImpl.SerialWithSeasonImpl
        assertEquals("sh-s1", serial.showId)
        assertEquals(listOf("p1" to "actor", "p2" to "actor"), serial.persons!!.map { it.id to it.post })
        assertTrue(serials.loadSerialMetadata("m1").value() is SerialContentDataImpl.MovieImpl)

        val seasons = serials.loadSeasonsWithEpisodsMetadata("s1").value()
        assertEquals(listOf(1, 2), seasons.map { it.seasonNumber })
        // Seasons come in number order, and so do the episodes within each season: three in season
        // 1, two in season 2.
        assertEquals(listOf(listOf(1, 2, 3), listOf(1, 2)), seasons.map { season -> season.episodes!!.map { it.episodeNumber } })
        assertEquals(listOf("s1-1", "s1-1"), seasons[0].episodes!!.take(2).map { it.parentMetadata })

        // The next episode after a season's last one opens the next season; after the serial's last there is none.
        val next = serials.loadNextEpisode("s1-1-3").value()!!
        assertEquals("s1-2-1" to "Возвращение", next.id to next.episodeSubName)
        // s1-2-2 is the serial's last episode, so there is no next one, and the result is a
        // Failure rather than a null value.
        assertTrue(serials.loadNextEpisode("s1-2-2") is CoroutineResult.Failure)
    }
}
