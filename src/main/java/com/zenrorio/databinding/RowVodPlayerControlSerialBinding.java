/*
 * Binds the serial variant of the VOD player control row, inflated from
 * row_vod_player_control_serial. It uses the same view IDs in the same order as the non-serial
 * row, except that the details view is wrapped in PlayerControlVodDetailsSerialBinding. bind walks
 * the IDs in order and breaks out on the first absent one to a single throw that reports it.
 * getRoot and controlsCard return the same container.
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

public final class RowVodPlayerControlSerialBinding implements ViewBinding {
  @NonNull
  private final PlayerControlRowViewContainer rootView;

  @NonNull
  public final PlayerControlRowViewContainer controlsCard;

  /**
   * Typed as the serial details binding, so code that expects the non-serial
   * PlayerControlVodDetailsBinding cannot take this field.
   */
  @NonNull
  public final PlayerControlVodDetailsSerialBinding details;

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

  @NonNull
  public final RowPlayerSeekBarBinding seekBarContainer;

  private RowVodPlayerControlSerialBinding(@NonNull PlayerControlRowViewContainer rootView,
      @NonNull PlayerControlRowViewContainer controlsCard,
      @NonNull PlayerControlVodDetailsSerialBinding details,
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
  public static RowVodPlayerControlSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVodPlayerControlSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_vod_player_control_serial, parent, false);
    // Adding the root here, instead of letting the inflater attach it, keeps the returned root as
    // the inflated view itself, which bind then casts. If attachToParent is true and parent is
    // null, this line throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVodPlayerControlSerialBinding bind(@NonNull View rootView) {
    // The root is cast here and again in the constructor call. Both casts refer to the same view,
    // so controlsCard and getRoot are interchangeable.
    PlayerControlRowViewContainer controlsCard = (PlayerControlRowViewContainer) rootView;

    int id;
    missingId: {
      id = R.id.details;
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // Built right after its view is found. If a later ID is missing, this binding is discarded
      // because the throw follows.
      PlayerControlVodDetailsSerialBinding binding_details = PlayerControlVodDetailsSerialBinding.bind(details);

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
      // Looked up as a plain View because only the nested RowPlayerSeekBarBinding is stored, not
      // the container itself.
      View seekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }
      RowPlayerSeekBarBinding binding_seekBarContainer = RowPlayerSeekBarBinding.bind(seekBarContainer);

      return new RowVodPlayerControlSerialBinding((PlayerControlRowViewContainer) rootView,
          controlsCard, binding_details, detailsContainer, guideline6, guideline7, image, name,
          binding_seekBarContainer);
    }
    // Reached only through a break. For example, if image is absent, the four earlier lookups
    // succeed and the message names image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
