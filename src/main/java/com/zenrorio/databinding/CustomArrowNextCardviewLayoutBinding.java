/*
 * Holds the views of the custom_arrow_next_cardview_layout layout, whose root is an
 * ArrowNextImageCardView with a single contentText text. inflate creates the tree and passes it to
 * bind. bind needs only contentText and throws naming its id if that view is absent.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ArrowNextImageCardView;

public final class CustomArrowNextCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ArrowNextImageCardView rootView;

  @NonNull
  public final TextView contentText;

  private CustomArrowNextCardviewLayoutBinding(@NonNull ArrowNextImageCardView rootView,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public ArrowNextImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomArrowNextCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomArrowNextCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does it when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.custom_arrow_next_cardview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomArrowNextCardviewLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id names it in the exception below.
    int id;
    // Only one view is required here, so a missing-view exception always names contentText.
    missingId: {
      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The cast requires the layout root to be an ArrowNextImageCardView, otherwise
      // ClassCastException is thrown.
      return new CustomArrowNextCardviewLayoutBinding((ArrowNextImageCardView) rootView,
          contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
