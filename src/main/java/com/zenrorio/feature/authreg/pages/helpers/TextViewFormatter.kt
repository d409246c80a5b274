/*
 * Picks an input mask for typed text and builds the masks it can pick from. The chooser checks for
 * empty text first, then for '*', then for a phone start, and falls back to the digit-group id
 * mask. Each mask property builds a new slot array on every read, so callers get fresh
 * descriptors. Fixed separator slots carry tag 14779 so TextFormat.hardCodeHeader can pick out the
 * leading ones.
 */
package com.zenrorio.feature.authreg.pages.helpers

import ru.tinkoff.decoro.MaskDescriptor
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot
import unnamed.FeatureConfig

interface TextViewFormatter {

    /**
     * The mask methods only call this after ruling out null and empty text; first() would throw on
     * an empty string.
     */
    fun isPhone(string: String): Boolean =
        arrayOf('+', '7', '8', '9').contains(string.first())

    /**
     * Order matters: '*' is checked before phone detection, so "+7*" gets DreIdAny. A current
     * Phone format keeps the phone mask even when the text no longer starts with a phone
     * character, e.g. "5" typed while already Phone.
     */
    fun getMaskForString(string: String?, currentFormat: TextFormat? = null): TextFormat =
        when {
            string.isNullOrEmpty() -> TextFormat.Empty(emptyMask)
            string.contains("*") -> TextFormat.DreIdAny(idMaskAny)
            isPhone(string) || currentFormat is TextFormat.Phone -> TextFormat.Phone(phoneMask)
            else -> TextFormat.DreId(idMask)
        }

    /**
     * Same choice as getMaskForString, but the result follows the text alone, so a Phone format
     * drops to DreId once the first character stops matching.
     */
    fun getMaskForStringRefactor(string: String?, currentFormat: TextFormat? = null): TextFormat =
        when {
            string.isNullOrEmpty() -> TextFormat.Empty(emptyMask)
            string.contains("*") -> TextFormat.DreIdAny(idMaskAny)
            isPhone(string) -> TextFormat.Phone(phoneMask)
            else -> TextFormat.DreId(idMask)
        }

    val emptyMask: MaskDescriptor get() = MaskDescriptor.emptyMask()
    val idMask: MaskDescriptor get() = MaskDescriptor.ofSlots(tricolorIdInputMask)
    val idMaskAny: MaskDescriptor get() = MaskDescriptor.ofSlots(tricolorIdInputMaskAny)

    val phoneInputMask: Array<Slot>
        get() {
            // Each '_' in the configured code and format becomes a digit slot; every other
            // character, the joining space included, becomes a fixed tagged slot.
            return "${FeatureConfig.REGAUTH_PHONE_CODE} ${FeatureConfig.REGAUTH_PHONE_FORMAT}"
                .map {
                    when {
                        it == '_' -> PredefinedSlots.digit()
                        else ->
                            PredefinedSlots
                                .hardcodedSlot(it)
                                .withTags(14779) // marks hardcoded slots, read by hardCodeHeader
                    }
                }.toTypedArray()
        }

    val phoneMask: MaskDescriptor
        get() {
            return MaskDescriptor
                .ofSlots(phoneInputMask)
                .apply { setHideHardcodedHead(true) }
        }

    val tricolorIdInputMask: Array<Slot>
        get() {
            // Eighteen slots: four groups of three digits and a final pair, split by tagged
            // spaces, so fourteen digits in all.
            return arrayOf(
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
            )
        }

    val tricolorIdInputMaskAny: Array<Slot>
        get() {
            // Same layout as the id mask, but the middle eight input positions accept any
            // character, such as '*'; the first two and last four input positions stay digits.
            return arrayOf(
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.any(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.any(),
                PredefinedSlots.any(),
                PredefinedSlots.any(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.any(),
                PredefinedSlots.any(),
                PredefinedSlots.any(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.any(),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
                PredefinedSlots.hardcodedSlot(' ').withTags(14779),
                PredefinedSlots.digit(),
                PredefinedSlots.digit(),
            )
        }
}
