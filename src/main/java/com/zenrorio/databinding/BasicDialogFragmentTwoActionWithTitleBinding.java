/*
 * Keeps the three child views of the basic_dialog_fragment_two_action_with_title layout next to
 * its LinearLayout root. inflate builds the layout and hands the root to bind. bind finds each
 * child by ID and fails with a NullPointerException naming the first one it cannot find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding for R.layout.basic_dialog_fragment_two_action_with_title; holds buttonsContainer, description, title.
 */
public final class BasicDialogFragmentTwoActionWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, after all three lookups have returned views.
   */
  private BasicDialogFragmentTwoActionWithTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonsContainer, @NonNull AppCompatTextView description, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogFragmentTwoActionWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogFragmentTwoActionWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. When attachToParent is true the root is added just
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.basic_dialog_fragment_two_action_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogFragmentTwoActionWithTitleBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so a break reports the first view not found, checked
    // in the order buttonsContainer, then description, then title.
    missingId: {
      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BasicDialogFragmentTwoActionWithTitleBinding((LinearLayout) rootView, buttonsContainer, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
