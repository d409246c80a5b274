/*
 * Binds the row_vod_list_vertical layout to a LinearLayout root and one required child,
 * rowContent, which has the same ProgramHorizontalGridView type and ID as in the horizontal row.
 * inflate always inflates without attaching, adds the root to parent only when asked, and then
 * hands it to bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ProgramHorizontalGridView;

public final class RowVodListVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgramHorizontalGridView rowContent;

  private RowVodListVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull ProgramHorizontalGridView rowContent) {
    this.rootView = rootView;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVodListVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVodListVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_vod_list_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVodListVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_content;
      ProgramHorizontalGridView rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type fails here with
      // a ClassCastException, after the child has already been found.
      return new RowVodListVerticalBinding((LinearLayout) rootView, rowContent);
    }
    // getResourceName turns the numeric ID into a readable name in package:id/row_content form for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
