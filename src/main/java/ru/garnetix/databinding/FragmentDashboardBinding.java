/*
 * Gives typed access to the views of the fragment_dashboard layout. The inflate overloads build
 * the view tree and pass it to bind, which requires one RecyclerView child and then builds the
 * instance. The root must itself be a NestedScrollView, because rootView and nsvDashboard hold
 * that same object.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentDashboardBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final NestedScrollView nsvDashboard;

    @NonNull
    public final RecyclerView widgets;

    private FragmentDashboardBinding(@NonNull NestedScrollView rootView,
            @NonNull NestedScrollView nsvDashboard, @NonNull RecyclerView widgets) {
        this.rootView = rootView;
        this.nsvDashboard = nsvDashboard;
        this.widgets = widgets;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent: the root comes back detached, with no
        // layout params taken from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent but attach false, so the root's layout params come from parent
        // while adding it stays with the next step; attachToParent true therefore needs a non-null
        // parent, or addView fails.
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        // A root of any other type fails this cast with ClassCastException before any child lookup
        // runs.
        NestedScrollView nsvDashboard = (NestedScrollView) rootView;

        RecyclerView widgets = ViewBindings.findChildViewById(rootView, net.garnetix.westudio.R.id.widgets);
        if (widgets == null) {
            String missingId = rootView.getResources().getResourceName(net.garnetix.westudio.R.id.widgets);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new FragmentDashboardBinding((NestedScrollView) rootView, nsvDashboard, widgets);
    }
}
