/*
 * Binds R.layout.fragment_more_info_program, exposing a back Button, ImageViews under
 * R.id.back_blur_poster and R.id.poster, FrameLayouts under R.id.details_overlay and R.id.fader,
 * and four Guidelines. It mirrors the fragment_more_info binding with detailsOverlay added, which
 * bind checks third, between btnBack and fader. bind returns a binding only when all nine children
 * are present and otherwise throws a NullPointerException naming the first absent id.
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

public final class FragmentMoreInfoProgramBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBlurPoster;

    @NonNull
    public final Button btnBack;

    /**
     * Backed by R.id.details_overlay; the id keeps its underscore while the field is camel-cased.
     */
    @NonNull
    public final FrameLayout detailsOverlay;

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
     * Private so bind is its only caller. detailsOverlay and fader are both FrameLayout, so their
     * order at the call must match this list or they would be silently swapped.
     */
    private FragmentMoreInfoProgramBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBlurPoster,
            @NonNull Button btnBack, @NonNull FrameLayout detailsOverlay, @NonNull FrameLayout fader,
            @NonNull Guideline guideline15, @NonNull Guideline guideline21, @NonNull Guideline guideline22,
            @NonNull Guideline guideline23, @NonNull ImageView poster) {
        this.rootView = rootView;
        this.backBlurPoster = backBlurPoster;
        this.btnBack = btnBack;
        this.detailsOverlay = detailsOverlay;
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
     * Inflates with no parent; the root stays detached and gets no container layout params.
     */
    @NonNull
    public static FragmentMoreInfoProgramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreInfoProgramBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params only; addView attaches the root when attachToParent is
        // true and then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_more_info_program, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreInfoProgramBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        missingId: {
            id = R.id.back_blur_poster;
            // findChildViewById searches below rootView only; a view of another type under this id
            // throws ClassCastException at this assignment.
            ImageView backBlurPoster = ViewBindings.findChildViewById(rootView, id);
            if (backBlurPoster == null) {
                break missingId;
            }

            id = R.id.btnBack;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            // Checked after btnBack, so a layout lacking both details_overlay and fader reports
            // details_overlay.
            id = R.id.details_overlay;
            FrameLayout detailsOverlay = ViewBindings.findChildViewById(rootView, id);
            if (detailsOverlay == null) {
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

            // Reached only after all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new FragmentMoreInfoProgramBinding((ConstraintLayout) rootView, backBlurPoster, btnBack,
                    detailsOverlay, fader, guideline15, guideline21, guideline22, guideline23, poster);
        }
        // getResourceName gives the package:type/entry form of the failing id, for example a name
        // ending in id/details_overlay when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
