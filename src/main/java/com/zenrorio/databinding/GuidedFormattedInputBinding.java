/*
 * Binds the guided_formatted_input layout, whose root is a GuidedCustomContainer, to a holder
 * exposing the auto-formatting edit field and the TextInputLayout around it. Both inflate
 * overloads end in bind, which looks up the two children in order and throws with the first
 * missing ID, so a returned holder has both fields set.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.feature.authreg.pages.helpers.GuidedCustomContainer;
import com.zenrorio.ui.custom.AutoFormattedInputEditText;

public final class GuidedFormattedInputBinding implements ViewBinding {
  @NonNull
  private final GuidedCustomContainer rootView;

  @NonNull
  public final AutoFormattedInputEditText inputTextEdit;

  @NonNull
  public final TextInputLayout inputTextLayout;

  private GuidedFormattedInputBinding(@NonNull GuidedCustomContainer rootView,
      @NonNull AutoFormattedInputEditText inputTextEdit, @NonNull TextInputLayout inputTextLayout) {
    this.rootView = rootView;
    this.inputTextEdit = inputTextEdit;
    this.inputTextLayout = inputTextLayout;
  }

  @Override
  @NonNull
  public GuidedCustomContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedFormattedInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedFormattedInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens separately below, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.guided_formatted_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedFormattedInputBinding bind(@NonNull View rootView) {
    int id;
    // If input_text_edit is missing, the block exits before input_text_layout is searched, so only
    // the first absent view is reported.
    missingId: {
      id = R.id.input_text_edit;
      AutoFormattedInputEditText inputTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputTextEdit == null) {
        break missingId;
      }

      id = R.id.input_text_layout;
      TextInputLayout inputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTextLayout == null) {
        break missingId;
      }

      // The root must be a GuidedCustomContainer; any other view type raises ClassCastException
      // rather than the missing-view error.
      return new GuidedFormattedInputBinding((GuidedCustomContainer) rootView, inputTextEdit,
          inputTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
