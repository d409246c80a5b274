// Stand-in for the ru.tinkoff.decoro input-mask library (not served by the registries): only the
// members the app calls.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

/**
 * Describes an input mask: its slots, whether leading hardcoded slots stay hidden until the user
 * types, and the text the input starts with.
 */
public class MaskDescriptor {

    private Slot[] slots;
    private boolean hideHardcodedHead;
    private String initialValue;

    /** A mask without slots, which leaves the text as typed. */
    public static MaskDescriptor emptyMask() {
        return new MaskDescriptor();
    }

    public static MaskDescriptor ofSlots(Slot[] slots) {
        MaskDescriptor descriptor = new MaskDescriptor();
        descriptor.slots = slots;
        return descriptor;
    }

    /** The mask's slots, or null for the empty mask. */
    public Slot[] getSlots() {
        return slots;
    }

    public MaskDescriptor setHideHardcodedHead(boolean hideHardcodedHead) {
        this.hideHardcodedHead = hideHardcodedHead;
        return this;
    }

    public boolean isHideHardcodedHead() {
        return hideHardcodedHead;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    /** The mask as text: hardcoded characters as they are, '_' for each input slot. */
    @Override
    public String toString() {
        if (slots == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Slot slot : slots) {
            builder.append(slot);
        }
        return builder.toString();
    }
}
