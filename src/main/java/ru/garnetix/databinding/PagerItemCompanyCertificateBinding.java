/*
 * Binds the pager_item_company_certificate card: a CardView root with two ImageViews, background
 * and ivDark, and four TextViews for date, price, title and usage. Both inflate overloads build
 * the view detached from any parent and call bind. bind collects the six children by ID, so
 * callers get either a fully populated instance or a NullPointerException naming the first absent
 * ID.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class PagerItemCompanyCertificateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView ivDark;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsedFor;

  /**
   * Private, so every instance comes from bind, and each field it receives has passed a null
   * check.
   */
  private PagerItemCompanyCertificateBinding(@NonNull CardView rootView,
      @NonNull ImageView background, @NonNull ImageView ivDark, @NonNull TextView tvDate,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull TextView tvUsedFor) {
    this.rootView = rootView;
    this.background = background;
    this.ivDark = ivDark;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUsedFor = tvUsedFor;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemCompanyCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemCompanyCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. The view is attached afterwards by addView, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.pager_item_company_certificate, parent, false);
    // A null parent combined with attachToParent true makes the following addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemCompanyCertificateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // IDs here mix ru.garnetix.R and net.garnetix.westudio.R constants. Lookups stop at the first
    // null, and the exception names that ID.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.ivDark;
      ImageView ivDark = ViewBindings.findChildViewById(rootView, id);
      if (ivDark == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsedFor;
      TextView tvUsedFor = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedFor == null) {
        break missingId;
      }

      // All six views were found. The root is cast to CardView only at this point, so a
      // non-CardView root throws ClassCastException here rather than during the lookups.
      return new PagerItemCompanyCertificateBinding((CardView) rootView, background, ivDark, tvDate,
          tvPrice, tvTitle, tvUsedFor);
    }
    // For a layout lacking tvPrice, three lookups pass and id holds tvPrice's constant.
    // getResourceName then turns that constant into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
