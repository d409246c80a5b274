/*
 * Drives the purchase screens under Robolectric through RemoteScreen, against a StandInBackend
 * shared by the class. Some tests start ActivityBuyStepped directly with a BuyItem carrying the
 * groups JSON. Others go through the launcher and the home rows, or the guide and the player, to a
 * Buy action, then press through offer groups, periods and the card choice. Payment results can
 * take longer than one settle, so those steps wait until FragmentWaitDirectPaymentResult is
 * attached before reading texts. Session, acceptances and bound cards are reset in tearDown or a
 * finally block.
 */
package com.zenrorio.feature.pay

import android.content.Intent
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard
import com.zenrorio.feature.pay.pages.tariff.ActivityTariff
import com.zenrorio.feature.pay.pages.tariff.FragmentTariff
import com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult
import com.zenrorio.feature.pay.subscription.SubscriptionPeriodRowFragment
import com.zenrorio.feature.pay.subscription.model.TariffGeneralization
import com.zenrorio.feature.services.SubscriptionContentFragment
import com.zenrorio.feature.services.entire.EntireServiceGridFragment
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.STAND_IN_USER_ID
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import com.zenrorio.start.signInStandInUser
import com.zenrorio.walle.Walle
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class PayScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        // Activities are finished first; runCatching lets clearing acceptances and stopping Koin
        // go on even when logout throws.
        screen.finishAll()
        runCatching { Walle.logout(0) }
        backend.user.clearAcceptances()
        stopKoin()
    }

    /**
     * Two groups: a TVOD purchase with one item at 149, and an SVOD group with one subscription
     * offering a month at 299 and a year at 2990. Tests pass both groups or drop the first to
     * start on the subscription.
     */
    private val groups = Json { ignoreUnknownKeys = true }.decodeFromString<List<OfferGroupImpl>>(
        """
        [{"monetization-model":"TVOD","offer-group-name":"Покупка","offer-group-min-price":149,
          "offer-items":[{"offer-id":"o1","offer-description":"HD","content-code":"c1","content-name":"Фильм за деньги","price":149,"total-price":149,"monetization-model-description":"Навсегда"}]},
         {"monetization-model":"SVOD","offer-group-name":"Подписка","offer-group-min-price":299,
          "subscriptions":[{"service-id":"svc-kino-30","content-group-name":"Кино+","offer-items":[
             {"offer-id":"o2","offer-description":"month","content-code":"c2","duration":"P1M","price":299,"total-price":299},
             {"offer-id":"o3","offer-description":"year","content-code":"c3","duration":"P1Y","price":2990,"total-price":2990}]}]}]
        """
    )

    private fun buy(groups: List<OfferGroupImpl>) {
        // A film built with the given groups; the launch intent carries it into
        // ActivityBuyStepped.
        val item = BuyItem.VodBuy.FilmBuyItem("film-1", "Фильм за деньги", 0.0, null, groups, null, "Фильм")
        screen.start(ActivityBuyStepped::class.java, ActivityBuyStepped.getLaunchIntent(RuntimeEnvironment.getApplication(), item))
    }

    @Test
    fun `buying a film lists its offer groups with prices and opens the card choice with the receipt e-mail`() {
        buy(groups)
        // The first step shows the film, each group's name, the item's description and its price
        // formatted as "149 ₽".
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Фильм", "Покупка", "Навсегда", "149 ₽", "Подписка", "Кино+")))
        // CENTER on the purchase group opens the card choice, which shows the price and the
        // receipt address.
        screen.press("CENTER")
        assertEquals(screen.describe(), ActivityTvodChooseCard::class.java, screen.top?.javaClass)
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.any { it.endsWith("149 ₽") })
        assertTrue(texts.toString(), texts.any { "abonent@example.com" in it })
    }

    /** The payment server's answer comes over its WebSocket, which can outlast one settle. */
    private fun waitedResult() =
        (screen.top as? ActivityTvodChooseCard)?.supportFragmentManager?.fragments.orEmpty().any { it is FragmentWaitDirectPaymentResult }

    /** The stand-in's user, signed in and past the offer, from the launcher. */
    private fun startSignedIn() {
        // The acceptance is recorded on the backend and the profile is stored with true, so the
        // launcher goes on to the home rows this test presses through.
        backend.user.recordAcceptance(mapOf("login" to STAND_IN_USER_ID))
        signInStandInUser()
        runBlocking { KoinJavaComponent.get<AppDatabase>(AppDatabase::class.java).susInsertProfile(STAND_IN_USER_ID, null, true) }
        screen.start(CheckConnectionActivity::class.java)
    }

    @Test
    fun `Buy on a film's card from the home screen goes through the payment steps with a new card to the billing's refusal`() {
        startSignedIn()
        // The recommended row's Последний поезд, a film to buy, whose card gives the first focus to Back or to Buy.
        screen.press("DOWN", "DOWN", "DOWN", "CENTER")
        // focused() gives "nothing" while no view has the focus, so this asserts the card has
        // focused something before moving.
        assertTrue(screen.describe(), screen.top is ActivityMoreInfo && "Последний поезд" in screen.texts() && screen.focused() != "nothing")
        // From either first focus, UP then RIGHT ends on the action labelled with the app's
        // action_buy string.
        screen.press("UP", "RIGHT")
        assertTrue(screen.describe(), RuntimeEnvironment.getApplication().getString(R.string.action_buy) in screen.focused())
        screen.press("CENTER")
        assertTrue(screen.describe(), screen.top is ActivityBuyStepped && "Покупка" in screen.texts())
        screen.press("CENTER")
        // The second press starts the payment on the card choice; settleUntil keeps the app
        // running until the result fragment is attached.
        screen.press("CENTER").settleUntil { waitedResult() }
        val choice = screen.top as ActivityTvodChooseCard
        assertTrue(screen.describe(), choice.supportFragmentManager.fragments.any { it is FragmentWaitDirectPaymentResult })
        // With no card bound, the result names the film in the refusal.
        assertTrue(screen.texts().toString(), "Банк не принял оплату «Последний поезд»: карта не привязана" in screen.texts())
    }

    @Test
    fun `paying with a card the billing has bound shows the payment server's confirmation`() {
        signInStandInUser()
        // Binds an active card on the backend before the purchase.
        backend.user.bindCard(buildJsonObject {
            put("bindingId", "b-pay"); put("maskedPan", "**** 4242"); put("paymentSystem", "VISA"); put("active", true)
        })
        try {
            buy(groups)
            // Two presses take the purchase group and then pay with the bound card.
            screen.press("CENTER", "CENTER").settleUntil { waitedResult() }
            assertTrue(screen.describe(), (screen.top as ActivityTvodChooseCard).supportFragmentManager.fragments.any { it is FragmentWaitDirectPaymentResult })
            assertTrue(screen.texts().toString(), "Оплата «Фильм за деньги» прошла" in screen.texts())
        } finally {
            // Rewrites the backend's cards with active set to false, since later tests share the
            // backend.
            backend.user.changeCards { JsonObject(it + ("active" to JsonPrimitive(false))) }
        }
    }

    private fun periodsShown() {
        // The periods step: its row fragment, plus the month and year with prices formatted from
        // 299 and 2990.
        assertTrue(screen.describe(), (screen.top as ActivityBuyStepped).supportFragmentManager.fragments.any { it is SubscriptionPeriodRowFragment })
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Кино", "1 месяц", "299 ₽", "1 год", "2990 ₽")))
    }

    @Test
    fun `Buy on a film by a subscription the user lacks goes straight to its periods, and a period opens the card choice`() {
        // Starts from the launcher without calling signInStandInUser.
        screen.start(CheckConnectionActivity::class.java)
        // The recommended row's Горная тропа, by the «Кино» subscription.
        screen.press("DOWN", "DOWN", "DOWN", "RIGHT", "RIGHT", "CENTER")
        assertTrue(screen.describe(), screen.top is ActivityMoreInfo && "Горная тропа" in screen.texts() && screen.focused() != "nothing")
        screen.press("UP", "RIGHT")
        assertTrue(screen.describe(), RuntimeEnvironment.getApplication().getString(R.string.action_buy) in screen.focused())
        // Buy on this film skips the group list and opens the periods directly.
        screen.press("CENTER")
        periodsShown()
        // CENTER on a period opens the card choice.
        screen.press("CENTER")
        assertEquals(screen.describe(), ActivityTvodChooseCard::class.java, screen.top?.javaClass)
    }

    @Test
    fun `a channel of a subscription the user lacks asks for it in the player, and its Buy goes through the periods to the billing's refusal`() {
        startSignedIn()
        // The guide's Стенд Кино, of the «Кино» package: the player asks for the subscription and plays nothing.
        screen.press("RIGHT", "DOWN", "DOWN", "CENTER")
        // The player shows the need_subscription string instead of playing.
        assertTrue(screen.describe(), screen.top is ActivityPlayer && RuntimeEnvironment.getApplication().getString(R.string.need_subscription) in screen.texts())
        // Buy stands beside the favourites toggle, which takes the first focus; OK on hidden controls shows them first.
        screen.press("LEFT")
        assertTrue(screen.describe(), "#buyAction" in screen.focused())
        screen.press("CENTER")
        // One press or two reach ActivityBuyStepped, depending on whether the controls were
        // showing when Buy took the focus.
        if (screen.top !is ActivityBuyStepped) screen.press("CENTER")
        periodsShown()
        screen.press("CENTER")
        // After a period is picked, the payment is made with no bound card, and the refusal names
        // the «Кино» subscription.
        screen.press("CENTER").settleUntil { waitedResult() }
        assertTrue(screen.texts().toString(), "Банк не принял оплату «Кино»: карта не привязана" in screen.texts())
    }

    @Test
    fun `the subscription's content button opens the service package page, whose arrow opens a whole feed`() {
        // Only the subscription group is given, so its step comes first; DOWN and CENTER press its
        // content button.
        buy(groups.drop(1))
        screen.press("DOWN", "CENTER")
        val fragments = { (screen.top as ActivityBuyStepped).supportFragmentManager.fragments }
        assertTrue(screen.describe(), fragments().any { it is SubscriptionContentFragment })
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Фильмы пакета «Кино»", "Северный ветер")))
        // Лето в Подмосковье is not among the texts until the whole feed opens below.
        assertTrue(screen.texts().toString(), "Лето в Подмосковье" !in screen.texts())
        // The films' row takes the focus, and the channels' row below it comes up on the screen.
        screen.press("DOWN")
        assertTrue(screen.texts().toString(), "Каналы пакета «Кино»" in screen.texts())
        // RIGHT twice reaches the arrow at the row's end, and CENTER opens
        // EntireServiceGridFragment, which also shows the item missing before.
        screen.press("RIGHT", "RIGHT", "CENTER")
        assertTrue(screen.describe(), fragments().any { it is EntireServiceGridFragment })
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Северный ветер", "Тихая гавань", "Лето в Подмосковье")))
    }

    @Test
    fun `the tariff page shows the tariff and where the receipt goes`() {
        // The tariff goes into the "tariff" extra with an empty list as its third argument, and
        // the page must still show its name and the receipt address.
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityTariff::class.java)
            .putExtra("tariff", TariffGeneralization("svc-1", "Тариф Кино", emptyList()))
        screen.start(ActivityTariff::class.java, intent)
        assertTrue(screen.describe(), (screen.top as ActivityTariff).supportFragmentManager.fragments.any { it is FragmentTariff })
        val texts = screen.texts()
        assertTrue(texts.toString(), "Тариф Кино" in texts)
        assertTrue(texts.toString(), texts.any { "abonent@example.com" in it })
    }

    companion object {
        /**
         * Started once before the class and stopped after it; acceptances and card bindings live
         * on it between tests, which is why tests reset them.
         */
        private val backend = StandInBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() = pointAppAt(backend.start())

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
