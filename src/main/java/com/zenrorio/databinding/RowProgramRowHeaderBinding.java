/*
 * Binds the row_program_row_header layout: a LinearLayout root with two required TextViews, one
 * for the header and one for headerCount. Both inflate overloads pass through bind, which checks
 * header first and then headerCount. If either is absent, bind throws a NullPointerException
 * naming the first one not found, and no instance is created.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowProgramRowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headerCount;

  private RowProgramRowHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull TextView headerCount) {
    this.rootView = rootView;
    this.header = header;
    this.headerCount = headerCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgramRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached header with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgramRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape the layout params without adding the
    // view, so the flag below decides attachment.
    View root = inflater.inflate(R.layout.row_program_row_header, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgramRowHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block leaves id set to the header or headerCount id, whichever lookup
    // failed first.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerCount;
      TextView headerCount = ViewBindings.findChildViewById(rootView, id);
      if (headerCount == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new RowProgramRowHeaderBinding((LinearLayout) rootView, header, headerCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
