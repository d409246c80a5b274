/*
 * Checks pay rules below the screens: price formatting, mapping a subscription offer into display
 * periods, receipt e-mail validation in InputMailViewModel, and how ConfigInteractorImpl handles a
 * failed request. The mapper, currency and mail validator come from the App's Koin graph. Expected
 * texts are built from the app's string resources, so they follow those resources. The config test
 * builds its own SettingsRepository proxy, which counts writes, and an API that answers 503, then
 * checks that the failure writes nothing.
 */
package com.zenrorio.feature.pay

import android.os.Looper
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.config.api.ConfigApi
import com.zenrorio.feature.config.api.ConfigInteractorImpl
import com.zenrorio.feature.config.model.DTOConfig
import com.zenrorio.feature.pay.pages.mail.InputMailViewModel
import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToSubscriptionModelMapper
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.tools.extensions.toCorrectPrice
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

// Robolectric with the app: the mappers and the e-mail page's view model come from its Koin modules and read its strings.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class PayRulesTest {

    @After
    fun tearDown() {
        // Each test starts the App's Koin graph; stopping it here gives the next test a fresh one.
        stopKoin()
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun `prices print whole values bare and others with two decimals, and periods show discount and old price only above zero`() {
        // A whole value prints without decimals (5.0 gives "5 ₽"), any other value with two (5.5
        // gives "5.50 ₽"), and null prints as an empty string.
        assertEquals("5 ₽", 5.0.toCorrectPriceWithCurrency("₽"))
        assertEquals("5.50 ₽", 5.5.toCorrectPriceWithCurrency("₽"))
        assertEquals("129.99", 129.99.toCorrectPrice())
        assertEquals("", (null as Double?).toCorrectPrice())

        // ignoreUnknownKeys lets the JSON carry fields the model lacks. The four items are a month
        // at 25 percent off, a year with no discount, a free try-and-buy week, and a try-and-buy
        // of 9.5.
        val subscription = Json { ignoreUnknownKeys = true }.decodeFromString(
            OfferSubscriptionImpl.serializer(),
            """
            {"service-id":"s1","content-group-name":"Кино+","offer-items":[
              {"offer-id":"o1","offer-description":"m","content-code":"c1","duration":"1 месяц","price":299,"total-price":224.25,"previous-price":299,"discount-percent":25},
              {"offer-id":"o2","offer-description":"y","content-code":"c2","duration":"1 год","price":2990,"total-price":2990,"previous-price":0,"discount-percent":0},
              {"offer-id":"o3","offer-description":"w","content-code":"c3","duration":"7 дней","price":0,"total-price":0,"campaign-type":"try-and-buy",
               "auto-prolong-offer-price":299,"auto-prolong-offer-duration":"1 месяц"},
              {"offer-id":"o4","offer-description":"t","content-code":"c4","duration":"3 дня","price":9.5,"total-price":9.5,"campaign-type":"try-and-buy",
               "auto-prolong-offer-price":299,"auto-prolong-offer-duration":"1 месяц"}]}
            """
        )
        // The currency comes from settings, so the expected prices are built with it.
        val currency = get<SettingsRepository>(SettingsRepository::class.java).currencyString
        val model = get<OfferSubscriptionToSubscriptionModelMapper>(OfferSubscriptionToSubscriptionModelMapper::class.java)(subscription)
        assertEquals("Кино+", (model.details as SubscriptionItem.Details.FullDetials).title)
        // Destructuring takes the first four periods, which the assertions expect in the items'
        // order.
        val (month, year, freeWeek, paidTrial) = model.periods!!
        // The month shows the discount label with 25%, its total of 224.25 and its previous price
        // of 299 as the old price.
        assertEquals(
            SubscriptionItem.Period.SubscriptionPeriod("1 месяц", "${string(R.string.discount_percent)} 25%", "224.25 $currency", "299 $currency", month.offerItem),
            month,
        )
        year as SubscriptionItem.Period.SubscriptionPeriod
        // The year's discount-percent and previous-price are 0, so it shows neither a discount nor
        // an old price.
        assertNull(year.discount)
        assertNull(year.oldPrice)
        assertEquals("2990 $currency", year.totalPrice)
        // A try-and-buy period: free when its price is 0, otherwise "try ... for" its price; then the price after it.
        freeWeek as SubscriptionItem.Period.TryAndBuy
        assertEquals("7 дней ${string(R.string.subs_free)}", freeWeek.freeDuration)
        assertEquals("${string(R.string.further_price)} 299 $currency/1 месяц", freeWeek.autoProlongInfo)
        paidTrial as SubscriptionItem.Period.TryAndBuy
        // The price 9.5 becomes 9.50, by the two-decimal rule checked above.
        assertEquals("${string(R.string.try_subs)} 3 дня ${string(R.string.for_subs)} 9.50 $currency", paidTrial.freeDuration)
    }

    @Test
    fun `the receipt e-mail goes on only when valid, and an emptied field clears the error`() {
        // Built directly rather than from Koin, with the app's MailValidator, so its LiveData
        // starts unset.
        val viewModel = InputMailViewModel(get(com.zenrorio.validator.MailValidator::class.java))
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        // An invalid address sets the error and leaves email null, so the flow goes no further.
        viewModel.validateEmailAndContinue("user@")
        idle()
        assertEquals(string(R.string.register_err_email_invalid), viewModel.emailError.value)
        assertNull(viewModel.email.value)
        // Emptying the field clears the error.
        viewModel.validateEmail("")
        idle()
        assertNull(viewModel.emailError.value)
        // A valid address is published in email and leaves the error null.
        viewModel.validateEmailAndContinue("user@example.com")
        idle()
        assertEquals("user@example.com", viewModel.email.value)
        assertNull(viewModel.emailError.value)
    }

    @Test
    fun `a failed configuration request keeps the stored configuration`() = runBlocking {
        var writes = 0
        // A dynamic proxy implements SettingsRepository, answers every call with null and counts
        // setInAppConfiguration calls.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SettingsRepository::class.java)) { _, method, _ ->
            if (method.name == "setInAppConfiguration") writes++
            null
        } as SettingsRepository
        // getConfig answers HTTP 503 with an empty body, and getConfiguration never emits.
        val api = object : ConfigApi {
            override fun getConfiguration() = Single.never<DTOConfig>()
            override suspend fun getConfig(platformId: String) = Response.error<DTOConfig>(503, "".toResponseBody(null))
        }
        // The Unconfined dispatcher runs the interactor's work inside this runBlocking call; it
        // must return a Failure and make no write.
        assertTrue(ConfigInteractorImpl(api, repository, Dispatchers.Unconfined).loadConfiguration() is CoroutineResult.Failure)
        assertEquals(0, writes)
    }
}
