/*
 * Binds the fragment_dialog_settings layout, a LinearLayout root with eleven required child views,
 * to typed public fields. inflate builds the tree and passes it to bind, which looks each child up
 * in a fixed order and either returns a fully populated instance or throws. Every field is final
 * and set only by the private constructor, so a binding never holds a null view: a missing one
 * stops construction instead.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentDialogSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout beautyShopButton;

    @NonNull
    public final TextView chatName;

    @NonNull
    public final ImageView editName;

    @NonNull
    public final TextView exit;

    @NonNull
    public final SwitchCompat favoritesSwitch;

    @NonNull
    public final SwitchCompat notificationSwitch;

    @NonNull
    public final TextView participantsButton;

    @NonNull
    public final TextView participantsCount;

    @NonNull
    public final RelativeLayout relativeLayout2;

    @NonNull
    public final View typeShadow;

    @NonNull
    public final ImageView userIcon;

    private FragmentDialogSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout beautyShopButton, @NonNull TextView chatName,
            @NonNull ImageView editName, @NonNull TextView exit,
            @NonNull SwitchCompat favoritesSwitch, @NonNull SwitchCompat notificationSwitch,
            @NonNull TextView participantsButton, @NonNull TextView participantsCount,
            @NonNull RelativeLayout relativeLayout2, @NonNull View typeShadow,
            @NonNull ImageView userIcon) {
        this.rootView = rootView;
        this.beautyShopButton = beautyShopButton;
        this.chatName = chatName;
        this.editName = editName;
        this.exit = exit;
        this.favoritesSwitch = favoritesSwitch;
        this.notificationSwitch = notificationSwitch;
        this.participantsButton = participantsButton;
        this.participantsCount = participantsCount;
        this.relativeLayout2 = relativeLayout2;
        this.typeShadow = typeShadow;
        this.userIcon = userIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With parent null and attach false, the root is returned detached and gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params sized for
        // parent, and leaves adding it to the step below; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_dialog_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogSettingsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup now being tried, so when a lookup fails and control breaks
        // out, id still names the view that came back null.
        int id;
        // Each lookup nests inside the success of the one before, so the first missing view in
        // this order is the one reported, even when later ones are missing too. For example, with
        // beauty_shop_button present and chat_name absent, id stays at chat_name and the message
        // names chat_name.
        missingId: {
            id = net.garnetix.westudio.R.id.beauty_shop_button;
            RelativeLayout beautyShopButton = ViewBindings.findChildViewById(rootView, id);
            if (beautyShopButton != null) {
                id = net.garnetix.westudio.R.id.chat_name;
                TextView chatName = ViewBindings.findChildViewById(rootView, id);
                if (chatName != null) {
                    // This id and a few others come from ru.garnetix.R rather than
                    // net.garnetix.westudio.R. Either way it must match an id inside the inflated
                    // layout, or the lookup returns null and bind throws.
                    id = R.id.edit_name;
                    ImageView editName = ViewBindings.findChildViewById(rootView, id);
                    if (editName != null) {
                        id = net.garnetix.westudio.R.id.exit;
                        TextView exit = ViewBindings.findChildViewById(rootView, id);
                        if (exit != null) {
                            id = net.garnetix.westudio.R.id.favorites_switch;
                            // The declared SwitchCompat type is the cast target of the generic
                            // lookup, so a view of another class under this id throws
                            // ClassCastException here instead of the missing-view error.
                            SwitchCompat favoritesSwitch = ViewBindings.findChildViewById(rootView, id);
                            if (favoritesSwitch != null) {
                                id = net.garnetix.westudio.R.id.notification_switch;
                                SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
                                if (notificationSwitch != null) {
                                    id = R.id.participants_button;
                                    TextView participantsButton = ViewBindings.findChildViewById(rootView, id);
                                    if (participantsButton != null) {
                                        id = net.garnetix.westudio.R.id.participants_count;
                                        TextView participantsCount = ViewBindings.findChildViewById(rootView, id);
                                        if (participantsCount != null) {
                                            id = R.id.relativeLayout2;
                                            RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
                                            if (relativeLayout2 != null) {
                                                id = R.id.type_shadow;
                                                // Declared as plain View, so any widget class under
                                                // type_shadow is accepted.
                                                View typeShadow = ViewBindings.findChildViewById(rootView, id);
                                                if (typeShadow != null) {
                                                    id = net.garnetix.westudio.R.id.user_icon;
                                                    ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
                                                    if (userIcon != null) {
                                                        // The root is cast to LinearLayout only after all
                                                        // children are found; a root of another type throws
                                                        // ClassCastException here, not the missing-view
                                                        // error.
                                                        return new FragmentDialogSettingsBinding((LinearLayout) rootView,
                                                                beautyShopButton, chatName, editName, exit, favoritesSwitch,
                                                                notificationSwitch, participantsButton, participantsCount,
                                                                relativeLayout2, typeShadow, userIcon);
                                                    }
                                                    // Every break, at each level, jumps past the rest of
                                                    // the labeled block to the error path below with id
                                                    // unchanged; none falls through to a later lookup.
                                                    break missingId;
                                                }
                                                break missingId;
                                            }
                                            break missingId;
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }

        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message, and runs only on this failure path. The error is raised as
        // NullPointerException, so a caller that wants to handle a missing view must catch that
        // type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
