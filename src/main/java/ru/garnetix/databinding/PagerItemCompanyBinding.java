/*
 * Binds the pager_item_company card layout. It has a CardView root containing a
 * MaterialRippleLayout, a QuadImageView icon, a popup ImageView, a RatingBar with its surrounding
 * area, and text views for address, categories, distance, name, rating and a route button. Both
 * inflate overloads inflate the view detached and pass it to bind. bind searches the eleven
 * children by ID in field order and stops at the first miss with a NullPointerException naming
 * that ID. Only a complete set yields an instance.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.garnetix.R;
import ru.garnetix.view.QuadImageView;

public final class PagerItemCompanyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView address;

  /**
   * Despite its name, this is the ripple layout found inside the root, not the CardView; getRoot
   * returns the CardView.
   */
  @NonNull
  public final MaterialRippleLayout cardView;

  @NonNull
  public final TextView categories;

  @NonNull
  public final TextView distance;

  @NonNull
  public final QuadImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView popup;

  /**
   * A TextView separate from ratingBar, found under its own rating ID.
   */
  @NonNull
  public final TextView rating;

  @NonNull
  public final RelativeLayout ratingArea;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView routeButton;

  /**
   * Private, so bind is the only way to create an instance, and each view reaching it has been
   * checked for null.
   */
  private PagerItemCompanyBinding(@NonNull CardView rootView, @NonNull TextView address,
      @NonNull MaterialRippleLayout cardView, @NonNull TextView categories,
      @NonNull TextView distance, @NonNull QuadImageView icon, @NonNull TextView name,
      @NonNull ImageView popup, @NonNull TextView rating, @NonNull RelativeLayout ratingArea,
      @NonNull RatingBar ratingBar, @NonNull TextView routeButton) {
    this.rootView = rootView;
    this.address = address;
    this.cardView = cardView;
    this.categories = categories;
    this.distance = distance;
    this.icon = icon;
    this.name = name;
    this.popup = popup;
    this.rating = rating;
    this.ratingArea = ratingArea;
    this.ratingBar = ratingBar;
    this.routeButton = routeButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the card itself, and bind casts it to
    // CardView.
    View root = inflater.inflate(R.layout.pager_item_company, parent, false);
    if (attachToParent) {
      // With a null parent and attachToParent true, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemCompanyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = net.garnetix.westudio.R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialRippleLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.categories;
      TextView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of another type under this ID throws
      // ClassCastException here rather than returning null.
      id = R.id.icon;
      QuadImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.popup;
      ImageView popup = ViewBindings.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_area;
      RelativeLayout ratingArea = ViewBindings.findChildViewById(rootView, id);
      if (ratingArea == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.route_button;
      TextView routeButton = ViewBindings.findChildViewById(rootView, id);
      if (routeButton == null) {
        break missingId;
      }

      // All eleven lookups succeeded. The root is cast to CardView only now, so a missing child is
      // reported before a wrong root type would be.
      return new PagerItemCompanyBinding((CardView) rootView, address, cardView, categories,
          distance, icon, name, popup, rating, ratingArea, ratingBar, routeButton);
    }
    // For example, if route_button is absent, ten lookups pass, id holds route_button's constant,
    // and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
