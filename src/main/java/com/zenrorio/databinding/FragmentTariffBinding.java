/*
 * Binds the fragment_tariff layout to fourteen views: a button grid, a continue button, two text
 * inputs with two input layouts, two guidelines, several info texts and a progress bar. inflate
 * builds the tree and calls bind, which resolves each id in the listed order, stops at the first
 * absent one and throws with its resource name. Otherwise the private constructor sets every field
 * once, and the fields are final. bind only finds views; it sets no text, listener or adapter on
 * any of them, so callers configure them afterwards.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;

public final class FragmentTariffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A leanback HorizontalGridView found by id; nothing here attaches an adapter or items to it.
   */
  @NonNull
  public final HorizontalGridView buttonsAdapter;

  @NonNull
  public final Button continuePay;

  /**
   * Typed as a TextInputEditText even though its id ends in Layout; the TextInputLayout type
   * belongs to textPriceLayout.
   */
  @NonNull
  public final TextInputEditText editTextPriceLayout;

  @NonNull
  public final TextInputEditText editTextReceipt;

  @NonNull
  public final Guideline guideline28;

  @NonNull
  public final Guideline guideline29;

  @NonNull
  public final TextView paymentCommission;

  @NonNull
  public final TextView paymentSystemInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView renewAllInfo;

  @NonNull
  public final TextView tariffName;

  @NonNull
  public final TextInputLayout textPriceLayout;

  @NonNull
  public final TextInputLayout textReceiptLayout;

  @NonNull
  public final TextView whereSendReceipt;

  /**
   * Several parameters share a type (five TextViews, two Guidelines, two of each input type), so
   * arguments swapped in the call from bind would still compile and bind the wrong view. A new
   * view must be added at the same position in both places.
   */
  private FragmentTariffBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalGridView buttonsAdapter, @NonNull Button continuePay,
      @NonNull TextInputEditText editTextPriceLayout, @NonNull TextInputEditText editTextReceipt,
      @NonNull Guideline guideline28, @NonNull Guideline guideline29,
      @NonNull TextView paymentCommission, @NonNull TextView paymentSystemInfo,
      @NonNull ProgressBar progressBar, @NonNull TextView renewAllInfo,
      @NonNull TextView tariffName, @NonNull TextInputLayout textPriceLayout,
      @NonNull TextInputLayout textReceiptLayout, @NonNull TextView whereSendReceipt) {
    this.rootView = rootView;
    this.buttonsAdapter = buttonsAdapter;
    this.continuePay = continuePay;
    this.editTextPriceLayout = editTextPriceLayout;
    this.editTextReceipt = editTextReceipt;
    this.guideline28 = guideline28;
    this.guideline29 = guideline29;
    this.paymentCommission = paymentCommission;
    this.paymentSystemInfo = paymentSystemInfo;
    this.progressBar = progressBar;
    this.renewAllInfo = renewAllInfo;
    this.tariffName = tariffName;
    this.textPriceLayout = textPriceLayout;
    this.textReceiptLayout = textReceiptLayout;
    this.whereSendReceipt = whereSendReceipt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTariffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTariffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params while bind still
    // receives the inflated root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tariff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTariffBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks to the throw below with id still holding the id that failed. For
    // example, if only whereSendReceipt is absent, all thirteen earlier lookups succeed and the
    // message names that id.
    missingId: {
      id = R.id.buttonsAdapter;
      HorizontalGridView buttonsAdapter = ViewBindings.findChildViewById(rootView, id);
      if (buttonsAdapter == null) {
        break missingId;
      }

      id = R.id.continuePay;
      Button continuePay = ViewBindings.findChildViewById(rootView, id);
      if (continuePay == null) {
        break missingId;
      }

      id = R.id.editTextPriceLayout;
      TextInputEditText editTextPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextPriceLayout == null) {
        break missingId;
      }

      id = R.id.editTextReceipt;
      TextInputEditText editTextReceipt = ViewBindings.findChildViewById(rootView, id);
      if (editTextReceipt == null) {
        break missingId;
      }

      id = R.id.guideline28;
      Guideline guideline28 = ViewBindings.findChildViewById(rootView, id);
      if (guideline28 == null) {
        break missingId;
      }

      id = R.id.guideline29;
      Guideline guideline29 = ViewBindings.findChildViewById(rootView, id);
      if (guideline29 == null) {
        break missingId;
      }

      id = R.id.paymentCommission;
      TextView paymentCommission = ViewBindings.findChildViewById(rootView, id);
      if (paymentCommission == null) {
        break missingId;
      }

      id = R.id.paymentSystemInfo;
      TextView paymentSystemInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentSystemInfo == null) {
        break missingId;
      }

      // The progressBar id name also appears in other layouts here; the lookup searches only below
      // this root, so it returns this layout's bar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.renewAllInfo;
      TextView renewAllInfo = ViewBindings.findChildViewById(rootView, id);
      if (renewAllInfo == null) {
        break missingId;
      }

      id = R.id.tariffName;
      TextView tariffName = ViewBindings.findChildViewById(rootView, id);
      if (tariffName == null) {
        break missingId;
      }

      id = R.id.textPriceLayout;
      TextInputLayout textPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (textPriceLayout == null) {
        break missingId;
      }

      id = R.id.textReceiptLayout;
      TextInputLayout textReceiptLayout = ViewBindings.findChildViewById(rootView, id);
      if (textReceiptLayout == null) {
        break missingId;
      }

      id = R.id.whereSendReceipt;
      TextView whereSendReceipt = ViewBindings.findChildViewById(rootView, id);
      if (whereSendReceipt == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type fails with a ClassCastException
      // instead of the missing-view message.
      return new FragmentTariffBinding((ConstraintLayout) rootView, buttonsAdapter, continuePay,
          editTextPriceLayout, editTextReceipt, guideline28, guideline29, paymentCommission,
          paymentSystemInfo, progressBar, renewAllInfo, tariffName, textPriceLayout,
          textReceiptLayout, whereSendReceipt);
    }
    // getResourceName returns the full package:type/entry name, so the message ends with the id
    // entry, such as id/tariffName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
