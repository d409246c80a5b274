/*
 * Binds the item_tv_datetime layout, rooted in a RelativeLayout, to its single date text view.
 * inflate produces the view, optionally attaches it to a parent, and passes it to bind, which
 * either returns a complete binding or throws naming the missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemTvDatetimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvFragmentProgramItemDateTv;

  private ItemTvDatetimeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvFragmentProgramItemDateTv) {
    this.rootView = rootView;
    this.tvFragmentProgramItemDateTv = tvFragmentProgramItemDateTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_tv_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvDatetimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_fragment_program_item_date_tv;
      AppCompatTextView tvFragmentProgramItemDateTv = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentProgramItemDateTv == null) {
        break missingId;
      }

      // Only reached when the lookup succeeded; the cast requires the layout's root element to be
      // a RelativeLayout.
      return new ItemTvDatetimeBinding((RelativeLayout) rootView, tvFragmentProgramItemDateTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
