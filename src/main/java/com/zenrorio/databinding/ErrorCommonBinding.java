/*
 * Wraps the error_common layout, a ConstraintLayout with five required children: a retry button,
 * two images and two text views. inflate builds the layout detached, optionally adds it to a
 * parent, and passes its root to bind. bind resolves each child by id in a fixed order; the first
 * missing one ends the search and raises NullPointerException with its resource name, and
 * otherwise the private constructor stores all views in final fields. getRoot returns the same
 * root that bind received.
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

public final class ErrorCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionRetry;

  @NonNull
  public final AppCompatImageView clientImage;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Private, so instances only come from bind, which checks every child for null before passing
   * it.
   */
  private ErrorCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionRetry, @NonNull AppCompatImageView clientImage,
      @NonNull TextView errorDescription, @NonNull TextView errorTitle,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.actionRetry = actionRetry;
    this.clientImage = clientImage;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned; parent, if given, only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.error_common, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null or
      // NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorCommonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.actionRetry;
      AppCompatButton actionRetry = ViewBindings.findChildViewById(rootView, id);
      if (actionRetry == null) {
        break missingId;
      }

      id = R.id.client_image;
      AppCompatImageView clientImage = ViewBindings.findChildViewById(rootView, id);
      if (clientImage == null) {
        break missingId;
      }

      // This layout's text views are looked up as R.id.errorDescription and R.id.errorTitle, not
      // the error_description and error_title ids used by the other error bindings, so the views
      // in error_common must carry these camelCase ids.
      id = R.id.errorDescription;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even though all
      // five children were found.
      return new ErrorCommonBinding((ConstraintLayout) rootView, actionRetry, clientImage,
          errorDescription, errorTitle, imageView);
    }
    // id holds the value set before the failing lookup, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
