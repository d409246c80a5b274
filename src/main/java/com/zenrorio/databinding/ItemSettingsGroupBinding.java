/*
 * Binds the item_settings_group layout, a ConstraintLayout root with two AppCompatTextViews whose
 * ids are secondString and settings_group_name. The inflate overloads produce the view and pass it
 * to bind. bind looks up both children in that order and returns a binding only when both exist;
 * otherwise it throws with the id of the first one not found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemSettingsGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView secondString;

  @NonNull
  public final AppCompatTextView settingsGroupName;

  private ItemSettingsGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView secondString, @NonNull AppCompatTextView settingsGroupName) {
    this.rootView = rootView;
    this.secondString = secondString;
    this.settingsGroupName = settingsGroupName;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the ConstraintLayout root, then adds it to
    // parent only when asked. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_settings_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because secondString is searched first, a layout missing both views reports secondString's
    // id, not settings_group_name's.
    missingId: {
      id = R.id.secondString;
      AppCompatTextView secondString = ViewBindings.findChildViewById(rootView, id);
      if (secondString == null) {
        break missingId;
      }

      id = R.id.settings_group_name;
      AppCompatTextView settingsGroupName = ViewBindings.findChildViewById(rootView, id);
      if (settingsGroupName == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ItemSettingsGroupBinding((ConstraintLayout) rootView, secondString,
          settingsGroupName);
    }
    // id is set only by the steps above, so here it names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
