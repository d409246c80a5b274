/*
 * Wraps the error_internet_connection layout, a ConstraintLayout root with five required children:
 * two images, a title, a description and a positive Button. inflate creates the layout detached,
 * adds it to a parent only when asked, and hands the root to bind. bind finds each child by id in
 * a fixed order and stops at the first missing one with a NullPointerException naming it.
 * Otherwise the private constructor stores all views in final fields for the life of the instance.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorInternetConnectionBinding implements ViewBinding {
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
  public final Button positive;

  /**
   * Private, so bind is the only source of instances and every argument has already passed its
   * null check.
   */
  private ErrorInternetConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView clientImage, @NonNull TextView errorDescription,
      @NonNull TextView errorTitle, @NonNull AppCompatImageView imageView,
      @NonNull Button positive) {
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
  public static ErrorInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the layout root itself is returned; parent contributes
    // only layout params.
    View root = inflater.inflate(R.layout.error_internet_connection, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorInternetConnectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // client_image is checked first, so if it and positive are both missing, id stops at
      // R.id.client_image and only that name is reported.
      id = R.id.client_image;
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
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // Reached only when all five children are found; a root of any type other than
      // ConstraintLayout throws ClassCastException here.
      return new ErrorInternetConnectionBinding((ConstraintLayout) rootView, clientImage,
          errorDescription, errorTitle, imageView, positive);
    }
    // id keeps the value set before the failed lookup, so the resource name identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
