/*
 * Tests the registration and offer code from input checks down to parsed server answers. The
 * phone, e-mail and id validators are called directly. The registration mapper, the offer gateway
 * and the offer-group serializer run against a MockWebServer through a Retrofit RegistrationApi.
 * Each server test queues exactly one response for each call and then reads the recorded request
 * with takeRequest, so calls and queued responses must stay in the same order. Robolectric
 * supplies the Android classes that the validators and OkHttp touch.
 */
package com.zenrorio.registration

import android.app.Application
import android.util.Patterns
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.zenrorio.mapper.ErrorBodyToRegistrationErrorItemMapperImpl
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapperImpl
import com.zenrorio.offer.OfferGateWayImpl
import com.zenrorio.offer.PostGetOfferResponseMapperImpl
import com.zenrorio.offer.PostOfferResponseToPostOfferResultMapperImpl
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.model.AuthOrRegRequest
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.validator.DreIdValidatorImpl
import com.zenrorio.validator.MailValidatorImpl
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.validator.PhoneValidatorImpl
import com.zenrorio.vod.monetization.MonetizationModel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import unnamed.FeatureConfig

// Robolectric: android.util.Patterns, and OkHttp's retry path reads android.os.Build, which a plain JVM cannot
// initialise (a failed initialisation there breaks every later Robolectric test in the same fork).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegistrationAndOfferTest {

    /**
     * Unknown keys are skipped, so extra fields such as "x" in the error body do not break
     * decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val server = MockWebServer()
    /**
     * The API is built lazily, so tests that only run validators never create the Retrofit client.
     */
    private val api: RegistrationApi by lazy {
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(RegistrationApi::class.java)
    }

    /**
     * Each test instance owns its own server, and it is shut down after every test.
     */
    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `phone must have the configured length and start with the configured digit`() {
        // The input mask and the validator must agree on the number of digits.
        assertEquals(FeatureConfig.REGAUTH_PHONE_LENGTH, FeatureConfig.REGAUTH_PHONE_FORMAT.count { it == '_' })
        // Built as the app's definition builds it: -1 means no required first digit.
        val configured = PhoneValidatorImpl(
            FeatureConfig.REGAUTH_PHONE_LENGTH,
            FeatureConfig.REGAUTH_FIRST_NUMBER_OF_PHONE_CODE.takeIf { it != -1 }?.toString()?.firstOrNull()
        )
        // A string of nines exactly the configured length passes.
        assertTrue(configured.validate("9".repeat(FeatureConfig.REGAUTH_PHONE_LENGTH)).isValid())
        // One digit short, and (next line) one digit over, are both reported as MUST_CON.
        assertEquals(PhoneValidator.Error.MUST_CON, configured.validate("9".repeat(FeatureConfig.REGAUTH_PHONE_LENGTH - 1)).errorOrNull())
        assertEquals(PhoneValidator.Error.MUST_CON, configured.validate("9".repeat(FeatureConfig.REGAUTH_PHONE_LENGTH + 1)).errorOrNull())

        // This validator is fixed, with ten digits and a required leading 9, so the following
        // cases do not depend on the build configuration.
        val withCode = PhoneValidatorImpl(phoneLength = 10, phoneCode = '9')
        assertTrue(withCode.validate("9161234567").isValid())
        // The length is right but the first digit is wrong, which gives START_FROM. A right first
        // digit with the wrong length gives MUST_CON, and both wrong give ALL.
        assertEquals(PhoneValidator.Error.START_FROM, withCode.validate("8161234567").errorOrNull())
        assertEquals(PhoneValidator.Error.MUST_CON, withCode.validate("916123").errorOrNull())
        assertEquals(PhoneValidator.Error.ALL, withCode.validate("816123").errorOrNull())
        // The prefix check alone looks at the first digit only and lets an empty field pass.
        assertTrue(withCode.isPhoneCodeValid("9").isValid())
        // The empty string is valid here, so the field is not flagged before the user types.
        assertTrue(withCode.isPhoneCodeValid("").isValid())
        assertFalse(withCode.isPhoneCodeValid("8").isValid())
    }

    @Test
    fun `e-mail must match as a whole and the id must be 14 digits with mask spaces ignored`() {
        // The validator is built from Android's EMAIL_ADDRESS pattern, which is why the
        // Robolectric runner is needed.
        val mail = MailValidatorImpl(Patterns.EMAIL_ADDRESS)
        assertTrue(mail.validate("user.name@example.com").isValid())
        // A null input, an empty string, a missing part or trailing text are all invalid and carry
        // no error value. "extra" after a valid address shows that the whole string must match.
        listOf(null, "", "user@", "@example.com", "user@example.com extra").forEach {
            assertFalse("$it", mail.validate(it).isValid())
            assertNull(mail.validate(it).errorOrNull())
        }

        val id = DreIdValidatorImpl()
        assertTrue(id.validate("12345678901234").isValid())
        // Spaces from the 4-4-4-2 input mask are stripped before the 14-digit check.
        assertTrue(id.validate("1234 5678 9012 34").isValid())
        // Thirteen or fifteen digits, a letter, or dashes instead of spaces all fail.
        listOf("", "1234567890123", "123456789012345", "1234567890123A", "1234-5678-9012-34").forEach {
            assertFalse(it, id.validate(it).isValid())
        }
    }

    @Test
    fun `registration answer is chosen by the HTTP status and the error body`() = runBlocking {
        // "default" becomes the message for statuses other than 200 and 500. "no text" is used
        // when a 500 body yields no message.
        val mapper = RegistrationResponseToRegistrationResultMapperImpl(
            ErrorBodyToRegistrationErrorItemMapperImpl(), "default", "no text"
        )

        // Enqueues one response and sends one registration request through the API, then passes
        // the response to the mapper.
        suspend fun answer(code: Int, body: String): RegistrationResult {
            server.enqueue(MockResponse().setResponseCode(code).setBody(body))
            return mapper.map(api.susGetMessageForAuthReg(AuthOrRegRequest(phone = "9161234567", askId = false)))
        }

        // A 200 with a non-empty token becomes TokenSend carrying the token and the message.
        val token = answer(200, """{"token":"t-1","message":"welcome","expiry_time":1}""")
        assertEquals("t-1", (token as RegistrationResult.TokenSend).token)
        assertEquals("welcome", token.message)
        // A 200 whose token is empty becomes CodeSend, with the message kept.
        val codeSent = answer(200, """{"message":"code sent","token":""}""")
        assertTrue(codeSent is RegistrationResult.CodeSend)
        assertEquals("code sent", codeSent.message)

        // On a 500 the body's code picks the ErrorType: 1016 gives PHONE_ALREADY_REGED, and the
        // devices list is carried along.
        val taken = answer(500, """{"code":1016,"message":"taken","devices":[{"guid":"g-1","maskId":"12**34"}],"x":1}""")
        assertEquals(ErrorType.PHONE_ALREADY_REGED, (taken as RegistrationResult.Error).code)
        assertEquals("taken", taken.message)
        assertEquals("g-1" to "12**34", taken.devices!!.single().let { it.guid to it.maskId })

        // Code 1020 gives SMS_CODE_WRONG. Its empty message is replaced by the "no text" fallback.
        val silent = answer(500, """{"code":1020,"message":""}""") as RegistrationResult.Error
        assertEquals(ErrorType.SMS_CODE_WRONG to "no text", silent.code to silent.message)
        // A code outside the known set falls back to UNKNOWN_ERROR but keeps the server's message.
        val unlisted = answer(500, """{"code":4242,"message":"odd"}""") as RegistrationResult.Error
        assertEquals(ErrorType.UNKNOWN_ERROR to "odd", unlisted.code to unlisted.message)
        // A body that is not JSON gives UNKNOWN_ERROR with the "no text" fallback.
        val garbage = answer(500, "<html>Internal error</html>") as RegistrationResult.Error
        assertEquals(ErrorType.UNKNOWN_ERROR to "no text", garbage.code to garbage.message)
        // Any other status ignores the body.
        val notFound = answer(404, """{"code":1016,"message":"taken"}""") as RegistrationResult.Error
        // On a 404 the body is ignored even though it holds code 1016, so the result is
        // UNKNOWN_ERROR with "default".
        assertEquals(ErrorType.UNKNOWN_ERROR to "default", notFound.code to notFound.message)
    }

    @Test
    fun `offer texts load by key and the acceptance fails only when the call fails`() = runBlocking {
        // The gateway joins the offer-text mapper, the acceptance mapper and the shared API.
        val gateway = OfferGateWayImpl(PostGetOfferResponseMapperImpl(), PostOfferResponseToPostOfferResultMapperImpl(), api)

        server.enqueue(MockResponse().setBody("""{"message":"Offer text"}"""))
        // The login is posted as the JSON body, and the returned message becomes ShowOffer.
        assertEquals(PostGetOfferResult.ShowOffer("Offer text"), gateway.loadAuthLicense("user-1"))
        server.takeRequest().let {
            assertEquals("/tricolor-online/license/licenceOtt", it.path)
            assertEquals("""{"login":"user-1"}""", it.body.readUtf8())
        }
        server.enqueue(MockResponse().setBody("""{"message":"  "}"""))
        // A message made only of whitespace counts as no offer.
        assertSame(PostGetOfferResult.NoOffer, gateway.loadRegLicense())
        assertEquals("/tricolor-online/license/licenceNonSTB", server.takeRequest().path)
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"message":"Server text"}"""))
        // An error status gives NoOffer even when the body has a message.
        assertSame(PostGetOfferResult.NoOffer, gateway.loadPrivacy())
        assertEquals("/tricolor-online/license/ott.privacyPolicy", server.takeRequest().path)

        // Any answer, even an error status, counts as accepted.
        server.enqueue(MockResponse().setResponseCode(500))
        // postOfferAcceptDate returns a Result. A 500 with no body still maps to Success.
        val accepted = gateway.postOfferAcceptDate("user-1", "2026-12-14T20:00:00", "guid-1")
        assertSame(PostAcceptOfferResult.Success, accepted.getOrNull())
        server.takeRequest().let {
            assertEquals("/tricolor-online/contract-accept", it.path)
            // The bodies are compared as parsed JSON, so field order does not matter.
            assertEquals(
                json.parseToJsonElement("""{"login":"user-1","offer_accept_date":"2026-12-14T20:00:00","guid":"guid-1"}"""),
                json.parseToJsonElement(it.body.readUtf8())
            )
        }
        // Every further request is dropped unanswered, so OkHttp's own retry fails as well.
        (server.dispatcher as QueueDispatcher).setFailFast(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        // setFailFast makes the queue answer every later request with this disconnecting response.
        // The failed call then surfaces as a failed Result rather than a thrown exception.
        assertTrue(gateway.postOfferAcceptDate("user-1", "2026-12-14T20:00:00", "guid-1").isFailure)
    }

    @Test
    fun `offer group prices and campaign types are parsed from the server names`() {
        // The serializer reads the hyphenated server names. Prices arrive as both whole numbers
        // and decimals.
        val group = json.decodeFromString(
            OfferGroupImpl.serializer(),
            """
            {"monetization-model":"SVOD","offer-group-name":"Кино","offer-group-min-price":99,
             "offer-items":[{"offer-id":"o1","offer-description":"HD","content-code":"c1","price":149.5,
                             "total-price":129.5,"monetization-model-description":"buy","campaign-type":"try-and-buy"}],
             "subscriptions":[{"service-id":"s1","content-group-name":"Кино+","offer-items":[
               {"offer-id":"o2","offer-description":"month","content-code":"c2","duration":"P1M","price":299,
                "total-price":0,"previous-price":399.0,"discount-percent":25,"campaign-type":"Try_And_Buy",
                "campaign-conditions":["first month free"]},
               {"offer-id":"o3","offer-description":"year","content-code":"c3","duration":"P1Y","price":2990,
                "total-price":2990,"campaign-type":"black-friday"},
               {"offer-id":"o4","offer-description":"week","content-code":"c4","duration":"P7D","price":99,
                "total-price":99}]}]}
            """
        )
        assertEquals(MonetizationModel.SVOD, group.monetizationModel)
        // The whole-number 99 is read as the double 99.0.
        assertEquals(99.0, group.offerGroupMinPrice, 0.0)
        val item = group.offerItems!!.single()
        assertEquals(149.5 to 129.5, item.price to item.totalPrice)
        // The lower-case "try-and-buy" maps to TRYANDBUY.
        assertEquals(CampaignType.TRYANDBUY, item.campaignType)

        val subscription = group.subscriptions!!.single()
        // serviceName is read from "content-group-name".
        assertEquals("Кино+", subscription.serviceName)
        // Destructuring follows the order of the JSON array: o2, o3, then o4.
        val (month, year, week) = subscription.offerItems!!
        // Every numeric field comes out as a double, including the integer discount 25 and the
        // total of 0.
        assertEquals(listOf(299.0, 0.0, 399.0, 25.0), listOf(month.price, month.totalPrice, month.previousPrice, month.discountPercent))
        // "Try_And_Buy", with capitals and underscores, also maps to TRYANDBUY.
        assertEquals(CampaignType.TRYANDBUY, month.campaignType)
        assertEquals(listOf("first month free"), month.campaignConditions)
        // An unknown campaign is NONE; no campaign at all stays null.
        assertEquals(CampaignType.NONE, year.campaignType)
        // The week offer has no "campaign-type" key at all.
        assertNull(week.campaignType)
    }
}
