/*
 * Binds R.layout.fragment_more_info_vod: a ConstraintLayout root holding a FrameLayout under
 * R.id.hider, a ProgressBar, a VerticalGridView and a ConstraintLayout Group under
 * R.id.progressOverlay. Inflation ends in bind, which finds the four children in field order and
 * throws a NullPointerException naming the first absent id, so a returned binding has every field
 * set.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentMoreInfoVodBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout hider;

    @NonNull
    public final ProgressBar loadProgressBar;

    @NonNull
    public final VerticalGridView moreInfoVerticalGrid;

    /**
     * A Group is a ConstraintLayout helper whose visibility is applied to the views it references,
     * so setting it affects those views rather than one drawn widget.
     */
    @NonNull
    public final Group progressOverlay;

    private FragmentMoreInfoVodBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout hider,
            @NonNull ProgressBar loadProgressBar, @NonNull VerticalGridView moreInfoVerticalGrid,
            @NonNull Group progressOverlay) {
        this.rootView = rootView;
        this.hider = hider;
        this.loadProgressBar = loadProgressBar;
        this.moreInfoVerticalGrid = moreInfoVerticalGrid;
        this.progressOverlay = progressOverlay;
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
    public static FragmentMoreInfoVodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreInfoVodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false; the root is added by hand when attachToParent is true, which
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_more_info_vod, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreInfoVodBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        missingId: {
            id = R.id.hider;
            FrameLayout hider = ViewBindings.findChildViewById(rootView, id);
            if (hider == null) {
                break missingId;
            }

            id = R.id.loadProgressBar;
            ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadProgressBar == null) {
                break missingId;
            }

            id = R.id.moreInfoVerticalGrid;
            VerticalGridView moreInfoVerticalGrid = ViewBindings.findChildViewById(rootView, id);
            if (moreInfoVerticalGrid == null) {
                break missingId;
            }

            id = R.id.progressOverlay;
            // Group is a View in the tree, so it is found by id like any other child.
            Group progressOverlay = ViewBindings.findChildViewById(rootView, id);
            if (progressOverlay == null) {
                break missingId;
            }

            // All four lookups succeeded here; the cast still throws ClassCastException for a root
            // that is not a ConstraintLayout.
            return new FragmentMoreInfoVodBinding((ConstraintLayout) rootView, hider, loadProgressBar,
                    moreInfoVerticalGrid, progressOverlay);
        }
        // Only the first missing id is named: if hider and progressOverlay are both absent, the
        // message cites hider.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
