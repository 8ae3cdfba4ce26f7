/*
 * Holds typed references to the views of the list_item_worker_with_time layout, whose LinearLayout
 * root contains ten required children, including a MultiEntryTimeView. Callers either use one of
 * the two inflate overloads, which both end in bind, or pass an already inflated root to bind
 * directly. bind looks up each child by ID in field order and builds an instance only when all ten
 * are found. Otherwise it throws a NullPointerException that names the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.view.time.MultiEntryTimeView;

public final class ListItemWorkerWithTimeBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is the same object that was passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View crossLine;

  @NonNull
  public final TextView oldCost;

  @NonNull
  public final RelativeLayout oldCostArea;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView serviceCost;

  @NonNull
  public final TextView serviceTime;

  @NonNull
  public final MultiEntryTimeView timeView;

  @NonNull
  public final RelativeLayout workerArea;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final TextView workerName;

  /**
   * Private, so bind is the only way to create an instance, and every argument it passes has
   * already passed a null check.
   */
  private ListItemWorkerWithTimeBinding(@NonNull LinearLayout rootView, @NonNull View crossLine,
      @NonNull TextView oldCost, @NonNull RelativeLayout oldCostArea, @NonNull View separator,
      @NonNull TextView serviceCost, @NonNull TextView serviceTime,
      @NonNull MultiEntryTimeView timeView, @NonNull RelativeLayout workerArea,
      @NonNull ImageView workerIcon, @NonNull TextView workerName) {
    this.rootView = rootView;
    this.crossLine = crossLine;
    this.oldCost = oldCost;
    this.oldCostArea = oldCostArea;
    this.separator = separator;
    this.serviceCost = serviceCost;
    this.serviceTime = serviceTime;
    this.timeView = timeView;
    this.workerArea = workerArea;
    this.workerIcon = workerIcon;
    this.workerName = workerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorkerWithTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the view comes back detached and the XML root's layout params
    // are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkerWithTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand afterwards, so bind always gets the layout root
    // rather than the parent. The parent is still passed so the inflater can build layout params
    // for it.
    View root = inflater.inflate(R.layout.list_item_worker_with_time, parent, false);
    // If attachToParent is true and parent is null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorkerWithTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = net.garnetix.westudio.R.id.cross_line;
      View crossLine = ViewBindings.findChildViewById(rootView, id);
      if (crossLine == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.old_cost;
      TextView oldCost = ViewBindings.findChildViewById(rootView, id);
      if (oldCost == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.old_cost_area;
      RelativeLayout oldCostArea = ViewBindings.findChildViewById(rootView, id);
      if (oldCostArea == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.service_cost;
      TextView serviceCost = ViewBindings.findChildViewById(rootView, id);
      if (serviceCost == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.service_time;
      TextView serviceTime = ViewBindings.findChildViewById(rootView, id);
      if (serviceTime == null) {
        break missingId;
      }

      // This ID and the next come from ru.garnetix.R, while the others come from another package's R
      // class. Each lookup matches only if that constant equals the ID in the inflated layout.
      id = R.id.time_view;
      MultiEntryTimeView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.worker_area;
      RelativeLayout workerArea = ViewBindings.findChildViewById(rootView, id);
      if (workerArea == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.worker_icon;
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, id);
      if (workerIcon == null) {
        break missingId;
      }

      id = net.garnetix.westudio.R.id.worker_name;
      TextView workerName = ViewBindings.findChildViewById(rootView, id);
      if (workerName == null) {
        break missingId;
      }

      // Runs only after all ten lookups return non-null. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ListItemWorkerWithTimeBinding((LinearLayout) rootView, crossLine, oldCost,
          oldCostArea, separator, serviceCost, serviceTime, timeView, workerArea, workerIcon,
          workerName);
    }
    // For example, if worker_icon is absent, the first eight lookups pass and id still holds
    // worker_icon's constant, so the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
