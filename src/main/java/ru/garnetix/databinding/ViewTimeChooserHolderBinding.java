/*
 * Gives typed access to a layout whose root is a RelativeLayout holding a calendar button, a
 * JournalTabBar header, a header area, a ResizableViewPager for schedules and an inner
 * LinearLayout. inflate inflates the layout and hands its root to bind, which looks up each child
 * in a fixed order. The binding exists only if every child is found; the first missing one is
 * reported by its resource name.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.view.JournalTabBar;
import ru.garnetix.view.time.ResizableViewPager;

public final class ViewTimeChooserHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView calendarButton;

  @NonNull
  public final JournalTabBar header;

  @NonNull
  public final RelativeLayout headerArea;

  @NonNull
  public final ResizableViewPager schedulePager;

  @NonNull
  public final LinearLayout superLayout;

  private ViewTimeChooserHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView calendarButton, @NonNull JournalTabBar header,
      @NonNull RelativeLayout headerArea, @NonNull ResizableViewPager schedulePager,
      @NonNull LinearLayout superLayout) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.header = header;
    this.headerArea = headerArea;
    this.schedulePager = schedulePager;
    this.superLayout = superLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeChooserHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeChooserHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it build the root's layout params, while adding to it happens only
    // below; attachToParent true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.view_time_chooser_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeChooserHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in field order and a null one jumps straight to the throw, so a layout
    // missing both header and super_layout reports only header.
    missingId: {
      id = R.id.calendar_button;
      ImageView calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.header;
      JournalTabBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_area;
      RelativeLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.schedule_pager;
      // The found view must really be a ResizableViewPager, since findChildViewById returns the
      // type the variable asks for.
      ResizableViewPager schedulePager = ViewBindings.findChildViewById(rootView, id);
      if (schedulePager == null) {
        break missingId;
      }

      id = R.id.super_layout;
      LinearLayout superLayout = ViewBindings.findChildViewById(rootView, id);
      if (superLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout, matching getRoot's return type.
      return new ViewTimeChooserHolderBinding((RelativeLayout) rootView, calendarButton, header,
          headerArea, schedulePager, superLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
