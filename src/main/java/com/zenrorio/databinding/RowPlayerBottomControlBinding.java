/*
 * Turns an inflated row_player_bottom_control layout into an object with typed fields for its four
 * required children: an icon, a container for the start-over action and two buttons, all under a
 * ConstraintLayout root. Both inflate overloads load the layout and pass the root to bind. bind
 * looks up each child id in turn and builds the instance only when all four are found. Otherwise
 * it throws a NullPointerException naming the first id that was not found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowPlayerBottomControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout playbackBottomContainerBeginFromStart;

  @NonNull
  public final Button playbackBottomContainerMoreInfo;

  @NonNull
  public final Button playbackBottomContainerRation;

  private RowPlayerBottomControlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout playbackBottomContainerBeginFromStart,
      @NonNull Button playbackBottomContainerMoreInfo,
      @NonNull Button playbackBottomContainerRation) {
    this.rootView = rootView;
    this.icon = icon;
    this.playbackBottomContainerBeginFromStart = playbackBottomContainerBeginFromStart;
    this.playbackBottomContainerMoreInfo = playbackBottomContainerMoreInfo;
    this.playbackBottomContainerRation = playbackBottomContainerRation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlayerBottomControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container, and it is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlayerBottomControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout params are resolved against it;
    // attaching is left to the next step so that it happens only on request.
    View root = inflater.inflate(R.layout.row_player_bottom_control, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlayerBottomControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed, so the
    // code after the block can report exactly which view was missing.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.playback_bottom_container_begin_from_start;
      RelativeLayout playbackBottomContainerBeginFromStart = ViewBindings.findChildViewById(rootView, id);
      if (playbackBottomContainerBeginFromStart == null) {
        break missingId;
      }

      id = R.id.playback_bottom_container_more_info;
      Button playbackBottomContainerMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (playbackBottomContainerMoreInfo == null) {
        break missingId;
      }

      id = R.id.playback_bottom_container_ration;
      Button playbackBottomContainerRation = ViewBindings.findChildViewById(rootView, id);
      if (playbackBottomContainerRation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout, even when
      // all four children exist.
      return new RowPlayerBottomControlBinding((ConstraintLayout) rootView, icon,
          playbackBottomContainerBeginFromStart, playbackBottomContainerMoreInfo,
          playbackBottomContainerRation);
    }
    // getResourceName gives the readable package:type/name form of the id, so the message names
    // the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
