// Stand-in for the ru.tinkoff.decoro input-mask library (not served by the registries): only the
// members the app calls.
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.FormattedTextChangeListener;
import ru.tinkoff.decoro.Mask;
import ru.tinkoff.decoro.MaskDescriptor;

/**
 * Keeps a text view's text formatted by a mask: after each change the text is run through the
 * mask and written back, the cursor goes to its end, and the callback hears of it.
 */
public abstract class FormatWatcher implements TextWatcher {

    private TextView textView;
    private FormattedTextChangeListener callback;
    private Mask mask;
    private String oldValue = "";
    private boolean formatting;

    /** The descriptor the mask is built from. */
    protected abstract MaskDescriptor getMaskDescriptor();

    /** Watches the text view; its text is formatted from the next change on. */
    public void installOn(TextView textView) {
        install(textView, false);
    }

    /** Watches the text view and formats its text (or the descriptor's initial value) now. */
    public void installOnAndFill(TextView textView) {
        install(textView, true);
    }

    private void install(TextView textView, boolean fill) {
        if (this.textView != null) {
            this.textView.removeTextChangedListener(this);
        }
        this.textView = textView;
        textView.addTextChangedListener(this);
        refreshMask(startText());
        if (fill) {
            writeMask();
        }
    }

    public void removeFromTextView() {
        if (textView != null) {
            textView.removeTextChangedListener(this);
            textView = null;
        }
    }

    public FormattedTextChangeListener getCallback() {
        return callback;
    }

    public void setCallback(FormattedTextChangeListener callback) {
        this.callback = callback;
    }

    /** The mask filled with the current text. */
    public Mask getMask() {
        if (mask == null) {
            refreshMask(startText());
        }
        return mask;
    }

    /**
     * Rebuilds the mask from the descriptor (its initial value, else the current text) and, unless
     * a formatting is running (it writes the text itself), writes it to the text view.
     */
    protected void refreshMaskAndText() {
        refreshMask(startText());
        if (!formatting) {
            writeMask();
        }
    }

    private CharSequence startText() {
        String initialValue = getMaskDescriptor().getInitialValue();
        if (initialValue != null) {
            return initialValue;
        }
        return textView == null ? "" : textView.getText();
    }

    private void refreshMask(CharSequence text) {
        mask = new Mask(getMaskDescriptor(), text);
    }

    private void writeMask() {
        if (textView == null) {
            return;
        }
        String formatted = mask.toString();
        if (!formatted.contentEquals(textView.getText())) {
            boolean wasFormatting = formatting;
            formatting = true;
            textView.setText(formatted);
            formatting = wasFormatting;
        }
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting) {
            oldValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        try {
            String newValue = s.toString();
            boolean skip = callback != null && callback.beforeFormatting(oldValue, newValue);
            if (!skip) {
                refreshMask(textView != null ? textView.getText() : newValue);
                writeMask();
            }
        } finally {
            formatting = false;
        }
        if (callback != null) {
            callback.onTextFormatted(this, textView != null ? textView.getText().toString() : s.toString());
        }
    }
}
