/*
 * Binds the fragment_choose_city layout to typed fields: city and country labels and their
 * containers, the country name, a city list, and two embedded message blocks, one for a load error
 * and one for no city. inflate inflates the layout detached, optionally adds it to a parent, and
 * then calls bind. bind resolves the eight required children in declaration order and stops at the
 * first id it cannot find. The result is a fixed snapshot of one view tree, so a newly inflated
 * tree needs a new instance.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentChooseCityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting the passed view, so the layout root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final RelativeLayout cityLayout;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final RelativeLayout countryLayout;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final MessageLoadingErrorBinding messageLoadingError;

  /**
   * Like messageLoadingError, this is a nested binding over an included layout, created by
   * MessageNoCityBinding.bind from the view found under message_no_city.
   */
  @NonNull
  public final MessageNoCityBinding messageNoCity;

  @NonNull
  public final RecyclerView rvCities;

  private FragmentChooseCityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cityLabel, @NonNull RelativeLayout cityLayout,
      @NonNull TextView countryLabel, @NonNull RelativeLayout countryLayout,
      @NonNull TextView countryName, @NonNull MessageLoadingErrorBinding messageLoadingError,
      @NonNull MessageNoCityBinding messageNoCity, @NonNull RecyclerView rvCities) {
    this.rootView = rootView;
    this.cityLabel = cityLabel;
    this.cityLayout = cityLayout;
    this.countryLabel = countryLabel;
    this.countryLayout = countryLayout;
    this.countryName = countryName;
    this.messageLoadingError = messageLoadingError;
    this.messageNoCity = messageNoCity;
    this.rvCities = rvCities;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container is involved and the returned root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when a parent is given, so the parent only shapes the
    // root's layout params.
    View root = inflater.inflate(ru.garnetix.R.layout.fragment_choose_city, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent here throws NullPointerException,
      // so callers asking for attachment must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCityBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw after the block reports exactly the id that came back
    // null.
    int id;
    missingId: {
      id = R.id.city_label;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.city_layout;
      RelativeLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.country_label;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.country_layout;
      RelativeLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.message_loading_error;
      View messageLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (messageLoadingError == null) {
        break missingId;
      }
      MessageLoadingErrorBinding binding_messageLoadingError = MessageLoadingErrorBinding.bind(messageLoadingError);

      // An included layout, so it is first found as a bare View and only then wrapped in its
      // binding.
      id = net.garnetix.westudio.R.id.message_no_city;
      View messageNoCity = ViewBindings.findChildViewById(rootView, id);
      if (messageNoCity == null) {
        break missingId;
      }
      // Built only after the null check, so MessageNoCityBinding.bind never receives null along
      // this path.
      MessageNoCityBinding binding_messageNoCity = MessageNoCityBinding.bind(messageNoCity);

      id = net.garnetix.westudio.R.id.rvCities;
      RecyclerView rvCities = ViewBindings.findChildViewById(rootView, id);
      if (rvCities == null) {
        break missingId;
      }

      // All eight lookups passed by this point. The two nested bindings are stored in place of
      // their raw views.
      return new FragmentChooseCityBinding((RelativeLayout) rootView, cityLabel, cityLayout,
          countryLabel, countryLayout, countryName, binding_messageLoadingError, binding_messageNoCity,
          rvCities);
    }
    // getResourceName maps the stored id back to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
