/*
 * Binds the fragment_choose_country layout, whose only required child is the country_list
 * RecyclerView under a RelativeLayout root. inflate inflates the layout detached, adds it to the
 * parent when asked, and then calls bind. bind throws, naming country_list, if that child is
 * absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentChooseCountryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView countryList;

  private FragmentChooseCountryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView countryList) {
    this.rootView = rootView;
    this.countryList = countryList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attaching happens through addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCountryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = net.garnetix.westudio.R.id.country_list;
      RecyclerView countryList = ViewBindings.findChildViewById(rootView, id);
      if (countryList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, even when
      // country_list was found.
      return new FragmentChooseCountryBinding((RelativeLayout) rootView, countryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
