/*
 * Binds the video_player_root layout: a FrameLayout root containing an ImageView curtain, a
 * SurfaceView and a second FrameLayout. inflate builds the layout, optionally adds it to a parent,
 * and passes the root to bind. bind looks up the three children in order and throws a
 * NullPointerException naming the first missing id, so a returned binding holds every view.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class VideoPlayerRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView curtain;

  @NonNull
  public final SurfaceView playerSurface;

  @NonNull
  public final FrameLayout playerSurfaceFrame;

  private VideoPlayerRootBinding(@NonNull FrameLayout rootView, @NonNull ImageView curtain,
      @NonNull SurfaceView playerSurface, @NonNull FrameLayout playerSurfaceFrame) {
    this.rootView = rootView;
    this.curtain = curtain;
    this.playerSurface = playerSurface;
    this.playerSurfaceFrame = playerSurfaceFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the FrameLayout itself. It is added to parent by hand
    // below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.video_player_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerRootBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.curtain;
      ImageView curtain = ViewBindings.findChildViewById(rootView, id);
      if (curtain == null) {
        break missingId;
      }

      id = R.id.player_surface;
      SurfaceView playerSurface = ViewBindings.findChildViewById(rootView, id);
      if (playerSurface == null) {
        break missingId;
      }

      id = R.id.player_surface_frame;
      FrameLayout playerSurfaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerSurfaceFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if bind receives a root that is not a FrameLayout.
      return new VideoPlayerRootBinding((FrameLayout) rootView, curtain, playerSurface,
          playerSurfaceFrame);
    }
    // Example: if curtain is found but player_surface is not, the lookup for player_surface_frame
    // never runs, and the message names player_surface.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
