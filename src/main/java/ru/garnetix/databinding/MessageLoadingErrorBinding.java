/*
 * Binds the message_loading_error layout: a RelativeLayout root holding an error container, a
 * message text, a CircularProgressBar and a retry button. Both inflate overloads inflate the view
 * detached and send it to bind. bind finds all four children by ID, throws with the first absent
 * one's name, and otherwise wraps them with the root cast to RelativeLayout.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.view.CircularProgressBar;

public final class MessageLoadingErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final TextView message;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView retryButton;

  private MessageLoadingErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout errorView, @NonNull TextView message,
      @NonNull CircularProgressBar progressBar, @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.message = message;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLoadingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLoadingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView afterwards. So a
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.message_loading_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLoadingErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run in the order errorView, message, progressBar, retryButton. If both message and
    // retryButton are missing, the exception names message.
    missingId: {
      id = net.garnetix.westudio.R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. A root of another type fails here with
      // ClassCastException.
      return new MessageLoadingErrorBinding((RelativeLayout) rootView, errorView, message,
          progressBar, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
