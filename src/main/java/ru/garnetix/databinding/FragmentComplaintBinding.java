/*
 * Binds the fragment_complaint layout, rooted at a LinearLayoutCompat, giving typed access to the
 * company name and address texts, a logo with its container, the complaint input, a hint, a remain
 * text and a send button. inflate creates the tree detached and adds it to the parent only on
 * request, then calls bind. bind looks up all eight required children in turn and throws on the
 * first one absent. Unlike the other bindings here that embed message blocks, every field here is
 * a plain view with no nested binding.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentComplaintBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayoutCompat, so this binding fits only a layout whose root is
   * that class or a subclass of it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView beautyShopAddress;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final EditText complaintText;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout logoArea;

  @NonNull
  public final TextView remain;

  /**
   * Typed as TextView, so the view under send_button must be a TextView or subclass, or bind
   * throws ClassCastException when assigning it.
   */
  @NonNull
  public final TextView sendButton;

  private FragmentComplaintBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView beautyShopAddress, @NonNull TextView companyName,
      @NonNull EditText complaintText, @NonNull TextView hint, @NonNull ImageView logo,
      @NonNull RelativeLayout logoArea, @NonNull TextView remain, @NonNull TextView sendButton) {
    this.rootView = rootView;
    this.beautyShopAddress = beautyShopAddress;
    this.companyName = companyName;
    this.complaintText = complaintText;
    this.hint = hint;
    this.logo = logo;
    this.logoArea = logoArea;
    this.remain = remain;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the root for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional attach is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComplaintBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that after a break it names the view that could not be found.
    int id;
    missingId: {
      id = net.garnetix.westudio.R.id.beauty_shop_address;
      TextView beautyShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (beautyShopAddress == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.complaint_text;
      EditText complaintText = ViewBindings.findChildViewById(rootView, id);
      if (complaintText == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // Like the other ids taken from net.garnetix.westudio.R, this lookup succeeds only if the
      // constant equals the id the logo carries in the inflated layout.
      id = net.garnetix.westudio.R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_area;
      RelativeLayout logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.remain;
      TextView remain = ViewBindings.findChildViewById(rootView, id);
      if (remain == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.send_button;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. The cast applies the root-type
      // requirement noted on rootView.
      return new FragmentComplaintBinding((LinearLayoutCompat) rootView, beautyShopAddress,
          companyName, complaintText, hint, logo, logoArea, remain, sendButton);
    }
    // Converts the failed id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
