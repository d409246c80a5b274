/*
 * Gives typed access to the views of the activity_add_card layout under a ConstraintLayout root:
 * three text views, two buttons, a switch, a progress bar and five guidelines. inflate builds the
 * tree and hands it to bind. bind searches for each child by id and stops at the first one that is
 * absent, throwing a NullPointerException with that id's resource name. Every field is therefore
 * non-null once a binding exists, and callers may use them without checks.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ActivityAddCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionAcceptTextView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnShowOffer;

  /**
   * The root view itself, cast, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView contentText;

  /**
   * Each of the five guidelines is required. If any one is absent from the layout, bind throws
   * even though the guidelines only position other views.
   */
  @NonNull
  public final Guideline guideline30;

  @NonNull
  public final Guideline guideline31;

  @NonNull
  public final Guideline guideline32;

  @NonNull
  public final Guideline guideline33;

  @NonNull
  public final Guideline guideline34;

  @NonNull
  public final ProgressBar loadPageProgressBar;

  /**
   * A SwitchCompat, so a plain Switch under this id would not satisfy the typed lookup.
   */
  @NonNull
  public final SwitchCompat switch1;

  private ActivityAddCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionAcceptTextView,
      @NonNull AppCompatTextView appCompatTextView2, @NonNull Button btnContinue,
      @NonNull Button btnShowOffer, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView contentText, @NonNull Guideline guideline30,
      @NonNull Guideline guideline31, @NonNull Guideline guideline32, @NonNull Guideline guideline33,
      @NonNull Guideline guideline34, @NonNull ProgressBar loadPageProgressBar,
      @NonNull SwitchCompat switch1) {
    this.rootView = rootView;
    this.actionAcceptTextView = actionAcceptTextView;
    this.appCompatTextView2 = appCompatTextView2;
    this.btnContinue = btnContinue;
    this.btnShowOffer = btnShowOffer;
    this.container = container;
    this.contentText = contentText;
    this.guideline30 = guideline30;
    this.guideline31 = guideline31;
    this.guideline32 = guideline32;
    this.guideline33 = guideline33;
    this.guideline34 = guideline34;
    this.loadPageProgressBar = loadPageProgressBar;
    this.switch1 = switch1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. When attachToParent is true, addView
    // attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCardBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so on a break it names the view that was not found. For
    // example, a missing guideline32 passes the first eight lookups and then reports guideline32.
    missingId: {
      id = R.id.actionAcceptTextView;
      AppCompatTextView actionAcceptTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionAcceptTextView == null) {
        break missingId;
      }

      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnShowOffer;
      Button btnShowOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnShowOffer == null) {
        break missingId;
      }

      // Taken by casting the root, so no lookup is needed. A root of another type throws
      // ClassCastException before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.contentText;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.guideline30;
      Guideline guideline30 = ViewBindings.findChildViewById(rootView, id);
      if (guideline30 == null) {
        break missingId;
      }

      id = R.id.guideline31;
      Guideline guideline31 = ViewBindings.findChildViewById(rootView, id);
      if (guideline31 == null) {
        break missingId;
      }

      id = R.id.guideline32;
      Guideline guideline32 = ViewBindings.findChildViewById(rootView, id);
      if (guideline32 == null) {
        break missingId;
      }

      id = R.id.guideline33;
      Guideline guideline33 = ViewBindings.findChildViewById(rootView, id);
      if (guideline33 == null) {
        break missingId;
      }

      id = R.id.guideline34;
      Guideline guideline34 = ViewBindings.findChildViewById(rootView, id);
      if (guideline34 == null) {
        break missingId;
      }

      id = R.id.loadPageProgressBar;
      ProgressBar loadPageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadPageProgressBar == null) {
        break missingId;
      }

      id = R.id.switch1;
      SwitchCompat switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityAddCardBinding((ConstraintLayout) rootView, actionAcceptTextView,
          appCompatTextView2, btnContinue, btnShowOffer, container, contentText, guideline30,
          guideline31, guideline32, guideline33, guideline34, loadPageProgressBar, switch1);
    }
    // The lookup failures all arrive here, with id still holding the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
