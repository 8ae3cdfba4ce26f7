/*
 * Maps the fragment_company layout onto typed fields: a scrolling company area, a widgets list, a
 * client-info card with label and value texts and containers for balance, bonuses and cashback, a
 * record button and an embedded loading-error block. bind walks the fourteen required children in
 * order, recording each id before its lookup. The single throw after the labeled block then names
 * the first child missing. inflate only inflates and optionally attaches before handing the root
 * to bind. getRoot returns the RelativeLayout root that bind was given.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentCompanyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than as a generic View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView companyLayout;

  @NonNull
  public final RecyclerView companyWidgets;

  @NonNull
  public final LinearLayoutCompat llBalance;

  @NonNull
  public final LinearLayoutCompat llBonuses;

  @NonNull
  public final LinearLayoutCompat llCashback;

  /**
   * A nested binding, not a view. Its children are reached through MessageLoadingErrorBinding's
   * own fields.
   */
  @NonNull
  public final MessageLoadingErrorBinding messageLoadingError;

  @NonNull
  public final TextView recordButton;

  /**
   * Assigned through the generic return of findChildViewById, so if the view under rl_client_info
   * is not a CardView, bind throws ClassCastException at that assignment.
   */
  @NonNull
  public final CardView rlClientInfo;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceLabel;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvBonusLabel;

  @NonNull
  public final TextView tvCashback;

  @NonNull
  public final TextView tvCashbackLabel;

  private FragmentCompanyBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView companyLayout, @NonNull RecyclerView companyWidgets,
      @NonNull LinearLayoutCompat llBalance, @NonNull LinearLayoutCompat llBonuses,
      @NonNull LinearLayoutCompat llCashback,
      @NonNull MessageLoadingErrorBinding messageLoadingError, @NonNull TextView recordButton,
      @NonNull CardView rlClientInfo, @NonNull TextView tvBalance,
      @NonNull TextView tvBalanceLabel, @NonNull TextView tvBonus, @NonNull TextView tvBonusLabel,
      @NonNull TextView tvCashback, @NonNull TextView tvCashbackLabel) {
    this.rootView = rootView;
    this.companyLayout = companyLayout;
    this.companyWidgets = companyWidgets;
    this.llBalance = llBalance;
    this.llBonuses = llBonuses;
    this.llCashback = llCashback;
    this.messageLoadingError = messageLoadingError;
    this.recordButton = recordButton;
    this.rlClientInfo = rlClientInfo;
    this.tvBalance = tvBalance;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvBonus = tvBonus;
    this.tvBonusLabel = tvBonusLabel;
    this.tvCashback = tvCashback;
    this.tvCashbackLabel = tvCashbackLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload. The root comes back detached, with no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater pick layout params from the parent
    // without adding the view, leaving that step to the branch below.
    View root = inflater.inflate(R.layout.fragment_company, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null. Attachment
      // requires a real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it is the id that failed, and the
    // message below uses it.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters, so the reported id is always
      // the earliest missing one in that order. For example, if both tv_bonus and tv_cashback are
      // absent, only tv_bonus is named.
      id = R.id.company_layout;
      NestedScrollView companyLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLayout == null) {
        break missingId;
      }

      id = R.id.company_widgets;
      RecyclerView companyWidgets = ViewBindings.findChildViewById(rootView, id);
      if (companyWidgets == null) {
        break missingId;
      }

      id = R.id.llBalance;
      LinearLayoutCompat llBalance = ViewBindings.findChildViewById(rootView, id);
      if (llBalance == null) {
        break missingId;
      }

      id = R.id.llBonuses;
      LinearLayoutCompat llBonuses = ViewBindings.findChildViewById(rootView, id);
      if (llBonuses == null) {
        break missingId;
      }

      id = R.id.llCashback;
      LinearLayoutCompat llCashback = ViewBindings.findChildViewById(rootView, id);
      if (llCashback == null) {
        break missingId;
      }

      id = R.id.message_loading_error;
      // Located as a plain View because it is the root of an included layout. It is wrapped in its
      // binding class once found.
      View messageLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (messageLoadingError == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a found view.
      MessageLoadingErrorBinding binding_messageLoadingError = MessageLoadingErrorBinding.bind(messageLoadingError);

      // This id comes from net.garnetix.westudio.R while most others come from ru.garnetix.R. The
      // lookup succeeds only if it equals the id the record button carries in fragment_company.
      id = net.garnetix.westudio.R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.rl_client_info;
      CardView rlClientInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlClientInfo == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      TextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_bonus_label;
      TextView tvBonusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusLabel == null) {
        break missingId;
      }

      id = R.id.tv_cashback;
      TextView tvCashback = ViewBindings.findChildViewById(rootView, id);
      if (tvCashback == null) {
        break missingId;
      }

      id = R.id.tv_cashback_label;
      TextView tvCashbackLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCashbackLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. Each value is stored once in the final
      // fields.
      return new FragmentCompanyBinding((RelativeLayout) rootView, companyLayout, companyWidgets,
          llBalance, llBonuses, llCashback, binding_messageLoadingError, recordButton, rlClientInfo,
          tvBalance, tvBalanceLabel, tvBonus, tvBonusLabel, tvCashback, tvCashbackLabel);
    }
    // getResourceName converts the failed id into a package:type/entry string, so the exception
    // names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
