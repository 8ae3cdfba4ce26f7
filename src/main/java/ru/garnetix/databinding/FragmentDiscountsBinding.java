/*
 * Binds the fragment_discounts layout, with a ConstraintLayout root, to four required children: a
 * RecyclerView, an ImageView, a RelativeLayout under the message id and a TextView. inflate passes
 * the inflated tree to bind, which either returns a filled instance or throws naming the first
 * absent view in lookup order.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentDiscountsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView discountList;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final RelativeLayout message;

    @NonNull
    public final TextView messageText;

    private FragmentDiscountsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView discountList, @NonNull ImageView emptyImage,
            @NonNull RelativeLayout message, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.discountList = discountList;
        this.emptyImage = emptyImage;
        this.message = message;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is returned detached, with no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; adding to it is done below, and
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_discounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiscountsBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the throw below can name whichever view was the first
        // one null.
        int id;
        missingId: {
            id = net.garnetix.westudio.R.id.discount_list;
            RecyclerView discountList = ViewBindings.findChildViewById(rootView, id);
            // A failed check has no else branch, so control falls out of the nested ifs to the
            // throw below with id left at the null view. With discount_list found and empty_image
            // absent, the message names empty_image.
            if (discountList != null) {
                id = net.garnetix.westudio.R.id.empty_image;
                ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
                if (emptyImage != null) {
                    // The message view must be a RelativeLayout in fragment_discounts.
                    id = R.id.message;
                    RelativeLayout message = ViewBindings.findChildViewById(rootView, id);
                    if (message != null) {
                        id = net.garnetix.westudio.R.id.message_text;
                        TextView messageText = ViewBindings.findChildViewById(rootView, id);
                        if (messageText != null) {
                            // The root is cast to ConstraintLayout only once all four children are
                            // found; another root type throws ClassCastException here.
                            return new FragmentDiscountsBinding((ConstraintLayout) rootView, discountList,
                                    emptyImage, message, messageText);
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/entry name of the failed id, so the message
        // names the missing view exactly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
