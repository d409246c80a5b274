/*
 * Binds R.layout.fragment_details, exposing its ConstraintLayout root twice, through getRoot and
 * as detailsRoot, plus a VerticalGridView under R.id.container and a Guideline under
 * R.id.guideline. inflate passes the new root to bind, which checks each child in turn and throws
 * a NullPointerException naming the first absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final VerticalGridView container;

    @NonNull
    public final ConstraintLayout detailsRoot;

    @NonNull
    public final Guideline guideline;

    private FragmentDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull VerticalGridView container,
            @NonNull ConstraintLayout detailsRoot, @NonNull Guideline guideline) {
        this.rootView = rootView;
        this.container = container;
        this.detailsRoot = detailsRoot;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lends layout params only; attaching is done through addView when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        missingId: {
            id = R.id.container;
            VerticalGridView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // detailsRoot is cast from rootView rather than searched for, because
            // findChildViewById looks only below the view it is given. The cast throws
            // ClassCastException for a root of another type, even though container was already
            // found.
            ConstraintLayout detailsRoot = (ConstraintLayout) rootView;

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            return new FragmentDetailsBinding((ConstraintLayout) rootView, container, detailsRoot, guideline);
        }
        // If container is absent, guideline is never searched and the message names the container
        // id alone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
