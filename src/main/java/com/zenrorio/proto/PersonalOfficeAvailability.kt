package com.zenrorio.proto

/**
 * Whether the personal office answered; the values match Constant.PERSONAL_OFFICE_*.
 */
enum class PersonalOfficeAvailability(val value: Int) {
    OK(Constant.PERSONAL_OFFICE_OK),
    NOT_AVAILABLE(Constant.PERSONAL_OFFICE_NOT_AVAILABLE)
}
