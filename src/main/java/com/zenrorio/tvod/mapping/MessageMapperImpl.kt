/*
 * Converts between StompMessage objects and their frame text, with both public calls delegating to
 * private helpers. Parsing reads the text line by line with a Scanner: the first line is the
 * command, then key:value lines are headers until one does not match, and the body comes last.
 */
package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.model.stomp.StompMessage
import com.zenrorio.tvod.model.stomp.StompMessage.Companion.PATTERN_COMMAND
import com.zenrorio.tvod.model.stomp.StompMessage.Companion.PATTERN_HEADER
import java.io.StringReader
import java.util.Scanner

class MessageMapperImpl : MessageMapper {

    override fun stompMsgToStompString(stompMessage: StompMessage): String {
        return compileMessage(stompMessage)
    }

    override fun stompStringToStompMessage(str: String): StompMessage {
        return parseMessage(str)
    }

    // The frame is wrapped in a JSON array string, so line breaks and the terminator are written escaped
    private fun compileMessage(message: StompMessage): String {
        val builder = StringBuilder("[\"")

        builder.append(message.command).append("\\n")
        message.headers?.forEach { (key, value) ->
            builder.append(key).append(':').append(value).append("\\n")
        }
        builder.append("\\n")
        if (message.payload != null) {
            builder.append(message.payload)
        }

        return builder.append("\\u0000").append("\"]").toString()
    }

    private fun parseMessage(dataRoot: String?): StompMessage {
        // Only the escaped two-character sequence backslash-n becomes a real newline; the escaped
        // terminator stays as text and is cut from the body later. Null or blank text gives
        // command UNKNOWN.
        val data: String? = dataRoot?.replace("\\n", "\n")
        if (data.isNullOrBlank()) return StompMessage(command = "UNKNOWN")


        val scanner = Scanner(StringReader(data))
        scanner.useDelimiter("\\n")

        // A first line that does not match PATTERN_COMMAND gives command UNKNOWN, but headers and
        // body are still read.
        val commandLine = scanner.next()
        val matcherCommand = PATTERN_COMMAND.matcher(commandLine)

        val command = if (matcherCommand.matches()) matcherCommand.group(1) else "UNKNOWN"

        val headersMap = HashMap<String, String>()
        // A repeated key keeps its last value, and a header group that is null is stored as an
        // empty string.
        while (scanner.hasNext(PATTERN_HEADER)) {
            val matcherHeader = PATTERN_HEADER.matcher(scanner.next())
            matcherHeader.find()
            val key = matcherHeader.group(1) ?: ""
            val value = matcherHeader.group(2) ?: ""
            headersMap[key] = value
        }
        // Consumes one whitespace character after the headers, part of the blank line that
        // separates them from the body.
        scanner.skip("\\s")
        val payload = if (scanner.hasNext()) {
            // Only the next line is taken as the body. For body text {"s":1} followed by the
            // escaped terminator and "], everything from the terminator on is dropped, the text
            // between the first { and the last } is kept, and braces are put back, giving {"s":1}.
            val payload = scanner.next().trim().substringBefore("\\u0000")
            if (payload.isBlank()) null else "{" +
                    payload
                        .trim()
                        .substringBefore("\\u0000")
                        .substringAfter("{")
                        .substringBeforeLast("}") +
                    "}"
        } else {
            null
        }

        return StompMessage(
            command = command,
            headers = headersMap,
            payload = payload
        )
    }
}
