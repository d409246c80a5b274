/*
 * Binds the error_blank_two_action layout, a ConstraintLayout with six required children, two of
 * them the Button fields btnSecondAction and positive. inflate creates the layout detached, adds
 * it to the parent only when asked, then calls bind. bind fetches the children in a fixed order
 * and either builds the instance through the private constructor or throws NullPointerException
 * naming the first id it could not find. Callers get the ConstraintLayout root from getRoot and
 * the children from the public final fields.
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

public final class ErrorBlankTwoActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain Button, so only the Button API is reachable through this field without a
   * cast.
   */
  @NonNull
  public final Button btnSecondAction;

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
   * Private, so bind is the only way in and every argument has already passed its null check.
   */
  private ErrorBlankTwoActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSecondAction, @NonNull AppCompatImageView clientImage,
      @NonNull TextView errorDescription, @NonNull TextView errorTitle,
      @NonNull AppCompatImageView imageView, @NonNull Button positive) {
    this.rootView = rootView;
    this.btnSecondAction = btnSecondAction;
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
  public static ErrorBlankTwoActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorBlankTwoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the result is the layout root, not parent; parent only sizes
    // its layout params.
    View root = inflater.inflate(R.layout.error_blank_two_action, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorBlankTwoActionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_second_action;
      // btn_second_action is checked first; if it and error_title are both missing, id stops at
      // R.id.btn_second_action and only that name appears in the exception.
      Button btnSecondAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondAction == null) {
        break missingId;
      }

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

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ErrorBlankTwoActionBinding((ConstraintLayout) rootView, btnSecondAction,
          clientImage, errorDescription, errorTitle, imageView, positive);
    }
    // id still holds the failed lookup's value here, so the readable resource name identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
