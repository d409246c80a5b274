/*
 * Binds the guided_input layout, rooted in a GuidedCustomContainer, to a holder with a plain
 * TextInputEditText and its TextInputLayout. The inflate overloads inflate detached, optionally
 * add the root to the parent, then call bind, which checks both IDs in order and throws naming the
 * first one it cannot find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.feature.authreg.pages.helpers.GuidedCustomContainer;

public final class GuidedInputBinding implements ViewBinding {
  @NonNull
  private final GuidedCustomContainer rootView;

  @NonNull
  public final TextInputEditText inputTextEdit;

  @NonNull
  public final TextInputLayout inputTextLayout;

  private GuidedInputBinding(@NonNull GuidedCustomContainer rootView,
      @NonNull TextInputEditText inputTextEdit, @NonNull TextInputLayout inputTextLayout) {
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
  public static GuidedInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no parent layout parameters apply and the root remains unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps a single path into bind; a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.guided_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedInputBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view's ID, e.g.
    // input_text_layout when only the edit field exists.
    missingId: {
      id = R.id.input_text_edit;
      TextInputEditText inputTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputTextEdit == null) {
        break missingId;
      }

      id = R.id.input_text_layout;
      TextInputLayout inputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTextLayout == null) {
        break missingId;
      }

      // The cast requires a GuidedCustomContainer root and throws ClassCastException otherwise.
      return new GuidedInputBinding((GuidedCustomContainer) rootView, inputTextEdit, inputTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
