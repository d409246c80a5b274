/*
 * Binds the merge_grid_view_title layout, whose children are inflated straight into a
 * caller-supplied parent rather than under a root of their own. Because of that, inflate requires
 * a parent, and bind treats that parent as the root, so getRoot returns the parent view passed in.
 * bind finds two ActionButtons and two title texts and throws naming the first missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ActionButton;

public final class MergeGridViewTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionButton btnAction;

  @NonNull
  public final ActionButton btnBack;

  @NonNull
  public final TextView titleSecondView;

  @NonNull
  public final TextView titleView;

  private MergeGridViewTitleBinding(@NonNull View rootView, @NonNull ActionButton btnAction,
      @NonNull ActionButton btnBack, @NonNull TextView titleSecondView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnBack = btnBack;
    this.titleSecondView = titleSecondView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeGridViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails here, with the message parent, before the
    // inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the layout's children to parent, so no separate addView is
    // needed and its return value is not used.
    inflater.inflate(R.layout.merge_grid_view_title, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeGridViewTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAction;
      ActionButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ActionButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title_second_view;
      TextView titleSecondView = ViewBindings.findChildViewById(rootView, id);
      if (titleSecondView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View that contains the four ids can be bound.
      return new MergeGridViewTitleBinding(rootView, btnAction, btnBack, titleSecondView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
