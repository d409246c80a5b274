/*
 * Wraps the view tree of R.layout.fragment_choose_card in one object whose public final fields
 * point at fifteen child views found by id, with the ConstraintLayout root reached through
 * getRoot. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor, so a binding exists only once each of those fields has passed a null check. bind
 * searches in a fixed order and stops at the first absent id, throwing a NullPointerException that
 * names it, so a partly filled binding is never returned.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentChooseCardBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; it is the same object bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwitchCompat cardAddSwitch;

    @NonNull
    public final HorizontalGridView cardsAdapter;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final Guideline guideline24;

    @NonNull
    public final Guideline guideline39;

    @NonNull
    public final AppCompatButton legalButton;

    @NonNull
    public final AppCompatTextView legalText;

    @NonNull
    public final AppCompatTextView lkNoMoney;

    @NonNull
    public final AppCompatTextView payMethodsTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView promText;

    @NonNull
    public final AppCompatButton promoButton;

    @NonNull
    public final TextView receiptInfoText;

    @NonNull
    public final TextView subsProlongation;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Private so that instances come only from bind. The argument order here must match the call
     * at the end of bind: several parameters share a type, so a swap would still compile.
     */
    private FragmentChooseCardBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat cardAddSwitch,
            @NonNull HorizontalGridView cardsAdapter, @NonNull FrameLayout content,
            @NonNull Guideline guideline24, @NonNull Guideline guideline39, @NonNull AppCompatButton legalButton,
            @NonNull AppCompatTextView legalText, @NonNull AppCompatTextView lkNoMoney,
            @NonNull AppCompatTextView payMethodsTitle, @NonNull ProgressBar progressBar,
            @NonNull AppCompatTextView promText, @NonNull AppCompatButton promoButton,
            @NonNull TextView receiptInfoText, @NonNull TextView subsProlongation,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.cardAddSwitch = cardAddSwitch;
        this.cardsAdapter = cardsAdapter;
        this.content = content;
        this.guideline24 = guideline24;
        this.guideline39 = guideline39;
        this.legalButton = legalButton;
        this.legalText = legalText;
        this.lkNoMoney = lkNoMoney;
        this.payMethodsTitle = payMethodsTitle;
        this.progressBar = progressBar;
        this.promText = promText;
        this.promoButton = promoButton;
        this.receiptInfoText = receiptInfoText;
        this.subsProlongation = subsProlongation;
        this.titleText = titleText;
    }

    /**
     * Returns the view bind was given, the ancestor of every bound field.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static FragmentChooseCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChooseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false in this call so that the parent only supplies layout params during
        // inflation. The root is then attached by hand, and attachToParent true with a null parent
        // makes parent.addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_choose_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires rootView to be a ConstraintLayout: otherwise the cast at the return throws
     * ClassCastException, but only after all fifteen lookups have succeeded.
     */
    @NonNull
    public static FragmentChooseCardBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        // Labeled so that every null check can jump to the single error path after the block
        // rather than repeat the throw.
        missingId: {
            id = R.id.cardAddSwitch;
            // findChildViewById searches the children of rootView, not rootView itself. A view of
            // another type under this id fails the assignment with ClassCastException instead of
            // reaching the missing-view error.
            SwitchCompat cardAddSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cardAddSwitch == null) {
                break missingId;
            }

            id = R.id.cardsAdapter;
            HorizontalGridView cardsAdapter = ViewBindings.findChildViewById(rootView, id);
            if (cardsAdapter == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.guideline24;
            Guideline guideline24 = ViewBindings.findChildViewById(rootView, id);
            if (guideline24 == null) {
                break missingId;
            }

            id = R.id.guideline39;
            Guideline guideline39 = ViewBindings.findChildViewById(rootView, id);
            if (guideline39 == null) {
                break missingId;
            }

            id = R.id.legalButton;
            AppCompatButton legalButton = ViewBindings.findChildViewById(rootView, id);
            if (legalButton == null) {
                break missingId;
            }

            id = R.id.legalText;
            AppCompatTextView legalText = ViewBindings.findChildViewById(rootView, id);
            if (legalText == null) {
                break missingId;
            }

            id = R.id.lkNoMoney;
            AppCompatTextView lkNoMoney = ViewBindings.findChildViewById(rootView, id);
            if (lkNoMoney == null) {
                break missingId;
            }

            id = R.id.payMethodsTitle;
            AppCompatTextView payMethodsTitle = ViewBindings.findChildViewById(rootView, id);
            if (payMethodsTitle == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.promText;
            AppCompatTextView promText = ViewBindings.findChildViewById(rootView, id);
            if (promText == null) {
                break missingId;
            }

            id = R.id.promoButton;
            AppCompatButton promoButton = ViewBindings.findChildViewById(rootView, id);
            if (promoButton == null) {
                break missingId;
            }

            id = R.id.receiptInfoText;
            TextView receiptInfoText = ViewBindings.findChildViewById(rootView, id);
            if (receiptInfoText == null) {
                break missingId;
            }

            id = R.id.subsProlongation;
            TextView subsProlongation = ViewBindings.findChildViewById(rootView, id);
            if (subsProlongation == null) {
                break missingId;
            }

            id = R.id.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null.
            return new FragmentChooseCardBinding((ConstraintLayout) rootView, cardAddSwitch, cardsAdapter, content,
                    guideline24, guideline39, legalButton, legalText, lkNoMoney, payMethodsTitle, progressBar,
                    promText, promoButton, receiptInfoText, subsProlongation, titleText);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, such as a
        // name ending in id/titleText.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first absent id is reported: if cardAddSwitch and titleText are both missing,
        // the message names cardAddSwitch, because its lookup runs first and the block is left
        // there.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
