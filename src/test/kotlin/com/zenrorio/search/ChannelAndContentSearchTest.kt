/*
 * Tests channel and content search end to end. The smart filter is checked on an in-memory list.
 * Search runs through SearchUseCaseImpl, SearchRepository and a Retrofit SearchApiService against
 * a local backend started before each test. The channel repository is built from that backend's
 * channel list, parsed and mapped as the app does, then narrowed by a predicate. This lets one
 * test show that search results depend on which channels the user has. Koin must hold a Json
 * binding before the search code runs, so setUp prepares it first, and tearDown stops only a Koin
 * that this class started.
 */
package com.zenrorio.search

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.search.api.SearchApiService
import com.zenrorio.search.api.SearchRepository
import com.zenrorio.search.filter.SmartChannelsFilterImpl
import com.zenrorio.search.mapping.ChannelToSearchCardObjectImpl
import com.zenrorio.search.mapping.SearchItemToSearchCardObjectImpl
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchResult
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapperImpl
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.vod.model.VodType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import retrofit2.Retrofit

class ChannelAndContentSearchTest {

    // Spaces, dashes and dots are ignored; Latin look-alikes fold into Cyrillic letters.
    private val smartFilter = SmartChannelsFilterImpl(" -.", arrayOf("сc", "еe", "оo", "кk", ""))

    /**
     * Only id and name matter to the filter tests. The id is reused for serviceID and contentId.
     */
    private fun channel(id: String, name: String): Channel = ChannelItemImpl(
        id = id, name = name, number = 1, lcn = 1, description = null, isRadio = false, snt = null,
        listId = null, serviceID = id, streamUrl = "", catchupUrl = "", posterUrl = null, isNew = false,
        contentId = id, categories = listOf(),
    )

    @Test
    fun `smart channel filter ignores case, symbols and look-alike letters`() {
        val channels = listOf(channel("1", "Стенд Кино"), channel("2", "Стенд-Один"), channel("3", "Кино+"), channel("4", "..."))
        fun names(query: String) = smartFilter(channels, query).map { it.name }

        // The upper-case query matches both names that contain "Кино" in any case.
        assertEquals(listOf("Стенд Кино", "Кино+"), names("КИНО"))
        // Latin C, e, K and o stand for their Cyrillic twins; the dash and the space drop out.
        assertEquals(listOf("Стенд Кино"), names("Cтeнд-Kинo"))
        // The space in the query is dropped, so it matches the dashed name "Стенд-Один".
        assertEquals(listOf("Стенд-Один"), names("стенд один"))
        // Regex characters in the query match themselves only.
        assertEquals(listOf("Кино+"), names("о+"))
        // A query made only of ignored symbols matches no channel, not every one.
        assertEquals(listOf<String>(), names(" - ."))
    }

    private val json = Json { ignoreUnknownKeys = true }
    private val backend = StandInBackend()
    private lateinit var base: String
    /**
     * This flag records whether this class started Koin, so tearDown never stops a Koin started
     * elsewhere.
     */
    private var koinStarted = false

    @Before
    fun setUp() {
        val jsonModule = module { single { json } }
        // An already running Koin is reused. The Json module is loaded only when no Json is bound
        // yet, which keeps an existing binding.
        if (GlobalContext.getOrNull() == null) {
            startKoin { modules(jsonModule) }
            koinStarted = true
        } else if (GlobalContext.get().getOrNull<Json>() == null) {
            loadKoinModules(jsonModule)
        }
        // start returns the base URL, which the paths below are appended to directly, so it must
        // end in a slash.
        base = backend.start()
    }

    @After
    fun tearDown() {
        backend.stop()
        if (koinStarted) stopKoin()
    }

    /** The backend's channels, parsed and mapped as the app does, with [keep] deciding which the user may see. */
    private fun channels(keep: (Channel) -> Boolean): ChannelsRepository {
        val body = OkHttpClient().newCall(Request.Builder().url(base + "api/v2/channels/").build()).execute().use { it.body!!.string() }
        val mapper = DtoChannelToChannelMapperImpl()
        // Null entries in the data array are dropped before mapping. Each DTO is mapped with a
        // null second parameter, and then keep filters the results.
        val all = json.decodeFromString(Item.ReceiveArrayItem.serializer(DTOChannel.serializer()), body)
            .data.filterNotNull().map { mapper(DtoChannelToChannelMapper.Param(it, null)) }.filter(keep)
        return object : ChannelsRepository {
            override fun getAllChannels() = all
            // Lookup compares against the channel id. A null mdsId matches no channel.
            override fun getChannelByMdsId(mdsId: String?) = all.firstOrNull { it.id == mdsId }
        }
    }

