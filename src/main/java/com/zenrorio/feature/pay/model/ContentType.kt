/*
 * Content kinds a PayItem carries; each is parcelled by its name.
 */
package com.zenrorio.feature.pay.model

enum class ContentType {
    NONE,
    CHANNEL,
    SERIAL,
    FILM
}
