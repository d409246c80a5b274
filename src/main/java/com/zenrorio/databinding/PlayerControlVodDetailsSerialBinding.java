/*
 * Binds the player_control_vod_details_serial layout, the serial variant of the VOD player
 * controls. It has the same views as PlayerControlVodDetailsBinding plus a secondTitle text view,
 * six in all under a ConstraintLayout root. inflate builds the layout and passes its root to bind.
 * bind finds each view by id in a fixed order and returns the holder only if all six exist,
 * otherwise throwing with the first missing id's name.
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
public final class PlayerControlVodDetailsSerialBinding implements ViewBinding {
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

  /**
   * The only view here that the non-serial VOD binding lacks. A layout without secondTitle fails
   * in bind even when the other five views are present.
   */
  @NonNull
  public final TextView secondTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvToTime;

  private PlayerControlVodDetailsSerialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageRating, @NonNull AppCompatButton quality, @NonNull AppCompatButton ratio,
      @NonNull TextView secondTitle, @NonNull TextView title, @NonNull TextView tvToTime) {
    this.rootView = rootView;
    this.ageRating = ageRating;
    this.quality = quality;
    this.ratio = ratio;
    this.secondTitle = secondTitle;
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
  public static PlayerControlVodDetailsSerialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and its layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PlayerControlVodDetailsSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. parent only supplies the kind of layout parameters, and the
    // branch below attaches explicitly.
    View root = inflater.inflate(R.layout.player_control_vod_details_serial, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlVodDetailsSerialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labelled block: a null lookup breaks out with id still holding the id just tried, and only a
    // full run reaches the return inside.
    missingId: {
      id = R.id.age_rating;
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

      id = R.id.secondTitle;
      // The generic result is cast on assignment, so a view with secondTitle of a different class
      // throws ClassCastException rather than being caught by the null check.
      TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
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

      // The cast throws ClassCastException for a root that is not a ConstraintLayout. It is
      // reached only after all six children were found.
      return new PlayerControlVodDetailsSerialBinding((ConstraintLayout) rootView, ageRating,
          quality, ratio, secondTitle, title, tvToTime);
    }
    // Only the earliest missing view in lookup order is reported. For example, if both secondTitle
    // and title were absent, the message names secondTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
