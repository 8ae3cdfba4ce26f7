/*
 * Builds the binding either by inflating message_empty_entries or by binding an existing root.
 * bind finds the message child, and the constructor only stores the two views. Both inflate
 * overloads end in bind, so both paths check the view the same way.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

/**
 * Binding for message_empty_entries: a LinearLayout root with the message text.
 */
public final class MessageEmptyEntriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  private MessageEmptyEntriesBinding(@NonNull LinearLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageEmptyEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot apply the root's own layout_ attributes, as with any
    // inflation that has a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageEmptyEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent still supplies the layout params, then
    // attached by the addView below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.message_empty_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageEmptyEntriesBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing child breaks out to the error below, and a found one returns from
    // inside the block.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MessageEmptyEntriesBinding((LinearLayout) rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its resource name rather than its numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
