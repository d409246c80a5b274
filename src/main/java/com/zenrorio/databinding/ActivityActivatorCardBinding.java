/*
 * Gives typed access to the views of the activity_activator_card layout under a ConstraintLayout
 * root: three TextSwitchers, a text input and its layout, a progress bar, an AuthPageButton and
 * nested containers. inflate creates the view tree and passes it to bind. bind looks up each child
 * by id in a fixed order and builds the binding only if every one is found. The first missing id
 * aborts with a NullPointerException naming that resource, so a layout change that drops or
 * renames one of these ids fails at bind time instead of at first use.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class ActivityActivatorCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout activatorDescription;

  @NonNull
  public final TextSwitcher breadCrumb;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextSwitcher description;

  @NonNull
  public final TextInputEditText editTextId;

  /**
   * Looked up like every other child, so bind fails if this guideline is missing from the layout.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final AuthPageButton onlyOttTvActionAuth;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout qualityButtonContainer;

  @NonNull
  public final TextInputLayout textIdLayout;

  @NonNull
  public final TextSwitcher title;

  private ActivityActivatorCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout activatorDescription, @NonNull TextSwitcher breadCrumb,
      @NonNull ConstraintLayout container, @NonNull TextSwitcher description,
      @NonNull TextInputEditText editTextId, @NonNull Guideline guideline10,
      @NonNull AuthPageButton onlyOttTvActionAuth, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout qualityButtonContainer, @NonNull TextInputLayout textIdLayout,
      @NonNull TextSwitcher title) {
    this.rootView = rootView;
    this.activatorDescription = activatorDescription;
    this.breadCrumb = breadCrumb;
    this.container = container;
    this.description = description;
    this.editTextId = editTextId;
    this.guideline10 = guideline10;
    this.onlyOttTvActionAuth = onlyOttTvActionAuth;
    this.progressBar = progressBar;
    this.qualityButtonContainer = qualityButtonContainer;
    this.textIdLayout = textIdLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent, so the root has no container layout params until the caller
   * adds it.
   */
  @NonNull
  public static ActivityActivatorCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivatorCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root the parent's layout params, while
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_activator_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivatorCardBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that was not found. For example, if edit_text_id is absent, the earlier
    // lookups succeed and the message names edit_text_id.
    missingId: {
      id = R.id.activator_description;
      LinearLayout activatorDescription = ViewBindings.findChildViewById(rootView, id);
      if (activatorDescription == null) {
        break missingId;
      }

      id = R.id.breadCrumb;
      TextSwitcher breadCrumb = ViewBindings.findChildViewById(rootView, id);
      if (breadCrumb == null) {
        break missingId;
      }

      // container is the root itself, cast, so it needs no lookup or null check. A root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.description;
      TextSwitcher description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edit_text_id;
      TextInputEditText editTextId = ViewBindings.findChildViewById(rootView, id);
      if (editTextId == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.only_ott_tv_action_auth;
      AuthPageButton onlyOttTvActionAuth = ViewBindings.findChildViewById(rootView, id);
      if (onlyOttTvActionAuth == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quality_button_container;
      ConstraintLayout qualityButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityButtonContainer == null) {
        break missingId;
      }

      id = R.id.text_id_layout;
      TextInputLayout textIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (textIdLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextSwitcher title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as container.
      return new ActivityActivatorCardBinding((ConstraintLayout) rootView, activatorDescription,
          breadCrumb, container, description, editTextId, guideline10, onlyOttTvActionAuth,
          progressBar, qualityButtonContainer, textIdLayout, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
