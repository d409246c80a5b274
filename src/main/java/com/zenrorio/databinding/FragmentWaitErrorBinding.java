/*
 * Binds the fragment_wait_error layout to a close button, an image, a result message text and a
 * second text view. inflate builds the tree and calls bind, which finds the four views in order or
 * throws naming the first absent id. It only locates the views, so callers set the message text
 * and the close action themselves.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentWaitErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id action_close; bind attaches no click listener to it.
   */
  @NonNull
  public final Button actionClose;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView messageResult;

  @NonNull
  public final TextView textView;

  /**
   * messageResult and textView are both TextViews, so swapping them in the call from bind would
   * compile and bind each field to the other view.
   */
  private FragmentWaitErrorBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionClose,
      @NonNull ImageView imageView4, @NonNull TextView messageResult, @NonNull TextView textView) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.imageView4 = imageView4;
    this.messageResult = messageResult;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params while bind still
    // receives the inflated root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wait_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitErrorBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Lookups run action_close, imageView4, messageResult, textView; a break at any step skips the
    // rest and reports that step's id.
    missingId: {
      id = R.id.action_close;
      Button actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.messageResult;
      TextView messageResult = ViewBindings.findChildViewById(rootView, id);
      if (messageResult == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type fails with a ClassCastException
      // instead of the missing-view message.
      return new FragmentWaitErrorBinding((ConstraintLayout) rootView, actionClose, imageView4,
          messageResult, textView);
    }
    // The message carries the full resource name of the failing id, for example one ending in
    // id/messageResult when that text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
