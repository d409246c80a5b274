/*
 * Maps numeric registration error codes to named error types, falling back to UNKNOWN_ERROR for
 * codes not listed.
 */
package com.zenrorio.registration.constant

enum class ErrorType(val code: Int) {
    UNKNOWN_ERROR(1000),
    ID_CANNOT_BE_REGED_IN_APP(1003),
    BAD_REQUEST_DATA(1005),
    ID_CANNOT_BE_REGED_IN_APP_1(1006),
    ID_ALREADY_REGED_STB(1008),
    ID_REGED_BLOCKED_STOLEN(1010),
    ID_IN_REG_PROCESS(1011),
    PHONE_REGED_SEVERAL_IDS(1012),
    UNKNOWN_DREID(1015),
    PHONE_ALREADY_REGED(1016),
    REGISTRATION_TIMEOUT_EXCEED(1017),
    SMS_CODE_WRONG(1020),
    SMS_CODE_EXPIRE(1021),
    SMS_CODE_REQUEST_COUNT_EXCEED(1022),
    SOMETHING_GONE_WRONG(1023),
    PHONE_NUMBER_NEEDED(1024),
    NEED_CONFIRMATION_ID_NOT_USED(1025),
    NEED_MANUAL_DREID_INPUT(1026);

    companion object {
        /**
         * Scans in declaration order and, unlike DRMCode, takes a non-null Int; an unmatched code
         * such as 1001 returns UNKNOWN_ERROR, the same result as 1000.
         */
        fun valueOfErrorCode(code: Int): ErrorType {
            return values().firstOrNull { value -> value.code == code } ?: UNKNOWN_ERROR
        }
    }
}
