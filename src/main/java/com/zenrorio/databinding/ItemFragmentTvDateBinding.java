/*
 * Binds item_fragment_tv_date, a RelativeLayout root with a single text view, to a holder exposing
 * that view. The inflate overloads inflate detached, add the root to the parent only on request,
 * and call bind, which returns a holder when tv_fragment_program_item_date_tv is found and
 * otherwise throws with that resource name.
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

public final class ItemFragmentTvDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvFragmentProgramItemDateTv;

  private ItemFragmentTvDateBinding(@NonNull RelativeLayout rootView,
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
  public static ItemFragmentTvDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentTvDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens via addView below rather than inside inflate, so a true flag with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.item_fragment_tv_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentTvDateBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break can only report tv_fragment_program_item_date_tv.
    missingId: {
      id = R.id.tv_fragment_program_item_date_tv;
      AppCompatTextView tvFragmentProgramItemDateTv = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentProgramItemDateTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout.
      return new ItemFragmentTvDateBinding((RelativeLayout) rootView, tvFragmentProgramItemDateTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
