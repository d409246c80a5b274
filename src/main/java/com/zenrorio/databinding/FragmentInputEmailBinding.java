/*
 * Binds R.layout.fragment_input_email, exposing a TextView under R.id.adsTimer, a continue button,
 * a Material TextInputLayout and TextInputEditText, and a title TextView. Callers either inflate a
 * fresh tree or bind one that already exists. bind finds the five children in field order and
 * stops at the first missing one with a NullPointerException carrying its resource name, so a
 * returned binding has all five fields set.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;

public final class FragmentInputEmailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adsTimer;

    @NonNull
    public final AppCompatButton buttonContinue;

    /**
     * editTextEmail and textEmailLayout are found by separate ids, so the binding does not check
     * that the edit text sits inside the layout.
     */
    @NonNull
    public final TextInputEditText editTextEmail;

    @NonNull
    public final TextInputLayout textEmailLayout;

    @NonNull
    public final TextView titleText;

    private FragmentInputEmailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adsTimer,
            @NonNull AppCompatButton buttonContinue, @NonNull TextInputEditText editTextEmail,
            @NonNull TextInputLayout textEmailLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.adsTimer = adsTimer;
        this.buttonContinue = buttonContinue;
        this.editTextEmail = editTextEmail;
        this.textEmailLayout = textEmailLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root is inflated without container layout params and left detached.
     */
    @NonNull
    public static FragmentInputEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInputEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false and the root is added by hand when attachToParent is true; a
        // null parent in that case makes addView throw.
        View root = inflater.inflate(R.layout.fragment_input_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInputEmailBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        missingId: {
            id = R.id.adsTimer;
            TextView adsTimer = ViewBindings.findChildViewById(rootView, id);
            if (adsTimer == null) {
                break missingId;
            }

            id = R.id.buttonContinue;
            AppCompatButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
            if (buttonContinue == null) {
                break missingId;
            }

            id = R.id.editTextEmail;
            // A view with this id but of another type throws ClassCastException at this assignment
            // rather than reaching the missing-view error.
            TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail == null) {
                break missingId;
            }

            id = R.id.textEmailLayout;
            TextInputLayout textEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (textEmailLayout == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new FragmentInputEmailBinding((ConstraintLayout) rootView, adsTimer, buttonContinue,
                    editTextEmail, textEmailLayout, titleText);
        }
        // Turns the numeric id into a readable package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
