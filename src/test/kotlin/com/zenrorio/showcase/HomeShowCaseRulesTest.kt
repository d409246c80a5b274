/*
 * Checks how GetShowCaseUseCaseImpl pages the home showcase, using a proxy gateway that records
 * each method name it is asked for in `asked` and answers only four of them. The first call, with
 * no pagination, must return the feed row and then the banner line, with the popular row filled
 * from loadPopularChannels rather than from the banner's channel. The test then clears `asked` and
 * passes the returned pagination back in. The second page must ask for no banners and come back
 * Empty, yet marked as the last page. Every other collaborator is a proxy that throws on any call,
 * so touching one fails the test.
 */
package com.zenrorio.showcase

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateWay
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.FeedLiveToPositionRowMapperImpl
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapperImpl
import com.zenrorio.vod.model.Pagination
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeShowCaseRulesTest {
    /**
     * Gateway method names in call order; cleared between the two pages so the banner check sees
     * only the second page's calls.
     */
    private val asked = ArrayList<String>()

    /** Seven home feeds, five a page: the popular row first, an empty continue-watching row on the second page. */
    private val gateway = fake(ShowCaseGateWay::class.java) { name, args ->
        asked += name
        // An unlisted method throws with its own name, so an unexpected gateway call shows in the
        // failure.
        when (name) {
            "loadHomeBanners" -> CoroutineResult.Success(ShowCase.Banners("f-banners", "Главное", 0, listOf(channel("102"))))
            "loadHomeFeeds" -> {
                // No pagination means offset 0, which gives the popular row; the pagination
                // returned by the first page has nextPage 5, which gives the continue-watching
                // row.
                val offset = (args[0] as Pagination?)?.nextPage ?: 0
                val popular = ShowCase.FeedLine.Recommendation.Typed("f-on-air", "Сейчас в эфире", 1, RecommendationRowType.MOST_POPULAR, null)
                val continueWatch = ShowCase.FeedLine.Recommendation.Typed("f-continue", "Продолжить просмотр", 6, RecommendationRowType.VOD_CONTINUE, null)
                val feeds = if (offset == 0) listOf(popular) else listOf(continueWatch)
                // With count 7 and limit 5, offset 0 leaves two more items, so the test expects
                // nextPage 5; offset 5 covers the last two, so that page is expected to be the
                // last.
                CoroutineResult.Success(FeedsResult(feeds, PaginationImpl(count = 7, limit = 5, offset = offset)))
            }
            "loadPopularChannels" -> listOf(channel("101"))
            "getHomeFeedLineContinueWatch" -> CoroutineResult.Success(emptyList<RecommendationImpl.WatchHistory>())
            else -> throw UnsupportedOperationException(name)
        }
    }

    /**
     * The arguments are positional: the two mappers are real, the gateway and validator are
     * answering fakes, and each unused() slot throws if the use case calls it.
     */
    private val useCase = GetShowCaseUseCaseImpl(
        unused(), FeedLiveToPositionRowMapperImpl(), ShowCaseToBannerPositionRowMapperImpl(), gateway,
        fake(com.zenrorio.showcase.validators.RecommendationsValidator::class.java) { _, _ -> true },
        unused(), unused(), unused(), unused(),
    )

    private fun channel(id: String) = RecommendationImpl.Banner.Channel(0, "", null, RecommendationRelation.Channel("f", id))

    /**
     * Builds a proxy for the interface that hands each call's method name and arguments to answer;
     * a call without arguments arrives with a null array, which becomes an empty one.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T

    /**
     * Reified, so the interface type is inferred from the constructor parameter it is passed to.
     */
    private inline fun <reified T> unused(): T = fake(T::class.java) { name, _ -> throw UnsupportedOperationException(name) }

    @Test
    fun `the first page brings the banner line after the feed rows, and the next page asks from where it ended and drops empty rows`() = runBlocking {
        // A null pagination asks for the first page.
        val first = useCase(Param.Home(null, false)) as CoroutineResult.Success
        val page = first.value as ShowCaseResult.NotEmpty
        // The popular row (filled from the channel provider), then the banner line.
        assertEquals(listOf("Сейчас в эфире", "Главное"), page.rows.map { (it as PositionRowImpl).name })
        assertTrue(page.rows.last() is PositionRowImpl.BannerRow)
        // Exactly one channel, 101 from loadPopularChannels, not 102 from the banners.
        assertEquals("101", (page.rows.first().content!!.single() as RecommendationImpl.Banner.Channel).id)
        assertFalse(page.pagination!!.isLastPage)
        assertEquals(5, page.pagination!!.nextPage)

        asked.clear()
        val second = (useCase(Param.Home(page.pagination, false)) as CoroutineResult.Success).value
        // A later page asks no banners; with only empty rows it is Empty but still carries its pagination, the last one.
        assertFalse(asked.toString(), "loadHomeBanners" in asked)
        // The continue-watching answer is an empty list, so the page's only row has no content.
        assertTrue(second is ShowCaseResult.Empty)
        assertTrue(second.pagination!!.isLastPage)
    }
}
