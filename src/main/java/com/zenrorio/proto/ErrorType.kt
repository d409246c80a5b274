package com.zenrorio.proto

/**
 * Code 0 is reserved for an error of undefined type, and specific kinds start at 1.
 */
enum class ErrorType(val value: Int) {

    /**
     * Ошибка какая-то, но тип не определен
     */
    UNKNOWN(0),

    /**
     * DRM
     */
    DRM(1),

    /**
     * GSOP
     */
    GSOP(2)
}
