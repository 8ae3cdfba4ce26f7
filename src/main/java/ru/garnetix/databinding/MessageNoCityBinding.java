/*
 * Binds the message_no_city layout, whose LinearLayout root is itself exposed as noCity alongside
 * a message text and a write button. Both inflate overloads produce the view detached and delegate
 * to bind. bind looks up the two children by ID and throws with the name of whichever is missing
 * first.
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

public final class MessageNoCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout noCity;

  @NonNull
  public final RelativeLayout writeButton;

  private MessageNoCityBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull LinearLayout noCity, @NonNull RelativeLayout writeButton) {
    this.rootView = rootView;
    this.message = message;
    this.noCity = noCity;
    this.writeButton = writeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNoCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNoCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_no_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNoCityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // noCity is the root itself rather than a looked-up child, so it needs no null check, and
      // getRoot and noCity return the same object. A root that is not a LinearLayout throws
      // ClassCastException here, before writeButton is searched.
      LinearLayout noCity = (LinearLayout) rootView;

      id = net.garnetix.westudio.R.id.write_button;
      RelativeLayout writeButton = ViewBindings.findChildViewById(rootView, id);
      if (writeButton == null) {
        break missingId;
      }

      return new MessageNoCityBinding((LinearLayout) rootView, message, noCity, writeButton);
    }
    // id holds the last constant assigned before the break: either the message ID or the
    // write_button ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
