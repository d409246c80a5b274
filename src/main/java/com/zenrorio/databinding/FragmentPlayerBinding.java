/*
 * Binds the player layout: a ConstraintLayout root with nine required children, exposed as final
 * public fields. These are three TextViews, a Button, three FrameLayouts, a leanback
 * VerticalGridView and a Guideline. inflate builds the tree from R.layout.fragment_player and
 * delegates to bind. bind checks the children one at a time in field order and stops at the first
 * absent one, throwing with that view's resource name. A binding is either complete or not
 * created, so code reading a field never gets null.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageNotification;

  @NonNull
  public final TextView backgroundText;

  @NonNull
  public final Button buttonTvGuid;

  @NonNull
  public final FrameLayout fader;

  @NonNull
  public final VerticalGridView manageVerticalGrid;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final FrameLayout playerHolder;

  /**
   * Guideline extends View, so it sits in the hierarchy like the other children, is found by id
   * and must be present, even though it draws nothing.
   */
  @NonNull
  public final Guideline smokingGuideline;

  @NonNull
  public final TextView smokingNotification;

  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageNotification, @NonNull TextView backgroundText,
      @NonNull Button buttonTvGuid, @NonNull FrameLayout fader,
      @NonNull VerticalGridView manageVerticalGrid, @NonNull FrameLayout overlay,
      @NonNull FrameLayout playerHolder, @NonNull Guideline smokingGuideline,
      @NonNull TextView smokingNotification) {
    this.rootView = rootView;
    this.ageNotification = ageNotification;
    this.backgroundText = backgroundText;
    this.buttonTvGuid = buttonTvGuid;
    this.fader = fader;
    this.manageVerticalGrid = manageVerticalGrid;
    this.overlay = overlay;
    this.playerHolder = playerHolder;
    this.smokingGuideline = smokingGuideline;
    this.smokingNotification = smokingNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the returned root has no container layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can generate layout params. Attaching goes through
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If several views are missing, only the first in this sequence is reported; after adding
      // it, the next missing one shows up on the following bind.
      id = R.id.ageNotification;
      TextView ageNotification = ViewBindings.findChildViewById(rootView, id);
      if (ageNotification == null) {
        break missingId;
      }

      // The lookup uses the resource id background_text, not the field name backgroundText, so
      // renaming the field does not change which view is found.
      id = R.id.background_text;
      TextView backgroundText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundText == null) {
        break missingId;
      }

      id = R.id.buttonTvGuid;
      Button buttonTvGuid = ViewBindings.findChildViewById(rootView, id);
      if (buttonTvGuid == null) {
        break missingId;
      }

      id = R.id.fader;
      FrameLayout fader = ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      id = R.id.manage_vertical_grid;
      VerticalGridView manageVerticalGrid = ViewBindings.findChildViewById(rootView, id);
      if (manageVerticalGrid == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.player_holder;
      FrameLayout playerHolder = ViewBindings.findChildViewById(rootView, id);
      if (playerHolder == null) {
        break missingId;
      }

      id = R.id.smokingGuideline;
      Guideline smokingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (smokingGuideline == null) {
        break missingId;
      }

      id = R.id.smokingNotification;
      TextView smokingNotification = ViewBindings.findChildViewById(rootView, id);
      if (smokingNotification == null) {
        break missingId;
      }

      // The cast happens after every lookup, so a wrong root type fails with ClassCastException
      // only when all nine children exist.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, ageNotification,
          backgroundText, buttonTvGuid, fader, manageVerticalGrid, overlay, playerHolder,
          smokingGuideline, smokingNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reaches callers of both inflate overloads too, since they return bind's result
    // without catching.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
