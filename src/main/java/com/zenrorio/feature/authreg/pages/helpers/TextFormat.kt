/*
 * Tags a mask descriptor with the kind of input it formats; formats compare by subclass only.
 */
package com.zenrorio.feature.authreg.pages.helpers

import ru.tinkoff.decoro.MaskDescriptor
import ru.tinkoff.decoro.slots.Slot

sealed class TextFormat(val formatWatcher: MaskDescriptor) {
    class Phone(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)
    class DreId(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)
    class DreIdAny(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)
    class Empty(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)

    /**
     * Leading run of slots tagged 14779, the hardcoded head; null if the descriptor has no slot
     * list.
     */
    val hardCodeHeader:List<Slot>?
        get() = formatWatcher.slots?.takeWhile { it.tags.contains(14779) }

    override fun toString(): String = formatWatcher.toString()

    /**
     * The mask is ignored here, so any two Phone instances are equal whatever their descriptors.
     */
    override fun equals(other: Any?): Boolean = javaClass == other?.javaClass
}
