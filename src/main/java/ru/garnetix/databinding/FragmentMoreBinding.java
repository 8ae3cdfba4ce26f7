/*
 * Keeps dirty bits (USER, ERROR, VIEW_MODEL) in mDirtyFlags. Setters, invalidateAll and LiveData
 * changes set bits and request a rebind; executeBindings takes and clears them in one step and
 * redraws only the parts those bits name. The view model's user and error LiveData are observed in
 * slots 0 and 1, and both are registered again whenever the view model changes.
 */
package ru.garnetix.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import ru.garnetix.BR;
import ru.garnetix.R;
import ru.garnetix.migration.common.ErrorView;
import ru.garnetix.migration.entity.User;
import ru.garnetix.migration.module.navigation.more.MoreFragment;
import ru.garnetix.migration.module.navigation.more.MoreViewModel;

/**
 * Binds fragment_more to its MoreViewModel: the user block (MoreFragment's "image" adapter and the
 * name; shown for a loaded user, the sign-in row otherwise), the error view while a load failed
 * (its retries go to the lifecycle owner when that is an ErrorListener) and the rows' clicks.
 */
public class FragmentMoreBinding extends ViewDataBinding {
    /**
     * Each row gets the view model's onClick, or loses its listener when there is no view model.
     * Every id must exist in the layout, because the findViewById results are used without a null
     * check.
     */
    private static final int[] ROWS = {R.id.btnBalance, R.id.btnBonuses, R.id.btnSocial, R.id.btnPromo,
            R.id.btnSignIn, R.id.btnShare, R.id.btnLanguages, R.id.btnDiscounts, R.id.btnCertificates,
            R.id.btnProfile, R.id.btnChats, R.id.btnHelp};
    /**
     * Bit flags, so several pending changes fit in one long and collapse into one binding pass.
     */
    private static final long USER = 1, ERROR = 2, VIEW_MODEL = 4;

    @NonNull public final ErrorView errorView;
    @NonNull public final RelativeLayout userBlock;
    @NonNull public final TextView tvName;
    @NonNull public final TextView btnSignIn;
    @Nullable private MoreViewModel mViewModel;
    private long mDirtyFlags;

    public FragmentMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of observed fields: the user LiveData in slot 0 and the error LiveData
        // in slot 1.
        super(bindingComponent, root, 2);
        errorView = root.findViewById(R.id.errorView);
        userBlock = root.findViewById(R.id.userBlock);
        tvName = root.findViewById(R.id.tvName);
        btnSignIn = root.findViewById(R.id.btnSignIn);
        root.setTag(null);
        setRootTag(root);
        // Marks every part dirty so the first pass binds all of them.
        invalidateAll();
    }

    public void setViewModel(@Nullable MoreViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // This lock pairs with the one in executeBindings, so a bit set here is never lost
            // between that method's read and its clear.
            mDirtyFlags |= VIEW_MODEL;
        }
        // Tells observers of this binding that its viewModel variable changed, before the rebind
        // runs.
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Nullable
    public MoreViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // viewModel is the only variable this layout accepts; any other id is refused with false.
        if (variableId != BR.viewModel) return false;
        setViewModel((MoreViewModel) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = USER | ERROR | VIEW_MODEL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData changes report BR._all; any other field id is ignored and triggers no rebind.
        if (fieldId != BR._all) return false;
        synchronized (this) {
            // Slot 0 is the user LiveData and slot 1 the error LiveData, as registered in
            // executeBindings. For example, a new error value arrives with localFieldId 1 and sets
            // ERROR, so only the error view is redrawn.
            mDirtyFlags |= localFieldId == 0 ? USER : ERROR;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock, so changes made during binding set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MoreViewModel viewModel = mViewModel;
        if ((dirtyFlags & (USER | VIEW_MODEL)) != 0) {
            LiveData<User> live = viewModel == null ? null : viewModel.getUser();
            // Swaps the LiveData observed in slot 0 for the current view model's, or stops
            // observing when there is none.
            updateLiveDataRegistration(0, live);
            User user = live == null ? null : live.getValue();
            MoreFragment.bind(userBlock, user);
            tvName.setText(user == null ? null : user.getName());
            // A null user, whether not yet loaded or because there is no view model, shows the
            // sign-in row instead of the user block.
            userBlock.setVisibility(user == null ? View.GONE : View.VISIBLE);
            btnSignIn.setVisibility(user == null ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & (ERROR | VIEW_MODEL)) != 0) {
            LiveData<Boolean> live = viewModel == null ? null : viewModel.getError();
            updateLiveDataRegistration(1, live);
            // The error view is shown only for a value of true; null or false hides it.
            errorView.setVisibility(live != null && Boolean.TRUE.equals(live.getValue()) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & VIEW_MODEL) != 0) {
            // Also runs for a null view model, which clears every row's listener.
            View.OnClickListener listener = viewModel == null ? null : viewModel::onClick;
            for (int id : ROWS) getRoot().findViewById(id).setOnClickListener(listener);
            Object owner = getLifecycleOwner();
            // The lifecycle owner is read only when VIEW_MODEL is dirty, so an owner set later
            // reaches the error view at the next view model change or invalidateAll.
            errorView.setListener(owner instanceof ErrorView.ErrorListener ? (ErrorView.ErrorListener) owner : null);
        }
    }
}
