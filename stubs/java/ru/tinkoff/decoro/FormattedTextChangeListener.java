// Stand-in for the ru.tinkoff.decoro input-mask library (not served by the registries): only the
// members the app calls.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.watchers.FormatWatcher;

/** Told by a FormatWatcher around each formatting of its text view's text. */
public interface FormattedTextChangeListener {

    /**
     * Called before the new text is formatted; returning true leaves the new text unformatted
     * this time.
     */
    boolean beforeFormatting(String oldValue, String newValue);

    /** Called after the text view got the formatted text. */
    void onTextFormatted(FormatWatcher formatter, String newFormattedText);
}
