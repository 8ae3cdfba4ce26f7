/*
 * Binds the fragment_discount layout, whose root is a RelativeLayout, to twenty-two typed child
 * fields. The inflate overloads inflate that layout and pass the tree to bind. bind walks the
 * children in a fixed order, each lookup nested inside the success of the one before, and calls
 * the private constructor only when all twenty-two are found. If any is absent it throws a
 * NullPointerException naming the first absent view in that order. Callers then read the public
 * final fields directly; nothing in the class changes them after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.garnetix.R;

public final class FragmentDiscountBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it with the narrowed RelativeLayout
     * type rather than plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each field name follows the id it is filled from, with underscores turned into camel case,
     * so iv_ws becomes ivWs and company_address becomes companyAddress.
     */
    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LinearLayout company;

    @NonNull
    public final TextView companyAddress;

    @NonNull
    public final RelativeLayout companyButton;

    @NonNull
    public final ImageView companyIcon;

    @NonNull
    public final TextView companyName;

    @NonNull
    public final LinearLayout counters;

    @NonNull
    public final RelativeLayout descriptionButton;

    @NonNull
    public final RelativeLayout discountLayout;

    /**
     * The ViewPager type here is the androidx class from the imports, and bind casts the view
     * under discount_pager to it, so the layout must place that class or a subclass there.
     */
    @NonNull
    public final ViewPager discountPager;

    @NonNull
    public final TextView discountValue;

    @NonNull
    public final TextView endDate;

    @NonNull
    public final ImageView ivWs;

    @NonNull
    public final ImageView ivWw;

    @NonNull
    public final TextView name;

    /**
     * Declared as RecyclerView, so pager_dots in the layout must be a RecyclerView or subclass;
     * the lookup in bind casts to this type.
     */
    @NonNull
    public final RecyclerView pagerDots;

    @NonNull
    public final TextView recordButton;

    @NonNull
    public final TextView recordsCount;

    @NonNull
    public final RelativeLayout servicesButton;

    @NonNull
    public final TextView titleDescription;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView viewedCount;

    /**
     * Argument order must match the call in bind exactly. Ten parameters are TextViews and several
     * share other types, so two swapped arguments of one type would still compile yet point the
     * fields at the wrong views.
     */
    private FragmentDiscountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
            @NonNull LinearLayout company, @NonNull TextView companyAddress,
            @NonNull RelativeLayout companyButton, @NonNull ImageView companyIcon,
            @NonNull TextView companyName, @NonNull LinearLayout counters,
            @NonNull RelativeLayout descriptionButton, @NonNull RelativeLayout discountLayout,
            @NonNull ViewPager discountPager, @NonNull TextView discountValue,
            @NonNull TextView endDate, @NonNull ImageView ivWs, @NonNull ImageView ivWw,
            @NonNull TextView name, @NonNull RecyclerView pagerDots, @NonNull TextView recordButton,
            @NonNull TextView recordsCount, @NonNull RelativeLayout servicesButton,
            @NonNull TextView titleDescription, @NonNull TextView tvDescription,
            @NonNull TextView viewedCount) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.company = company;
        this.companyAddress = companyAddress;
        this.companyButton = companyButton;
        this.companyIcon = companyIcon;
        this.companyName = companyName;
        this.counters = counters;
        this.descriptionButton = descriptionButton;
        this.discountLayout = discountLayout;
        this.discountPager = discountPager;
        this.discountValue = discountValue;
        this.endDate = endDate;
        this.ivWs = ivWs;
        this.ivWw = ivWw;
        this.name = name;
        this.pagerDots = pagerDots;
        this.recordButton = recordButton;
        this.recordsCount = recordsCount;
        this.servicesButton = servicesButton;
        this.titleDescription = titleDescription;
        this.tvDescription = tvDescription;
        this.viewedCount = viewedCount;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same object that bind received, already cast to RelativeLayout.
        return rootView;
    }

    @NonNull
    public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent: the root is returned unattached, with no
        // layout params taken from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives parent but attach false, so the root's layout params are generated
        // from parent while adding it to parent stays under this method's control. attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_discount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiscountBinding bind(@NonNull View rootView) {
        // Records the id of the lookup in progress; a failed lookup breaks out with id still set,
        // and the error path below turns that id into the message.
        int id;
        missingId: {
            // Ids here are drawn from both ru.garnetix.R and net.garnetix.westudio.R. Whichever class
            // supplies an id, it must equal the id in the inflated layout, or this view is
            // reported missing.
            id = R.id.arrow;
            // Each variable's declared type is the cast target of the generic lookup, so a view of
            // the wrong class under a present id throws ClassCastException at its assignment, not
            // the missing-view error.
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow != null) {
                id = R.id.company;
                LinearLayout company = ViewBindings.findChildViewById(rootView, id);
                if (company != null) {
                    id = net.garnetix.westudio.R.id.company_address;
                    // With arrow and company found but company_address absent, the chain stops
                    // here, id stays at company_address, and the exception names that id even if
                    // later views such as viewed_count are also absent.
                    TextView companyAddress = ViewBindings.findChildViewById(rootView, id);
                    if (companyAddress != null) {
                        id = net.garnetix.westudio.R.id.company_button;
                        RelativeLayout companyButton = ViewBindings.findChildViewById(rootView, id);
                        if (companyButton != null) {
                            id = net.garnetix.westudio.R.id.company_icon;
                            ImageView companyIcon = ViewBindings.findChildViewById(rootView, id);
                            if (companyIcon != null) {
                                id = net.garnetix.westudio.R.id.company_name;
                                TextView companyName = ViewBindings.findChildViewById(rootView, id);
                                if (companyName != null) {
                                    id = R.id.counters;
                                    // company and counters are both LinearLayouts; the ids alone
                                    // decide which view lands in which field, since a type check
                                    // cannot tell them apart.
                                    LinearLayout counters = ViewBindings.findChildViewById(rootView, id);
                                    if (counters != null) {
                                        id = net.garnetix.westudio.R.id.description_button;
                                        RelativeLayout descriptionButton = ViewBindings.findChildViewById(rootView, id);
                                        if (descriptionButton != null) {
                                            id = net.garnetix.westudio.R.id.discount_layout;
                                            RelativeLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (discountLayout != null) {
                                                id = net.garnetix.westudio.R.id.discount_pager;
                                                // Must be the androidx ViewPager named in the
                                                // imports, or a subclass; another pager class under
                                                // discount_pager fails this assignment's cast.
                                                ViewPager discountPager = ViewBindings.findChildViewById(rootView, id);
                                                if (discountPager != null) {
                                                    id = net.garnetix.westudio.R.id.discount_value;
                                                    TextView discountValue = ViewBindings.findChildViewById(rootView, id);
                                                    if (discountValue != null) {
                                                        id = net.garnetix.westudio.R.id.end_date;
                                                        TextView endDate = ViewBindings.findChildViewById(rootView, id);
                                                        if (endDate != null) {
                                                            // iv_ws and iv_ww, both ImageViews, are checked one
                                                            // after the other from ru.garnetix.R; if both are
                                                            // absent, only iv_ws is reported.
                                                            id = R.id.iv_ws;
                                                            ImageView ivWs = ViewBindings.findChildViewById(rootView, id);
                                                            if (ivWs != null) {
                                                                id = R.id.iv_ww;
                                                                ImageView ivWw = ViewBindings.findChildViewById(rootView, id);
                                                                if (ivWw != null) {
                                                                    id = net.garnetix.westudio.R.id.name;
                                                                    TextView name = ViewBindings.findChildViewById(rootView, id);
                                                                    if (name != null) {
                                                                        id = net.garnetix.westudio.R.id.pager_dots;
                                                                        // pager_dots must be a RecyclerView, matching the
                                                                        // androidx import; a different view class under this
                                                                        // id throws ClassCastException here.
                                                                        RecyclerView pagerDots = ViewBindings.findChildViewById(rootView, id);
                                                                        if (pagerDots != null) {
                                                                            id = net.garnetix.westudio.R.id.record_button;
                                                                            TextView recordButton = ViewBindings.findChildViewById(rootView, id);
                                                                            if (recordButton != null) {
                                                                                id = net.garnetix.westudio.R.id.records_count;
                                                                                TextView recordsCount = ViewBindings.findChildViewById(rootView, id);
                                                                                if (recordsCount != null) {
                                                                                    id = net.garnetix.westudio.R.id.services_button;
                                                                                    RelativeLayout servicesButton = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (servicesButton != null) {
                                                                                        id = R.id.title_description;
                                                                                        TextView titleDescription = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (titleDescription != null) {
                                                                                            // The id tvDescription is already camel case in the
                                                                                            // layout, unlike most ids here, so the field keeps
                                                                                            // that spelling unchanged.
                                                                                            id = net.garnetix.westudio.R.id.tvDescription;
                                                                                            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvDescription != null) {
                                                                                                id = net.garnetix.westudio.R.id.viewed_count;
                                                                                                TextView viewedCount = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (viewedCount != null) {
                                                                                                    // The root is cast to RelativeLayout only after
                                                                                                    // every child is found, so a root of another type
                                                                                                    // surfaces as ClassCastException here rather than as
                                                                                                    // a missing view.
                                                                                                    return new FragmentDiscountBinding((RelativeLayout) rootView,
                                                                                                            arrow, company, companyAddress, companyButton, companyIcon,
                                                                                                            companyName, counters, descriptionButton, discountLayout,
                                                                                                            discountPager, discountValue, endDate, ivWs, ivWw, name,
                                                                                                            pagerDots, recordButton, recordsCount, servicesButton,
                                                                                                            titleDescription, tvDescription, viewedCount);
                                                                                                }
                                                                                                // Every break at every nesting level leaves the
                                                                                                // labeled block for the error path with id still set
                                                                                                // to the lookup that failed; none continues to a
                                                                                                // later lookup.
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

        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It runs only on failure, so a successful bind does no name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as NullPointerException, not a checked exception, so
        // callers that inflate this layout must catch that type if they want to recover.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
