/*
 * Holds direct references to the views of the ads_overlay_fragment layout, so the overlay code can
 * set the ad count, the remaining times and the skip state without looking the views up again.
 * Either inflate overload builds the layout and passes its root to bind. bind looks up each of the
 * eight child views in turn and calls the private constructor only once all of them are found. If
 * a view is absent, binding stops with a NullPointerException that names its resource.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binds ads_overlay_fragment: the ad counter with its pause icon, time left and ad position, the
 * skip countdown with its icon and the skip button.
 */
public final class AdsOverlayFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to this type, so a layout whose root is
   * not a ConstraintLayout fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adsCount;

  @NonNull
  public final TextView adsTimer;

  @NonNull
  public final LinearLayout counterContainer;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final AppCompatButton skipBtn;

  @NonNull
  public final LinearLayout skipCounter;

  @NonNull
  public final AppCompatImageView skipIcon;

  @NonNull
  public final TextView skipTimer;

  /**
   * Private, so every instance comes from bind, after each field has been found non-null.
   */
  private AdsOverlayFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adsCount,
      @NonNull TextView adsTimer, @NonNull LinearLayout counterContainer,
      @NonNull AppCompatImageView pauseIcon, @NonNull AppCompatButton skipBtn,
      @NonNull LinearLayout skipCounter, @NonNull AppCompatImageView skipIcon,
      @NonNull TextView skipTimer) {
    this.rootView = rootView;
    this.adsCount = adsCount;
    this.adsTimer = adsTimer;
    this.counterContainer = counterContainer;
    this.pauseIcon = pauseIcon;
    this.skipBtn = skipBtn;
    this.skipCounter = skipCounter;
    this.skipIcon = skipIcon;
    this.skipTimer = skipTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsOverlayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsOverlayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so here the parent only supplies layout params.
    // The root is added by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ads_overlay_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsOverlayFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first view not found, in
    // the order written here. ViewBindings.findChildViewById searches the views below rootView,
    // not rootView itself.
    missingId: {
      id = R.id.ads_count;
      TextView adsCount = ViewBindings.findChildViewById(rootView, id);
      if (adsCount == null) {
        break missingId;
      }

      id = R.id.ads_timer;
      TextView adsTimer = ViewBindings.findChildViewById(rootView, id);
      if (adsTimer == null) {
        break missingId;
      }

      id = R.id.counter_container;
      LinearLayout counterContainer = ViewBindings.findChildViewById(rootView, id);
      if (counterContainer == null) {
        break missingId;
      }

      id = R.id.pause_icon;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      AppCompatButton skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.skip_counter;
      LinearLayout skipCounter = ViewBindings.findChildViewById(rootView, id);
      if (skipCounter == null) {
        break missingId;
      }

      id = R.id.skip_icon;
      AppCompatImageView skipIcon = ViewBindings.findChildViewById(rootView, id);
      if (skipIcon == null) {
        break missingId;
      }

      id = R.id.skip_timer;
      TextView skipTimer = ViewBindings.findChildViewById(rootView, id);
      if (skipTimer == null) {
        break missingId;
      }

      return new AdsOverlayFragmentBinding((ConstraintLayout) rootView, adsCount, adsTimer,
          counterContainer, pauseIcon, skipBtn, skipCounter, skipIcon, skipTimer);
    }
    // getResourceName gives the full resource name, such as package:id/skip_btn, so the message
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
