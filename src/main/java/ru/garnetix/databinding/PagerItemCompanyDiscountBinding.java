/*
 * Binds pager_item_company_discount. Its root is a MaterialRippleLayout wrapping a CardView, a
 * discount area, a RoundedImageView icon, a separator view, and text views for the discount name,
 * value, end date, records count and viewed count. Both inflate overloads inflate the view
 * detached and hand it to bind. bind looks up the nine children by ID in declaration order and
 * stops at the first miss with a NullPointerException carrying that ID's name. Here the ripple
 * layout is the root and the CardView a child, the reverse of PagerItemCompanyBinding.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.garnetix.R;
import ru.garnetix.view.RoundedImageView;

public final class PagerItemCompanyDiscountBinding implements ViewBinding {
  @NonNull
  private final MaterialRippleLayout rootView;

  /**
   * A child of the ripple root, found by card_view. In PagerItemCompanyBinding the same constant
   * finds a MaterialRippleLayout, so the view type depends on which layout was inflated.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout discountArea;

  @NonNull
  public final RoundedImageView discountIcon;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView recordsCount;

  @NonNull
  public final TextView viewedCount;

  @NonNull
  public final View whiteSeparator;

  /**
   * Private, so bind is the only way to create an instance, and all nine children it receives are
   * non-null.
   */
  private PagerItemCompanyDiscountBinding(@NonNull MaterialRippleLayout rootView,
      @NonNull CardView cardView, @NonNull RelativeLayout discountArea,
      @NonNull RoundedImageView discountIcon, @NonNull TextView discountName,
      @NonNull TextView discountValue, @NonNull TextView endDate, @NonNull TextView recordsCount,
      @NonNull TextView viewedCount, @NonNull View whiteSeparator) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.discountArea = discountArea;
    this.discountIcon = discountIcon;
    this.discountName = discountName;
    this.discountValue = discountValue;
    this.endDate = endDate;
    this.recordsCount = recordsCount;
    this.viewedCount = viewedCount;
    this.whiteSeparator = whiteSeparator;
  }

  @Override
  @NonNull
  public MaterialRippleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemCompanyDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemCompanyDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the ripple layout itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.pager_item_company_discount, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemCompanyDiscountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The first three IDs come from ru.garnetix.R, the next five from net.garnetix.westudio.R, and
    // white_separator again from ru.garnetix.R. Each lookup succeeds only if its constant matches
    // an ID in the inflated layout.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.discount_area;
      RelativeLayout discountArea = ViewBindings.findChildViewById(rootView, id);
      if (discountArea == null) {
        break missingId;
      }

      id = R.id.discount_icon;
      RoundedImageView discountIcon = ViewBindings.findChildViewById(rootView, id);
      if (discountIcon == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.discount_name;
      TextView discountName = ViewBindings.findChildViewById(rootView, id);
      if (discountName == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.discount_value;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.records_count;
      TextView recordsCount = ViewBindings.findChildViewById(rootView, id);
      if (recordsCount == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.viewed_count;
      TextView viewedCount = ViewBindings.findChildViewById(rootView, id);
      if (viewedCount == null) {
        break missingId;
      }

      id = R.id.white_separator;
      // Typed as plain View, so any view class under white_separator is accepted without a cast
      // failure.
      View whiteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (whiteSeparator == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. A root that is not a MaterialRippleLayout
      // throws ClassCastException here.
      return new PagerItemCompanyDiscountBinding((MaterialRippleLayout) rootView, cardView,
          discountArea, discountIcon, discountName, discountValue, endDate, recordsCount,
          viewedCount, whiteSeparator);
    }
    // If the recorded ID has no resource entry, getResourceName throws Resources.NotFoundException
    // before this message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
