/*
 * Gives typed access to five views of the player_control_vod_details layout, two buttons and three
 * text views, under a ConstraintLayout root. inflate creates the layout and hands its root to
 * bind. bind looks each view up by id in a fixed order, then either builds the holder or throws
 * naming the first id it could not find.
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

import com.zenrorio.R;

/**
 * A view binding class for a layout file.
 * You should only use generated binding classes if you can safely guarantee
 * that the layout variation you are binding is always included in the app bundle.
 */
public final class PlayerControlVodDetailsBinding implements ViewBinding {
  /**
   * Same view that bind received, narrowed to ConstraintLayout by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageRating;

  @NonNull
  public final AppCompatButton quality;

  @NonNull
  public final AppCompatButton ratio;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvToTime;

  private PlayerControlVodDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageRating, @NonNull AppCompatButton quality, @NonNull AppCompatButton ratio,
      @NonNull TextView title, @NonNull TextView tvToTime) {
    this.rootView = rootView;
    this.ageRating = ageRating;
    this.quality = quality;
    this.ratio = ratio;
    this.title = title;
    this.tvToTime = tvToTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PlayerControlVodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built detached and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PlayerControlVodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. parent only informs the root's layout parameters,
    // and attaching is left to the branch below.
    View root = inflater.inflate(R.layout.player_control_vod_details, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlVodDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out with id set to the view just tried. The code after the block
    // turns that id into the error message.
    missingId: {
      id = R.id.age_rating;
      // Assigning the generic result casts it, so a view with age_rating that is not a TextView
      // throws ClassCastException here.
      TextView ageRating = ViewBindings.findChildViewById(rootView, id);
      if (ageRating == null) {
        break missingId;
      }

      id = R.id.quality;
      AppCompatButton quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.ratio;
      AppCompatButton ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_to_time;
      TextView tvToTime = ViewBindings.findChildViewById(rootView, id);
      if (tvToTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. It runs only
      // once all five views were found.
      return new PlayerControlVodDetailsBinding((ConstraintLayout) rootView, ageRating, quality,
          ratio, title, tvToTime);
    }
    // Only the first missing view in lookup order is named. For example, if quality and title were
    // both absent, the message names quality.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
