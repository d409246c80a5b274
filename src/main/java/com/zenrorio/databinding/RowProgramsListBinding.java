/*
 * Binds the row_programs_list layout: a LinearLayout root holding a FrameLayout container and a
 * ProgramHorizontalGridView named row_content. Inflation goes through bind, which checks the
 * container first and then the grid. The instance is built only when both are found. Otherwise a
 * NullPointerException names the missing resource.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ProgramHorizontalGridView;

public final class RowProgramsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout buttonMoreInfoContainer;

  @NonNull
  public final ProgramHorizontalGridView rowContent;

  private RowProgramsListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buttonMoreInfoContainer,
      @NonNull ProgramHorizontalGridView rowContent) {
    this.rootView = rootView;
    this.buttonMoreInfoContainer = buttonMoreInfoContainer;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgramsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps only the layout params it can build without a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgramsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the flag below so the caller chooses; the parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.row_programs_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgramsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order; the first null breaks out with id naming that view.
    missingId: {
      id = R.id.button_more_info_container;
      FrameLayout buttonMoreInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoreInfoContainer == null) {
        break missingId;
      }

      id = R.id.row_content;
      ProgramHorizontalGridView rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new RowProgramsListBinding((LinearLayout) rootView, buttonMoreInfoContainer,
          rowContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
