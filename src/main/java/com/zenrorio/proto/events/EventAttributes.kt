/*
 * Holds string keys for error, source, content, show and program time attributes. Several of them,
 * such as errorCode and sourceName, are repeated with the same text in VodEventAttributes.
 */
package com.zenrorio.proto.events

object EventAttributes {
    const val ERROR_TYPE = "errorType"
    const val ERROR_TEXT = "errorText"
    const val ERROR_CODE = "errorCode"

    const val SOURCE = "source"
    const val SOURCE_NAME = "sourceName"
    const val SOURCE_POSITION = "sourcePosition"

    const val CONTENT_ID = "contentId"

    const val SHOW_ID = "showId"

    const val PROGRAM_START_TIME = "programStartTime"
    const val PROGRAM_END_TIME = "programEndTime"
}
