/*
 * Binds fragment_entries_page: a RelativeLayout root holding an included sub-layout wrapped as
 * MessageNoAuthEntriesBinding, plus a LinearLayout, a SlidingTabLayout and a ViewPager. inflate
 * passes the tree to bind, which resolves the children in a fixed order. bind returns a filled
 * instance, or throws naming the first child it could not find.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.garnetix.R;
import ru.garnetix.view.SlidingTabLayout;

public final class FragmentEntriesPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MessageNoAuthEntriesBinding authLayout;

    @NonNull
    public final LinearLayout entriesLayout;

    /**
     * SlidingTabLayout is the app's own class from ru.garnetix.view, so the view under the
     * indicator id must be that class or a subclass.
     */
    @NonNull
    public final SlidingTabLayout indicator;

    @NonNull
    public final ViewPager pager;

    private FragmentEntriesPageBinding(@NonNull RelativeLayout rootView,
            @NonNull MessageNoAuthEntriesBinding authLayout,
            @NonNull LinearLayout entriesLayout, @NonNull SlidingTabLayout indicator,
            @NonNull ViewPager pager) {
        this.rootView = rootView;
        this.authLayout = authLayout;
        this.entriesLayout = entriesLayout;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEntriesPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEntriesPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attachToParent true adds the root below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_entries_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEntriesPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = net.garnetix.westudio.R.id.auth_layout;
            View authLayout = ViewBindings.findChildViewById(rootView, id);
            if (authLayout != null) {
                // The nested bind runs before the later ids are checked, so a missing child inside
                // auth_layout surfaces from that call before any problem with entries_layout,
                // indicator or pager.
                MessageNoAuthEntriesBinding binding_authLayout = MessageNoAuthEntriesBinding.bind(authLayout);
                id = net.garnetix.westudio.R.id.entries_layout;
                LinearLayout entriesLayout = ViewBindings.findChildViewById(rootView, id);
                if (entriesLayout != null) {
                    id = net.garnetix.westudio.R.id.indicator;
                    SlidingTabLayout indicator = ViewBindings.findChildViewById(rootView, id);
                    if (indicator != null) {
                        // pager is taken from ru.garnetix.R while its neighbours come from
                        // net.garnetix.westudio.R; whichever class supplies it, it must equal the
                        // id in fragment_entries_page.
                        id = R.id.pager;
                        ViewPager pager = ViewBindings.findChildViewById(rootView, id);
                        if (pager != null) {
                            // A failed check falls out of the nested ifs to the throw below, with
                            // id left at the view that was null; the root cast to RelativeLayout
                            // runs only once every child is found.
                            return new FragmentEntriesPageBinding((RelativeLayout) rootView,
                                    binding_authLayout, entriesLayout, indicator, pager);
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
