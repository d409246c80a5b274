/*
 * Exposes only a genre's display name, which may be null.
 */
package com.zenrorio.vod.model

interface Genre {
    val name: String?
}
