/*
 * Maps numeric DRM result codes to named constants, with UNDEFINED as the fallback for codes not
 * listed.
 */
package com.zenrorio.registration.constant

enum class DRMCode(val code: Int) {
    UNDEFINED(-1),
    OK_13001(13001),
    OK_13002(13002),
    LOGIN_5004(5004),
    INTERNAL_DRM_ERROR_5005(5005),
    IS_NSK_DRM_CONNECTION_3109(3109),
    MORE_THAN_POSSIBLE_DEVICES_3102(3102),
    NOT_CONNECTED_TO_SERVER_13004(13004),
    DRM_EMPTY_LOGIN_PASS_13003(13003),
    DRM_WRONG_LOGIN_PASS_3121(3121),
    DRM_WRONG_LOGIN_3110(3110),
    DRM_WRONG_LOGIN_CANNOT_BE_USED_3111(3111),
    DRM_WRONG_LOGIN_CANNOT_BE_USED_3112(3112),
    DRM_WRONG_LOGIN_FORBIDDEN_3113(3113),
    DRM_SMS_CODE_WRONG_3116(3116),
    DRM_SMS_CODE_DIE_3115(3115);

    companion object {
        /**
         * Scans the constants linearly; a null or unmatched code such as 9999 gives UNDEFINED
         * instead of throwing, the same result as -1.
         */
        fun valueOfCode(code: Int?) = values().firstOrNull { value -> value.code == code } ?: UNDEFINED
    }
}
