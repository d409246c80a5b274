/*
 * inflate builds the player tree and passes its root to bind, which creates the holder once the
 * single required child is found. No other state is kept.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binds activity_player. Its FrameLayout root is also exposed as container; the player fragment
 * goes into playerFrame.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout playerFrame;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout playerFrame) {
    this.rootView = rootView;
    this.container = container;
    this.playerFrame = playerFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so root stays the layout's top view; a true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // id stays unset until the one lookup, and the only break follows that lookup, so id is always
    // assigned when the exception is built.
    int id;
    missingId: {
      // Cast, not looked up, because findChildViewById searches only below the root. A root that
      // is not a FrameLayout throws ClassCastException here, before playerFrame is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.player_frame;
      FrameLayout playerFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerFrame == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((FrameLayout) rootView, container, playerFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
