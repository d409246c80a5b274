/*
 * Binds the program_timeline layout to typed fields for its root FrameLayout, a progress bar and a
 * time text view; the root also serves as the content frame. Inflation goes through bind, which
 * requires both children and throws a NullPointerException naming the first missing ID.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ProgramTimelineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrameTimeline;

  @NonNull
  public final ProgressBar pbTimeline;

  @NonNull
  public final AppCompatTextView tvTimeProgress;

  private ProgramTimelineBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrameTimeline, @NonNull ProgressBar pbTimeline,
      @NonNull AppCompatTextView tvTimeProgress) {
    this.rootView = rootView;
    this.contentFrameTimeline = contentFrameTimeline;
    this.pbTimeline = pbTimeline;
    this.tvTimeProgress = tvTimeProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding classes, a true attachToParent needs a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.program_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramTimelineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content frame is the root itself, so it is taken by cast rather than lookup, because
      // findChildViewById only searches below the root. A root that is not a FrameLayout throws
      // ClassCastException here, before any lookup runs.
      FrameLayout contentFrameTimeline = (FrameLayout) rootView;

      id = R.id.pb_timeline;
      ProgressBar pbTimeline = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeline == null) {
        break missingId;
      }

      id = R.id.tv_time_progress;
      AppCompatTextView tvTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeProgress == null) {
        break missingId;
      }

      // rootView and contentFrameTimeline end up as the same FrameLayout object.
      return new ProgramTimelineBinding((FrameLayout) rootView, contentFrameTimeline, pbTimeline,
          tvTimeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
