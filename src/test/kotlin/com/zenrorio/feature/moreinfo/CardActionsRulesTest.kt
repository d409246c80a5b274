package com.zenrorio.feature.moreinfo

import com.zenrorio.common.SerialError
import com.zenrorio.feature.moreinfo.pages.vod.model.ActionsMapperImpl
import com.zenrorio.vod.actions.mapping.ActionsMapper.ActionsResult
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.attributes.VodActionsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the content card reads the actions the backend allows for an item (ActionsMapperImpl). */
class CardActionsRulesTest {
    private val mapper = ActionsMapperImpl("default error")

    @Test
    fun `none wins, an unauthorised buy asks for sign-in, errors keep their code or text, else the actions`() {
        val none = mapper.map(VodActionsImpl(listOf(TvodAction.NONE), text = "Недоступно", error = SerialError(500)))
        assertEquals("Недоступно", (none as ActionsResult.Success.ActionNone).text)

        val unauthorisedBuy = mapper.map(VodActionsImpl(listOf(TvodAction.BUY), error = SerialError(1001, title = "Войдите")))
        assertTrue((unauthorisedBuy as ActionsResult.Success.ActionNotAuthorized).needAuth)
        assertEquals(true, unauthorisedBuy.isBuyAction)

        // 1001 without a buy action, and any other code, is an error with its code.
        val noBuy = mapper.map(VodActionsImpl(listOf(TvodAction.WATCH), error = SerialError(1001)))
        assertEquals(1001 to "default error", (noBuy as ActionsResult.ErrorCode).code to noBuy.text)
        val tooManyDevices = mapper.map(VodActionsImpl(listOf(TvodAction.WATCH), error = SerialError(1002, title = "Много устройств")))
        assertEquals(1002 to "Много устройств", (tooManyDevices as ActionsResult.ErrorCode).code to tooManyDevices.text)
        // An error without a code shows its title; a text without an error is shown as it is.
        assertEquals("Ошибка", (mapper.map(VodActionsImpl(error = SerialError(title = "Ошибка"))) as ActionsResult.Text).text)
        assertEquals("Фильм можно купить", (mapper.map(VodActionsImpl(listOf(TvodAction.BUY), text = "Фильм можно купить")) as ActionsResult.Text).text)

        val watch = mapper.map(VodActionsImpl(listOf(TvodAction.WATCH)))
        assertTrue(watch is ActionsResult.Success.Action && !watch.needAuth && watch.isBuyAction == false)
    }
}
