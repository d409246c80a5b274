/*
 * Wraps the row_vod_collection_header layout, whose root is itself a Leanback RowHeaderView and
 * has no child views to look up. bind only checks for null and casts the root. So it can fail only
 * with a NullPointerException for a null view or a ClassCastException for a view of another type,
 * never with a missing-id error.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.RowHeaderView;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class RowVodCollectionHeaderBinding implements ViewBinding {
  @NonNull
  private final RowHeaderView rootView;

  @NonNull
  public final RowHeaderView rowHeader;

  private RowVodCollectionHeaderBinding(@NonNull RowHeaderView rootView,
      @NonNull RowHeaderView rowHeader) {
    this.rootView = rootView;
    this.rowHeader = rowHeader;
  }

  @Override
  @NonNull
  public RowHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVodCollectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVodCollectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below runs only on request.
    View root = inflater.inflate(R.layout.row_vod_collection_header, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVodCollectionHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only source of the
    // NullPointerException, and its message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RowHeaderView rowHeader = (RowHeaderView) rootView;

    // The root is passed twice, once as the root and once as rowHeader.
    return new RowVodCollectionHeaderBinding((RowHeaderView) rootView, rowHeader);
  }
}
