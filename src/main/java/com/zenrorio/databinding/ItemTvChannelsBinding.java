/*
 * Binds the item_tv_channels layout to typed references for its six children: channel and program
 * texts, a poster image and a program progress bar. The root must be a SelectedListenerContainer,
 * because bind casts to it and getRoot returns that type. Each inflate overload builds the layout
 * detached or adds it to a given parent, then hands the root to bind, which checks each child in
 * declaration order and throws on the first absent one.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.SelectedListenerContainer;

public final class ItemTvChannelsBinding implements ViewBinding {
  @NonNull
  private final SelectedListenerContainer rootView;

  @NonNull
  public final AppCompatTextView channelName;

  @NonNull
  public final AppCompatTextView lcn;

  @NonNull
  public final AppCompatImageView poster;

  @NonNull
  public final AppCompatTextView programName;

  @NonNull
  public final ProgressBar programProgress;

  @NonNull
  public final AppCompatTextView programStartTime;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ItemTvChannelsBinding(@NonNull SelectedListenerContainer rootView,
      @NonNull AppCompatTextView channelName, @NonNull AppCompatTextView lcn,
      @NonNull AppCompatImageView poster, @NonNull AppCompatTextView programName,
      @NonNull ProgressBar programProgress, @NonNull AppCompatTextView programStartTime) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.lcn = lcn;
    this.poster = poster;
    this.programName = programName;
    this.programProgress = programProgress;
    this.programStartTime = programStartTime;
  }

  @Override
  @NonNull
  public SelectedListenerContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tv_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvChannelsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break reports exactly the child that was absent; for
    // example, if poster is missing, id still equals R.id.poster and the message names that
    // resource.
    missingId: {
      id = R.id.channelName;
      AppCompatTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.lcn;
      AppCompatTextView lcn = ViewBindings.findChildViewById(rootView, id);
      if (lcn == null) {
        break missingId;
      }

      id = R.id.poster;
      AppCompatImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.programName;
      AppCompatTextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.programProgress;
      ProgressBar programProgress = ViewBindings.findChildViewById(rootView, id);
      if (programProgress == null) {
        break missingId;
      }

      id = R.id.programStartTime;
      AppCompatTextView programStartTime = ViewBindings.findChildViewById(rootView, id);
      if (programStartTime == null) {
        break missingId;
      }

      // The cast throws a ClassCastException, not the missing-view error, if the layout root is
      // not a SelectedListenerContainer.
      return new ItemTvChannelsBinding((SelectedListenerContainer) rootView, channelName, lcn,
          poster, programName, programProgress, programStartTime);
    }
    // getResourceName maps the integer id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
