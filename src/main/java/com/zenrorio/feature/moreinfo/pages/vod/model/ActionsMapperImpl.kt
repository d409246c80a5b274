/*
 * Turns CommonActions into an ActionsResult. A NONE action is checked first; otherwise an error is
 * mapped to a not-authorized, text or error-code result. With no error, the plain text or a
 * success action is returned. defaultErrorText fills in missing error titles.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

class ActionsMapperImpl(private val defaultErrorText: String) : ActionsMapper {

    override fun map(value: CommonActions): ActionsMapper.ActionsResult {
        return if (value.actions?.contains(TvodAction.NONE) == true) {
            ActionsMapper.ActionsResult.Success.ActionNone(value, value.text)
        } else {
            checkErrors(value)
        }
    }

    private fun checkErrors(value: CommonActions): ActionsMapper.ActionsResult {
        val error = value.error
        val result = if (error == null) {
            null
        } else {
            val code = error.code
            when {
                // Code 1001 with BUY in actions gives ActionNotAuthorized; if actions is null or
                // then yields null, the elvis below gives ErrorCode(1001, title).
                code != null && code == 1001 -> value.actions?.let { actions ->
                    actions.contains(TvodAction.BUY)
                        .then(ActionsMapper.ActionsResult.Success.ActionNotAuthorized(value, code))
                }
                code == null -> ActionsMapper.ActionsResult.Text(error.title ?: defaultErrorText, value)
                else -> null
            } ?: ActionsMapper.ActionsResult.ErrorCode(error.code ?: -1, error.title ?: defaultErrorText, value)
        }
        // Every error branch is non-null, so this fallback runs only without an error; e.g. text
        // "x" gives Text("x", value).
        return result
            ?: value.text?.let { ActionsMapper.ActionsResult.Text(it, value) }
            ?: ActionsMapper.ActionsResult.Success.Action(value)
    }
}
