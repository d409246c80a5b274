// Stand-in for the ru.tinkoff.decoro input-mask library (not served by the registries): only the
// members the app calls.
package ru.tinkoff.decoro.slots;

/** Factories for the common kinds of mask slots; each call returns a new slot. */
public final class PredefinedSlots {

    private PredefinedSlots() {
    }

    /** A slot that takes one digit. */
    public static Slot digit() {
        return new Slot(Slot.Kind.DIGIT, null);
    }

    /** A slot that takes any one character. */
    public static Slot any() {
        return new Slot(Slot.Kind.ANY, null);
    }

    /** A slot the mask fills with the given character itself. */
    public static Slot hardcodedSlot(char value) {
        return new Slot(Slot.Kind.HARDCODED, value);
    }
}
