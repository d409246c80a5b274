/*
 * Holds typed references to six views of the person_details_item layout, whose root must be a
 * ConstraintLayout. Both inflate overloads build the layout and pass its root to bind. bind finds
 * each view below that root in a fixed order, then either constructs the holder or throws naming
 * the first missing id. Once built, the object keeps only these references.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * A view binding class for a layout file.
 * You should only use generated binding classes if you can safely guarantee
 * that the layout variation you are binding is always included in the app bundle.
 */
public final class PersonDetailsItemBinding implements ViewBinding {
  /**
   * Same view that bind received, narrowed to ConstraintLayout by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPersonPoster;

  @NonNull
  public final CardView namesContainer;

  @NonNull
  public final TextView tvPersonBirthday;

  @NonNull
  public final TextView tvPersonBirthdayTitle;

  @NonNull
  public final TextView tvPersonName;

  @NonNull
  public final TextView tvPersonOriginalName;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private PersonDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPersonPoster, @NonNull CardView namesContainer,
      @NonNull TextView tvPersonBirthday, @NonNull TextView tvPersonBirthdayTitle,
      @NonNull TextView tvPersonName, @NonNull TextView tvPersonOriginalName) {
    this.rootView = rootView;
    this.ivPersonPoster = ivPersonPoster;
    this.namesContainer = namesContainer;
    this.tvPersonBirthday = tvPersonBirthday;
    this.tvPersonBirthdayTitle = tvPersonBirthdayTitle;
    this.tvPersonName = tvPersonName;
    this.tvPersonOriginalName = tvPersonOriginalName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PersonDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and its layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static PersonDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is passed only so the root gets layout parameters
    // of the parent's kind; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.person_details_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonDetailsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each miss breaks out with id set to the view just tried. The code after the block uses that
    // id to build the error message.
    missingId: {
      id = R.id.iv_person_poster;
      // Generic lookup: a view with this id but of a different class fails with ClassCastException
      // at this assignment, not through the null check.
      ImageView ivPersonPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonPoster == null) {
        break missingId;
      }

      id = R.id.names_container;
      CardView namesContainer = ViewBindings.findChildViewById(rootView, id);
      if (namesContainer == null) {
        break missingId;
      }

      id = R.id.tv_person_birthday;
      TextView tvPersonBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonBirthday == null) {
        break missingId;
      }

      id = R.id.tv_person_birthday_title;
      TextView tvPersonBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView tvPersonName = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonName == null) {
        break missingId;
      }

      id = R.id.tv_person_original_name;
      TextView tvPersonOriginalName = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonOriginalName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs only
      // after all six lookups succeed, so a missing child is reported before a wrong root type.
      return new PersonDetailsItemBinding((ConstraintLayout) rootView, ivPersonPoster,
          namesContainer, tvPersonBirthday, tvPersonBirthdayTitle, tvPersonName,
          tvPersonOriginalName);
    }
    // Only the first missing view in lookup order is named. For example, if both the poster and
    // the name view were absent, the message names iv_person_poster.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
