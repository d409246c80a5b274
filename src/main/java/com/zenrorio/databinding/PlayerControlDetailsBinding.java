/*
 * Exposes eleven controls of the player_control_details layout as typed fields over a
 * ConstraintLayout root: text views, buttons and a favourite check box. Either inflate overload
 * creates the layout and passes its root to bind. bind resolves each control by id in declaration
 * order and returns a holder only when every one is present. Otherwise it throws with the name of
 * the first id it could not find. The holder does nothing beyond returning these references.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * A view binding class for a layout file.
 * You should only use generated binding classes if you can safely guarantee
 * that the layout variation you are binding is always included in the app bundle.
 */
public final class PlayerControlDetailsBinding implements ViewBinding {
  /**
   * Same view that bind received, narrowed to ConstraintLayout by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ageRating;

  @NonNull
  public final AppCompatButton buyAction;

  @NonNull
  public final AppCompatButton moreInfo;

  @NonNull
  public final AppCompatButton play;

  @NonNull
  public final AppCompatButton quality;

  @NonNull
  public final AppCompatButton ratio;

  @NonNull
  public final AppCompatButton replay;

  @NonNull
  public final AppCompatTextView timeType;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The lookup in bind requires the view with toggle_favorite to be an AppCompatCheckBox or a
   * subclass of it.
   */
  @NonNull
  public final AppCompatCheckBox toggleFavorite;

  @NonNull
  public final AppCompatTextView tvToTime;

  /**
   * Private so that the only way to get an instance is through bind, after all eleven lookups have
   * succeeded.
   */
  private PlayerControlDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ageRating, @NonNull AppCompatButton buyAction,
      @NonNull AppCompatButton moreInfo, @NonNull AppCompatButton play,
      @NonNull AppCompatButton quality, @NonNull AppCompatButton ratio,
      @NonNull AppCompatButton replay, @NonNull AppCompatTextView timeType,
      @NonNull AppCompatTextView title, @NonNull AppCompatCheckBox toggleFavorite,
      @NonNull AppCompatTextView tvToTime) {
    this.rootView = rootView;
    this.ageRating = ageRating;
    this.buyAction = buyAction;
    this.moreInfo = moreInfo;
    this.play = play;
    this.quality = quality;
    this.ratio = ratio;
    this.replay = replay;
    this.timeType = timeType;
    this.title = title;
    this.toggleFavorite = toggleFavorite;
    this.tvToTime = tvToTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PlayerControlDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached, without a container to resolve its layout
    // parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PlayerControlDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. parent only determines the type of layout parameters, and
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.player_control_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labelled block: any null lookup breaks out with id holding the id just tried. Only a
    // complete run returns from inside the block.
    missingId: {
      id = R.id.age_rating;
      // The generic result is cast on assignment, so a view with this id but of another class
      // throws ClassCastException instead of being caught by the null check.
      AppCompatTextView ageRating = ViewBindings.findChildViewById(rootView, id);
      if (ageRating == null) {
        break missingId;
      }

      id = R.id.buyAction;
      AppCompatButton buyAction = ViewBindings.findChildViewById(rootView, id);
      if (buyAction == null) {
        break missingId;
      }

      id = R.id.more_info;
      AppCompatButton moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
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

      id = R.id.replay;
      AppCompatButton replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }

      // time_type and title are also looked up by MergeMoreInfoDataBinding, there as TextView.
      // Each binding searches only below its own root, so the shared ids do not interfere.
      id = R.id.time_type;
      AppCompatTextView timeType = ViewBindings.findChildViewById(rootView, id);
      if (timeType == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle_favorite;
      AppCompatCheckBox toggleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavorite == null) {
        break missingId;
      }

      id = R.id.tv_to_time;
      AppCompatTextView tvToTime = ViewBindings.findChildViewById(rootView, id);
      if (tvToTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It is reached
      // only after all eleven children were found.
      return new PlayerControlDetailsBinding((ConstraintLayout) rootView, ageRating, buyAction,
          moreInfo, play, quality, ratio, replay, timeType, title, toggleFavorite, tvToTime);
    }
    // Reports only the first missing view in lookup order. For example, if both buyAction and
    // replay were absent, only buyAction is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
