package com.zenrorio.tools.helpers.constant

/**
 * Payload of the "something changed" subjects: the event carries no data of its own.
 */
enum class SubjectValues {
    EMPTY_SUBJECT
}
