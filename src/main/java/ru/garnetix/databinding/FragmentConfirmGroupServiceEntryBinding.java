/*
 * Binds the fragment_confirm_group_service_entry layout, rooted at a ConstraintLayout, to a
 * continue button, a warning text with its card, a list of entries to confirm and an embedded
 * loading-error block. bind resolves these five children in order and wraps the loading-error view
 * in its own binding. If an id cannot be found, bind throws with that id's resource name. inflate
 * feeds a freshly inflated root into bind and attaches it to a parent only when asked.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentConfirmGroupServiceEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CardView cardWarning;

  /**
   * A nested binding over the included message_loading_error layout, holding that layout's views
   * instead of a single View.
   */
  @NonNull
  public final MessageLoadingErrorBinding messageLoadingError;

  @NonNull
  public final RecyclerView rvConfirmEntries;

  @NonNull
  public final TextView warning;

  private FragmentConfirmGroupServiceEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull CardView cardWarning,
      @NonNull MessageLoadingErrorBinding messageLoadingError,
      @NonNull RecyclerView rvConfirmEntries, @NonNull TextView warning) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cardWarning = cardWarning;
    this.messageLoadingError = messageLoadingError;
    this.rvConfirmEntries = rvConfirmEntries;
    this.warning = warning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmGroupServiceEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmGroupServiceEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only. Adding the view happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_confirm_group_service_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmGroupServiceEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so that a break leaves the failed id here for the message after the
      // block.
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.cardWarning;
      CardView cardWarning = ViewBindings.findChildViewById(rootView, id);
      if (cardWarning == null) {
        break missingId;
      }

      id = R.id.message_loading_error;
      View messageLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (messageLoadingError == null) {
        break missingId;
      }
      // The null check above ensures only a found view is wrapped in the nested binding.
      MessageLoadingErrorBinding binding_messageLoadingError = MessageLoadingErrorBinding.bind(messageLoadingError);

      id = R.id.rvConfirmEntries;
      RecyclerView rvConfirmEntries = ViewBindings.findChildViewById(rootView, id);
      if (rvConfirmEntries == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // All five lookups succeeded by now. The cast requires the layout root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new FragmentConfirmGroupServiceEntryBinding((ConstraintLayout) rootView, btnContinue,
          cardWarning, binding_messageLoadingError, rvConfirmEntries, warning);
    }
    // getResourceName turns the stored id into a package:type/entry name, so the exception
    // identifies the missing view by its layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
