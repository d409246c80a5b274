// Stand-in for the ru.tinkoff.decoro input-mask library (not served by the registries): only the
// members the app calls.
package ru.tinkoff.decoro.slots;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One position of an input mask: either a hardcoded character the mask inserts itself, or a place
 * for one character the user types, restricted to digits or open to any character.
 */
public class Slot {

    enum Kind { DIGIT, ANY, HARDCODED }

    private final Kind kind;
    private final Character hardcodedValue;
    private final Set<Integer> tags = new LinkedHashSet<>();

    Slot(Kind kind, Character hardcodedValue) {
        this.kind = kind;
        this.hardcodedValue = hardcodedValue;
    }

    /** Adds the given tags to this slot and returns it, so calls can be chained. */
    public Slot withTags(Integer... tags) {
        if (tags != null) {
            Collections.addAll(this.tags, tags);
        }
        return this;
    }

    public Set<Integer> getTags() {
        return tags;
    }

    /** True for a slot the mask fills itself. */
    public boolean hardcoded() {
        return kind == Kind.HARDCODED;
    }

    /** The hardcoded character, or null for an input slot. */
    public Character getValue() {
        return hardcodedValue;
    }

    /** Whether the user may type this character into this slot. */
    public boolean canInsertHere(char c) {
        switch (kind) {
            case DIGIT:
                return Character.isDigit(c);
            case ANY:
                return true;
            default:
                return hardcodedValue != null && hardcodedValue == c;
        }
    }

    @Override
    public String toString() {
        return hardcoded() ? String.valueOf(hardcodedValue) : "_";
    }
}
