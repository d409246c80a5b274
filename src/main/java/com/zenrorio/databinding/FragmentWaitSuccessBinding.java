/*
 * Wraps the fragment_wait_success layout in a holder that exposes its root ConstraintLayout and
 * five child views as final fields. Callers get an instance from either inflate overload, both of
 * which end in bind, or call bind directly on a view already inflated from this layout. bind finds
 * each child by ID in a fixed order and either builds the holder or throws, so a returned holder
 * never has a null field.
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

public final class FragmentWaitSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionClose;

  @NonNull
  public final Button actionWatch;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView messageResult;

  @NonNull
  public final TextView textView;

  private FragmentWaitSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionClose, @NonNull Button actionWatch, @NonNull ImageView imageView4,
      @NonNull TextView messageResult, @NonNull TextView textView) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionWatch = actionWatch;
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
  public static FragmentWaitSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to inflate only so it can supply layout parameters, and attaching is
    // left to the next step; with attachToParent true and a null parent, the addView call throws.
    View root = inflater.inflate(R.layout.fragment_wait_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitSuccessBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit: each step stores its ID in id before
    // searching, so on break id names the first view not found, e.g. with action_close present but
    // action_watch absent the message reports action_watch and the found button is dropped.
    missingId: {
      id = R.id.action_close;
      Button actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_watch;
      Button actionWatch = ViewBindings.findChildViewById(rootView, id);
      if (actionWatch == null) {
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

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout, so bind
      // accepts only a root of this layout's type.
      return new FragmentWaitSuccessBinding((ConstraintLayout) rootView, actionClose, actionWatch,
          imageView4, messageResult, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
