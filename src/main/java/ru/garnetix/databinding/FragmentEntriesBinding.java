/*
 * Binds fragment_entries, a RelativeLayout root holding a RecyclerView and two included
 * sub-layouts, each wrapped in its own nested binding. bind finds each included root by id and
 * passes it to that sub-binding's bind. A single bind call thus checks the whole tree, and a
 * failure at any level stops construction.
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

public final class FragmentEntriesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView futureVisitList;

    /**
     * A nested binding rather than a View: the included layout's children are reached through its
     * fields.
     */
    @NonNull
    public final MessageLoadingErrorBinding messageLoadingError;

    @NonNull
    public final MessageEmptyEntriesBinding noEntries;

    private FragmentEntriesBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView futureVisitList,
            @NonNull MessageLoadingErrorBinding messageLoadingError,
            @NonNull MessageEmptyEntriesBinding noEntries) {
        this.rootView = rootView;
        this.futureVisitList = futureVisitList;
        this.messageLoadingError = messageLoadingError;
        this.noEntries = noEntries;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEntriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEntriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_entries, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEntriesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.garnetix.westudio.R.id.future_visit_list;
            RecyclerView futureVisitList = ViewBindings.findChildViewById(rootView, id);
            if (futureVisitList != null) {
                id = R.id.message_loading_error;
                // Looked up as plain View because it is only the root of the included layout; its
                // typed children are resolved by MessageLoadingErrorBinding.bind on the next line,
                // and anything that call throws propagates out of this bind unchanged.
                View messageLoadingError = ViewBindings.findChildViewById(rootView, id);
                if (messageLoadingError != null) {
                    MessageLoadingErrorBinding binding_messageLoadingError = MessageLoadingErrorBinding.bind(messageLoadingError);
                    // The sub-binding for message_loading_error is already built before no_entries
                    // is checked, so that work is discarded when no_entries turns out to be
                    // missing.
                    id = R.id.no_entries;
                    View noEntries = ViewBindings.findChildViewById(rootView, id);
                    if (noEntries != null) {
                        MessageEmptyEntriesBinding binding_noEntries = MessageEmptyEntriesBinding.bind(noEntries);
                        return new FragmentEntriesBinding((RelativeLayout) rootView, futureVisitList,
                                binding_messageLoadingError, binding_noEntries);
                    }
                    // Each break leaves the labeled block with id set to the lookup that returned
                    // null, so the message names that view.
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }

        // getResourceName gives the full package:type/entry name of the failed id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
