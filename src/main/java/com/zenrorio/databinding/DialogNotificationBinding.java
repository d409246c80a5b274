/*
 * Binds the dialog_notification layout: cancel and watch buttons, back and next arrow images, a
 * FocusSearchRecyclerView of notifications and a start-time label. inflate hands the new tree to
 * bind. bind finds the six children in order and wraps them together with the root, which must be
 * a ProgramItemView. An instance therefore holds seven non-null views and nothing else.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.ProgramItemView;
import com.zenrorio.ui.dialog.FocusSearchRecyclerView;

public final class DialogNotificationBinding implements ViewBinding {
  /**
   * Typed as ProgramItemView because bind casts the root to that class, and getRoot returns the
   * same type.
   */
  @NonNull
  private final ProgramItemView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnWatch;

  @NonNull
  public final ImageView imArrowBackRecommendation;

  @NonNull
  public final ImageView imArrowNextRecommendation;

  @NonNull
  public final FocusSearchRecyclerView recyclerNotifications;

  @NonNull
  public final TextView timeToStart;

  private DialogNotificationBinding(@NonNull ProgramItemView rootView, @NonNull Button btnCancel,
      @NonNull Button btnWatch, @NonNull ImageView imArrowBackRecommendation,
      @NonNull ImageView imArrowNextRecommendation,
      @NonNull FocusSearchRecyclerView recyclerNotifications, @NonNull TextView timeToStart) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnWatch = btnWatch;
    this.imArrowBackRecommendation = imArrowBackRecommendation;
    this.imArrowNextRecommendation = imArrowNextRecommendation;
    this.recyclerNotifications = recyclerNotifications;
    this.timeToStart = timeToStart;
  }

  @Override
  @NonNull
  public ProgramItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so root is the ProgramItemView itself. Attaching through the
    // inflater would return the parent, and the cast in bind would fail.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in declared order, and the first absent view ends the block. If both arrows
    // are missing, only im_arrow_back_recommendation is named, since it is searched before
    // im_arrow_next_recommendation.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_watch;
      Button btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.im_arrow_back_recommendation;
      ImageView imArrowBackRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (imArrowBackRecommendation == null) {
        break missingId;
      }

      id = R.id.im_arrow_next_recommendation;
      ImageView imArrowNextRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (imArrowNextRecommendation == null) {
        break missingId;
      }

      id = R.id.recycler_notifications;
      FocusSearchRecyclerView recyclerNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNotifications == null) {
        break missingId;
      }

      id = R.id.time_to_start;
      TextView timeToStart = ViewBindings.findChildViewById(rootView, id);
      if (timeToStart == null) {
        break missingId;
      }

      // The cast can still throw ClassCastException after all six lookups have passed, if the root
      // of the layout is not a ProgramItemView.
      return new DialogNotificationBinding((ProgramItemView) rootView, btnCancel, btnWatch,
          imArrowBackRecommendation, imArrowNextRecommendation, recyclerNotifications, timeToStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
