/*
 * Binds the row_player_control layout, whose root is a PlayerControlRowViewContainer, to typed
 * fields. The fields cover two guidelines, an image, a name label, a details container and two
 * included sub-layouts. Each sub-layout is wrapped in its own binding: PlayerControlDetailsBinding
 * for details and RowPlayerSeekBarBinding for seek_bar_container. bind checks the ids in a fixed
 * order and binds each sub-layout as soon as its view is found. An error inside a sub-layout is
 * therefore raised by that binding before any later id here is checked. A missing top-level view
 * ends in a NullPointerException that names its resource.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer;

public final class RowPlayerControlBinding implements ViewBinding {
  @NonNull
  private final PlayerControlRowViewContainer rootView;

  @NonNull
  public final PlayerControlRowViewContainer controlsCard;

  @NonNull
  public final PlayerControlDetailsBinding details;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final RowPlayerSeekBarBinding seekBarContainer;

  private RowPlayerControlBinding(@NonNull PlayerControlRowViewContainer rootView,
      @NonNull PlayerControlRowViewContainer controlsCard,
      @NonNull PlayerControlDetailsBinding details, @NonNull ConstraintLayout detailsContainer,
      @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull AppCompatImageView image, @NonNull TextView name,
      @NonNull RowPlayerSeekBarBinding seekBarContainer) {
    this.rootView = rootView;
    this.controlsCard = controlsCard;
    this.details = details;
    this.detailsContainer = detailsContainer;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.image = image;
    this.name = name;
    this.seekBarContainer = seekBarContainer;
  }

  @Override
  @NonNull
  public PlayerControlRowViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attachment below is optional; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.row_player_control, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlayerControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException before any missing-id check runs.
      PlayerControlRowViewContainer controlsCard = (PlayerControlRowViewContainer) rootView;

      id = R.id.details;
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // If the details view lacks one of its own required children, this call throws with that
      // child's id, and the checks for details_container and later ids never run.
      PlayerControlDetailsBinding binding_details = PlayerControlDetailsBinding.bind(details);

      id = R.id.details_container;
      ConstraintLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.seek_bar_container;
      View seekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }
      // Same pattern as details: a seek bar container missing seek_bar or a time label throws from
      // RowPlayerSeekBarBinding.bind at this point.
      RowPlayerSeekBarBinding binding_seekBarContainer = RowPlayerSeekBarBinding.bind(seekBarContainer);

      // rootView and controlsCard are the same object, passed twice: once as the root and once as
      // a public field.
      return new RowPlayerControlBinding((PlayerControlRowViewContainer) rootView, controlsCard,
          binding_details, detailsContainer, guideline6, guideline7, image, name,
          binding_seekBarContainer);
    }
    // id still holds the last id assigned before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
