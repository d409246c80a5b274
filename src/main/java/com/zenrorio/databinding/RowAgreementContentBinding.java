/*
 * Binds the row_agreement_content layout, a NestedScrollView holding an agreement text and a
 * title, to typed fields. bind casts the root, then looks up text_agreement and title in that
 * order, throwing a NullPointerException that names the first one missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowAgreementContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView textAgreement;

  @NonNull
  public final AppCompatTextView title;

  private RowAgreementContentBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView textAgreement,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.textAgreement = textAgreement;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAgreementContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAgreementContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. A true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.row_agreement_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAgreementContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The scroll view is the root itself, so it comes from a cast. A root of any other type
      // throws ClassCastException before any lookup.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.text_agreement;
      AppCompatTextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // scrollView is passed twice because the root and the scroll view are one object. As a
      // result, getRoot() and the scrollView field return the same view.
      return new RowAgreementContentBinding(scrollView, scrollView, textAgreement, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
