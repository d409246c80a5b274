/*
 * Gives typed access to the five required child views of the error_blank_one_action layout, whose
 * root is a ConstraintLayout. The inflate overloads create that layout and pass its root to bind.
 * bind looks up each child by id in a fixed order and stops at the first missing one, throwing
 * NullPointerException with that id's name. Otherwise it builds an instance through the private
 * constructor. All references are final, so an instance keeps pointing at the views it was bound
 * to.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorBlankOneActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView clientImage;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatButton positive;

  /**
   * Private, so every instance comes from bind with all five children already checked for null.
   */
  private ErrorBlankOneActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView clientImage, @NonNull TextView errorDescription,
      @NonNull TextView errorTitle, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatButton positive) {
    this.rootView = rootView;
    this.clientImage = clientImage;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.imageView = imageView;
    this.positive = positive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorBlankOneActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorBlankOneActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned View is the layout root itself; parent only
    // provides layout params for it.
    View root = inflater.inflate(R.layout.error_blank_one_action, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorBlankOneActionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.client_image;
      // Checked first, so when several views are missing the reported one is client_image; each
      // later check reports only after all earlier ones passed.
      AppCompatImageView clientImage = ViewBindings.findChildViewById(rootView, id);
      if (clientImage == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.positive;
      AppCompatButton positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child lookup has succeeded.
      return new ErrorBlankOneActionBinding((ConstraintLayout) rootView, clientImage,
          errorDescription, errorTitle, imageView, positive);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