    private fun search(channels: ChannelsRepository): SearchUseCaseImpl {
        // Search calls use the v2.1 API path, while channels are loaded from v2.
        val api = Retrofit.Builder()
            .baseUrl(base + "api/v2.1/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(SearchApiService::class.java)
        val repository = SearchRepository(
            api, channels, ChannelToSearchCardObjectImpl(), SearchItemToSearchCardObjectImpl(channels), smartFilter, true,
        )
        return SearchUseCaseImpl(repository)
    }

    /**
     * The cast to Success makes any failed search throw here and fail the test.
     */
    private fun searchFor(useCase: SearchUseCaseImpl, param: SearchUseCase.Param): SearchResult =
        (runBlocking { useCase(param) } as CoroutineResult.Success).value

    @Test
    fun `pattern search gives a row per kind of hit, with programs joined to their channels`() {
        // The query "кино" yields three rows, in this order.
        val result = searchFor(search(channels { true }), SearchUseCase.Param.Pattern("кино")) as SearchResult.RowsSearchResult
        assertEquals(listOf("Телепрограмма", "Было в эфире", "Каналы"), result.rows.map { it.name })

        // The events of the three rows are destructured in the same order as the row names.
        val (epg, catchup, channelRow) = result.rows.map { it.contentSearchResult.eventsWithPagination.list }
        val program = epg.first() as SearchCardObject.SearchEpg.SearchProgram
        assertEquals("Киноклуб", program.name)
        assertEquals("Стенд Кино", program.channelName)
        // The program carries its channel's name and content id, taken from the user's channel
        // list.
        assertEquals("102-1-1", program.channelContentId)
        assertTrue(program.link!!.contains("/api/v1/programs/"))
        // The start time is positive and earlier than the end time.
        assertTrue(program.startTime in 1 until program.endTime)
        assertTrue(epg.all { it is SearchCardObject.SearchEpg.SearchProgram })
        assertTrue(catchup.isNotEmpty() && catchup.all { it is SearchCardObject.SearchEpg.SearchCatchup })
        // Every catch-up item has already ended.
        assertTrue(catchup.all { (it as SearchCardObject.SearchEpg.SearchCatchup).endTime <= System.currentTimeMillis() })
        // The channel row is searched among the user's channels, not on the server.
        assertEquals(listOf("102"), channelRow.map { (it as SearchCardObject.SearchChannel).channel.id })

        // Programs of channels the user doesn't have are dropped, and rows left empty with them.
        assertSame(SearchResult.EmptyResult, searchFor(search(channels { it.id != "102" }), SearchUseCase.Param.Pattern("кино")))
    }

    @Test
    fun `films and serials map by vod type and further pages follow the row's link`() {
        val useCase = search(channels { true })
        // The one-letter query is broad enough to produce the film and serial row.
        val rows = (searchFor(useCase, SearchUseCase.Param.Pattern("о")) as SearchResult.RowsSearchResult).rows
        val vodRow = rows.single { it.name == "Фильмы и сериалы" }
        val vod = vodRow.contentSearchResult.eventsWithPagination.list
        val serial = vod.first { (it as SearchCardObject.SearchVod).metadataId == "s1" }
        assertEquals(VodType.SERIAL_WITH_SEASON, (serial as SearchCardObject.SearchVod.SearchSerial).vodType)
        val film = vod.first { (it as SearchCardObject.SearchVod).metadataId == "m3" } as SearchCardObject.SearchVod.SearchFilm
        // The vertical poster is preferred.
        assertTrue(film.posterUrl.endsWith("/images/m3-v.png"))
        val count = vod.size
        // The first page's pagination count equals the number of items it shows, and it reports
        // being the last page.
        assertEquals(count, vodRow.pagination!!.count)
        assertTrue(vodRow.pagination!!.isLastPage)

        // The next page starts where the given one ends and keeps the server's positions.
        fun page(offset: Int) = searchFor(useCase, SearchUseCase.Param.Url(vodRow.contentSearchResult.link!!, PaginationImpl(count, 2, offset)))
            as SearchResult.ContentSearchResult
        val second = page(0)
        // With offset 0 the answer holds the items at server positions 3 and 4, reports offset 2
        // and is not the last page.
        assertEquals(listOf(3, 4), second.eventsWithPagination.list.map { (it as SearchCardObject.SearchVod).position })
        assertEquals(2, second.pagination!!.offset)
        assertFalse(second.pagination!!.isLastPage)
        // An offset of count minus 4 gives a page marked as the last.
        assertTrue(page(count - 4).pagination!!.isLastPage)
    }
}
