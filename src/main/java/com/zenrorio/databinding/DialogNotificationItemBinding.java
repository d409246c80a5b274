/*
 * Wraps one dialog_notification_item row: a LinearLayout holding a title and a start-time text.
 * inflate builds the row, and bind resolves both TextViews or throws, naming the first one that is
 * absent.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class DialogNotificationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeToStart;

  @NonNull
  public final TextView title;

  private DialogNotificationItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timeToStart, @NonNull TextView title) {
    this.rootView = rootView;
    this.timeToStart = timeToStart;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent, so it has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent without attaching gives the row the parent's layout params, while leaving
    // insertion to the caller unless attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // time_to_start is looked up before title, so if both are absent the exception names
    // time_to_start.
    missingId: {
      id = R.id.time_to_start;
      TextView timeToStart = ViewBindings.findChildViewById(rootView, id);
      if (timeToStart == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new DialogNotificationItemBinding((LinearLayout) rootView, timeToStart, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
