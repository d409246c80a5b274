/*
 * Declares the mapping from CommonActions to a result that is plain text, text with an error code,
 * or a success that may require authorization or carry no action.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionsMapper : Mapper<CommonActions, ActionsMapper.ActionsResult> {

    sealed class ActionsResult {
        /**
         * Null by default; each subclass shown overrides it with a non-null action.
         */
        open val action: CommonActions? = null

        open class Text(val text: String, override val action: CommonActions) : ActionsResult()
        class ErrorCode(override val code: Int, text: String, action: CommonActions) :
            Text(text, action), ErrorWithCode

        sealed class Success : ActionsResult() {
            open class Action(override val action: CommonActions) : Success() {
                open val needAuth = false
            }

            class ActionNone(override val action: CommonActions, val text: String?) : Success()
            /**
             * Always reports needAuth as true and keeps the error code that caused it.
             */
            class ActionNotAuthorized(action: CommonActions, val errorCode: Int) : Action(action) {
                override val needAuth = true
            }

            /**
             * Null when there is no action or its action list is null; otherwise it tells whether
             * BUY is among the actions.
             */
            val isBuyAction: Boolean?
                get() = action?.actions?.contains(TvodAction.BUY)
        }
    }

    companion object {
        const val NOT_AUTHORIZED = 1001
        const val TOO_MUCH_DEVICES = 1002
        const val DEVICE_CHANGE_LIMIT = 1003
        const val UNKNOWN = -1
    }
}
