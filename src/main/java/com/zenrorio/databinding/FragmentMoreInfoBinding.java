/*
 * Binds R.layout.fragment_more_info, exposing a back Button, ImageViews under
 * R.id.back_blur_poster and R.id.poster, a FrameLayout under R.id.fader and four Guidelines. bind
 * resolves the eight children in field order. It either returns a binding with every field set or
 * throws a NullPointerException naming the first id it could not find. The binding for
 * fragment_more_info_program repeats these lookups with one more, R.id.details_overlay, in
 * between.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentMoreInfoBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; bind casts it to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Backed by R.id.back_blur_poster: the field is camel-cased while the id keeps its
     * underscores, so search the layout for the underscored form.
     */
    @NonNull
    public final ImageView backBlurPoster;

    @NonNull
    public final Button btnBack;

    @NonNull
    public final FrameLayout fader;

    @NonNull
    public final Guideline guideline15;

    @NonNull
    public final Guideline guideline21;

    @NonNull
    public final Guideline guideline22;

    @NonNull
    public final Guideline guideline23;

    @NonNull
    public final ImageView poster;

    /**
     * Only bind calls this; the four Guideline parameters share a type, so swapping them at the
     * call would still compile.
     */
    private FragmentMoreInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBlurPoster,
            @NonNull Button btnBack, @NonNull FrameLayout fader, @NonNull Guideline guideline15,
            @NonNull Guideline guideline21, @NonNull Guideline guideline22, @NonNull Guideline guideline23,
            @NonNull ImageView poster) {
        this.rootView = rootView;
        this.backBlurPoster = backBlurPoster;
        this.btnBack = btnBack;
        this.fader = fader;
        this.guideline15 = guideline15;
        this.guideline21 = guideline21;
        this.guideline22 = guideline22;
        this.guideline23 = guideline23;
        this.poster = poster;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root has no container layout params and stays detached.
     */
    @NonNull
    public static FragmentMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lends layout params only; addView attaches the root when attachToParent is
        // true and then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_more_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreInfoBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        missingId: {
            id = R.id.back_blur_poster;
            // findChildViewById skips rootView and searches its descendants; a match of another
            // type throws ClassCastException here.
            ImageView backBlurPoster = ViewBindings.findChildViewById(rootView, id);
            if (backBlurPoster == null) {
                break missingId;
            }

            id = R.id.btnBack;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.fader;
            FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
            if (fader == null) {
                break missingId;
            }

            id = R.id.guideline15;
            Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
            if (guideline15 == null) {
                break missingId;
            }

            id = R.id.guideline21;
            Guideline guideline21 = ViewBindings.findChildViewById(rootView, id);
            if (guideline21 == null) {
                break missingId;
            }

            id = R.id.guideline22;
            Guideline guideline22 = ViewBindings.findChildViewById(rootView, id);
            if (guideline22 == null) {
                break missingId;
            }

            id = R.id.guideline23;
            Guideline guideline23 = ViewBindings.findChildViewById(rootView, id);
            if (guideline23 == null) {
                break missingId;
            }

            id = R.id.poster;
            ImageView poster = ViewBindings.findChildViewById(rootView, id);
            if (poster == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; a root that is not a ConstraintLayout
            // still fails here with ClassCastException.
            return new FragmentMoreInfoBinding((ConstraintLayout) rootView, backBlurPoster, btnBack, fader,
                    guideline15, guideline21, guideline22, guideline23, poster);
        }
        // Names only the first missing id: with fader and poster both absent, the message cites
        // fader.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
