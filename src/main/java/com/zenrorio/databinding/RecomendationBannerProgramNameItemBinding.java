/*
 * Binds the recomendation_banner_program_name_item layout, a LinearLayout root with one
 * FontTextView for the program name. bind looks up that single child and throws a
 * NullPointerException with its resource name if it is absent; otherwise it casts the root and
 * returns the binding.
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
import com.zenrorio.ui.custom.FontTextView;

public final class RecomendationBannerProgramNameItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView tvProgrammName;

  private RecomendationBannerProgramNameItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView tvProgrammName) {
    this.rootView = rootView;
    this.tvProgrammName = tvProgrammName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecomendationBannerProgramNameItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecomendationBannerProgramNameItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root's layout params come from parent while attachment
    // stays under the flag's control. parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.recomendation_banner_program_name_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecomendationBannerProgramNameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any failure reported below always names tv_programm_name.
      id = R.id.tv_programm_name;
      FontTextView tvProgrammName = ViewBindings.findChildViewById(rootView, id);
      if (tvProgrammName == null) {
        break missingId;
      }

      return new RecomendationBannerProgramNameItemBinding((LinearLayout) rootView, tvProgrammName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
