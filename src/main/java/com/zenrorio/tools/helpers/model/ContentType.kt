/*
 * Five content kinds as plain enum constants.
 */
package com.zenrorio.tools.helpers.model

enum class ContentType {
    VOD,
    MORE_INFO_VOD,
    CATCHUP,
    GENRES,
    PROGRAM_GROUP
}
