// Stand-in for the ru.tinkoff.decoro input-mask library (not served by the registries): only the
// members the app calls.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

/**
 * A MaskDescriptor's slots filled with a text: each typed character goes into the next input slot
 * that takes it (characters no slot takes are dropped), hardcoded slots insert their own character
 * (a typed character equal to it is used up). A mask without slots keeps the text as it is.
 */
public final class Mask {

    private final Slot[] slots;
    private final boolean hideHardcodedHead;
    private final String formatted;
    private final String unformatted;

    public Mask(MaskDescriptor descriptor, CharSequence text) {
        this.slots = descriptor.getSlots();
        this.hideHardcodedHead = descriptor.isHideHardcodedHead();
        String input = text == null ? "" : text.toString();
        if (slots == null) {
            formatted = input;
            unformatted = input;
            return;
        }
        StringBuilder all = new StringBuilder();
        StringBuilder typed = new StringBuilder();
        // Length of the formatted text up to and including the last filled input slot.
        int filledLength = 0;
        int slotIndex = 0;
        int charIndex = 0;
        while (slotIndex < slots.length && charIndex < input.length()) {
            Slot slot = slots[slotIndex];
            char c = input.charAt(charIndex);
            if (slot.hardcoded()) {
                all.append(slot.getValue());
                if (slot.getValue() != null && slot.getValue() == c) {
                    charIndex++;
                }
                slotIndex++;
            } else if (slot.canInsertHere(c)) {
                all.append(c);
                typed.append(c);
                filledLength = all.length();
                charIndex++;
                slotIndex++;
            } else {
                charIndex++;
            }
        }
        if (filledLength == 0 && !hideHardcodedHead) {
            // Nothing typed: a visible head still shows its hardcoded characters.
            StringBuilder head = new StringBuilder();
            for (Slot slot : slots) {
                if (!slot.hardcoded()) {
                    break;
                }
                head.append(slot.getValue());
            }
            formatted = head.toString();
        } else {
            formatted = all.substring(0, filledLength);
        }
        unformatted = typed.toString();
    }

    /** The characters typed into the input slots, without the hardcoded ones. */
    public String toUnformattedString() {
        return unformatted;
    }

    /** The text as the mask shows it. */
    @Override
    public String toString() {
        return formatted;
    }
}
