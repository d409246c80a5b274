/*
 * Binds the row_details_content layout, a scrolling details panel, to typed fields. These are text
 * views for genre, production, duration, description and title, plus a cast LinearLayout and a
 * ratings GridLayout. bind looks up the seven children in a fixed order and takes the scroll view
 * from the root by cast, between the ratings and title lookups. Any missing child ends the labeled
 * block and produces a NullPointerException with that child's resource name, so no binding is
 * built with an absent view.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowDetailsContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView additionalInfoGenre;

  @NonNull
  public final TextView additionalInfoProduction;

  @NonNull
  public final LinearLayout castContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView duration;

  /**
   * The field is typed as a GridLayout. The lookup's cast throws ClassCastException if the layout
   * declares a different view type under this ID.
   */
  @NonNull
  public final GridLayout ratingsContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  private RowDetailsContentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView additionalInfoGenre, @NonNull TextView additionalInfoProduction,
      @NonNull LinearLayout castContainer, @NonNull TextView description,
      @NonNull TextView duration, @NonNull GridLayout ratingsContainer,
      @NonNull NestedScrollView scrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalInfoGenre = additionalInfoGenre;
    this.additionalInfoProduction = additionalInfoProduction;
    this.castContainer = castContainer;
    this.description = description;
    this.duration = duration;
    this.ratingsContainer = ratingsContainer;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.row_details_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailsContentBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, when one fails, the message after the block names
    // that exact ID. For example, a missing duration view is reported by name after the four
    // earlier lookups have succeeded.
    int id;
    missingId: {
      id = R.id.additional_info_genre;
      TextView additionalInfoGenre = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoGenre == null) {
        break missingId;
      }

      id = R.id.additional_info_production;
      TextView additionalInfoProduction = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoProduction == null) {
        break missingId;
      }

      id = R.id.cast_container;
      LinearLayout castContainer = ViewBindings.findChildViewById(rootView, id);
      if (castContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.ratingsContainer;
      GridLayout ratingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContainer == null) {
        break missingId;
      }

      // The scroll view is the root itself, reached by cast rather than lookup. A root of another
      // type throws ClassCastException here, but only after the six earlier lookups have passed.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and scrollView refer to the same NestedScrollView.
      return new RowDetailsContentBinding((NestedScrollView) rootView, additionalInfoGenre,
          additionalInfoProduction, castContainer, description, duration, ratingsContainer,
          scrollView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
