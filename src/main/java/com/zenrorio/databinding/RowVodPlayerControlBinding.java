/*
 * Binds the VOD player control row, whose root is a PlayerControlRowViewContainer. bind resolves
 * seven required descendants in a fixed order, and two of them, details and the seek bar
 * container, are wrapped in their own nested bindings. Lookups stop at the first missing ID and
 * the thrown message names that ID, so later views are never searched. The root is exposed twice,
 * through getRoot and as controlsCard, and both are the same object. inflate only creates the view
 * tree and attaches it when asked; all lookups and wiring happen in bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer;

public final class RowVodPlayerControlBinding implements ViewBinding {
  @NonNull
  private final PlayerControlRowViewContainer rootView;

  @NonNull
  public final PlayerControlRowViewContainer controlsCard;

  /**
   * Nested binding built from the view with ID details, so callers reach its inner views through
   * this field rather than through a plain View.
   */
  @NonNull
  public final PlayerControlVodDetailsBinding details;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * Nested binding for the view with ID seek_bar_container; the raw container view itself is not
   * kept.
   */
  @NonNull
  public final RowPlayerSeekBarBinding seekBarContainer;

  private RowVodPlayerControlBinding(@NonNull PlayerControlRowViewContainer rootView,
      @NonNull PlayerControlRowViewContainer controlsCard,
      @NonNull PlayerControlVodDetailsBinding details,
      @NonNull ConstraintLayout detailsContainer, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull ImageView image, @NonNull TextView name,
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
  public static RowVodPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVodPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_vod_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVodPlayerControlBinding bind(@NonNull View rootView) {
    // The root doubles as controlsCard, so this cast also fixes the required root type. A root of
    // any other type throws ClassCastException before any lookup runs.
    PlayerControlRowViewContainer controlsCard = (PlayerControlRowViewContainer) rootView;

    int id;
    missingId: {
      id = R.id.details;
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before details_container and
      // the later IDs are checked, so it is built even when a later lookup fails.
      PlayerControlVodDetailsBinding binding_details = PlayerControlVodDetailsBinding.bind(details);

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
      ImageView image = ViewBindings.findChildViewById(rootView, id);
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
      // Same pattern as details: the found view is passed to the seek bar binding's bind, and only
      // that binding is stored.
      RowPlayerSeekBarBinding binding_seekBarContainer = RowPlayerSeekBarBinding.bind(seekBarContainer);

      return new RowVodPlayerControlBinding((PlayerControlRowViewContainer) rootView, controlsCard,
          binding_details, detailsContainer, guideline6, guideline7, image, name,
          binding_seekBarContainer);
    }
    // id was last set by the lookup that failed. For example, a layout lacking only guideline7
    // yields a message naming guideline7, even though details, details_container and guideline6
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
