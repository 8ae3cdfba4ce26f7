/*
 * Holds typed references to the views of the fragment_chat layout: attach and send buttons, the
 * message input, attachment and message lists, a typing indicator and an embedded loading-error
 * block. Both inflate overloads end in bind. bind looks up every required child by id in a fixed
 * order and builds the object only when all of them are found. If any is absent, it throws and
 * names the first missing id. Every reference is final and set once in the private constructor, so
 * an instance stays tied to the one view tree it was bound from.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to RelativeLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView attachButton;

  @NonNull
  public final LinearLayout bottomlayout;

  @NonNull
  public final RelativeLayout chatLayout;

  /**
   * This is not a View but a nested binding built from the included message_loading_error view, so
   * that layout's own children are reached through this object.
   */
  @NonNull
  public final MessageLoadingErrorBinding messageLoadingError;

  @NonNull
  public final EditText messageText;

  @NonNull
  public final RelativeLayout rlMessage;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final RecyclerView rvMessageList;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final TextView typingIndicator;

  private FragmentChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView attachButton,
      @NonNull LinearLayout bottomlayout, @NonNull RelativeLayout chatLayout,
      @NonNull MessageLoadingErrorBinding messageLoadingError, @NonNull EditText messageText,
      @NonNull RelativeLayout rlMessage, @NonNull RecyclerView rvAttachments,
      @NonNull RecyclerView rvMessageList, @NonNull ImageView sendButton,
      @NonNull TextView typingIndicator) {
    this.rootView = rootView;
    this.attachButton = attachButton;
    this.bottomlayout = bottomlayout;
    this.chatLayout = chatLayout;
    this.messageLoadingError = messageLoadingError;
    this.messageText = messageText;
    this.rlMessage = rlMessage;
    this.rvAttachments = rvAttachments;
    this.rvMessageList = rvMessageList;
    this.sendButton = sendButton;
    this.typingIndicator = typingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params for the root.
    // Attaching is always false here and done separately below, so when attachToParent is true,
    // parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(ru.garnetix.R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup just failed, letting the error below name it.
    int id;
    missingId: {
      // Ids here come from two R classes, net.garnetix.westudio.R and ru.garnetix.R. Each lookup
      // succeeds only if the constant used matches the id the view actually carries in the
      // inflated layout.
      id = net.garnetix.westudio.R.id.attach_button;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing carries the id, which triggers the break.
      ImageView attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.bottomlayout;
      LinearLayout bottomlayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomlayout == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.chat_layout;
      RelativeLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.message_loading_error;
      // Looked up as a plain View because it is the root of an included layout. It is wrapped by
      // its own binding class only after the null check.
      View messageLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (messageLoadingError == null) {
        break missingId;
      }
      MessageLoadingErrorBinding binding_messageLoadingError = MessageLoadingErrorBinding.bind(messageLoadingError);

      id = net.garnetix.westudio.R.id.message_text;
      EditText messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.rlMessage;
      RelativeLayout rlMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlMessage == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.rvAttachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.rvMessageList;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.sendButton;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.typing_indicator;
      TextView typingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (typingIndicator == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast assumes the layout's root is
      // a RelativeLayout.
      return new FragmentChatBinding((RelativeLayout) rootView, attachButton, bottomlayout,
          chatLayout, binding_messageLoadingError, messageText, rlMessage, rvAttachments,
          rvMessageList, sendButton, typingIndicator);
    }
    // getResourceName turns the failed integer id into a readable package:type/entry name. For
    // example, a missing send button is reported by its entry name sendButton rather than as a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
