/*
 * Uses the same dirty-bit scheme as the More binding, with USER and VIEW_MODEL bits and one
 * observed LiveData in slot 0. Every pass reads the user again and redraws the avatar and the
 * name, whatever bits are set. Only a VIEW_MODEL change rewires the row clicks.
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
import ru.garnetix.migration.entity.User;
import ru.garnetix.migration.module.navigation.more.profile.ProfileFragment;
import ru.garnetix.migration.module.navigation.more.profile.ProfileViewModel;

/**
 * Binds fragment_profile to its ProfileViewModel: the avatar (ProfileFragment's "user" adapter),
 * the name on the user row, and the clicks of the avatar and the rows.
 */
public class FragmentProfileBinding extends ViewDataBinding {
    /**
     * userBlock is both the avatar block and a clickable row. Every id must exist in the layout,
     * because the lookups are used without a null check.
     */
    private static final int[] ROWS = {R.id.userBlock, R.id.btnUser, R.id.btnPassword, R.id.btnWeekStart,
            R.id.btnPolicy, R.id.btnDelete};
    private static final long USER = 1, VIEW_MODEL = 2;

    @NonNull public final RelativeLayout userBlock;
    @NonNull public final TextView btnUser;
    @Nullable private ProfileViewModel mViewModel;
    private long mDirtyFlags;

    public FragmentProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 observed field: the user LiveData in slot 0.
        super(bindingComponent, root, 1);
        userBlock = root.findViewById(R.id.userBlock);
        btnUser = root.findViewById(R.id.btnUser);
        root.setTag(null);
        setRootTag(root);
        // Starts with both bits set, so the first pass binds the clicks too.
        invalidateAll();
    }

    public void setViewModel(@Nullable ProfileViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // Paired with the lock in executeBindings, so no bit is lost between that method's
            // read and its clear.
            mDirtyFlags |= VIEW_MODEL;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Nullable
    public ProfileViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) return false;
        setViewModel((ProfileViewModel) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = USER | VIEW_MODEL;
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
        // LiveData changes arrive as BR._all; other field ids trigger no rebind.
        if (fieldId != BR._all) return false;
        synchronized (this) {
            // The user is the only observed field, so any change marks USER.
            mDirtyFlags |= USER;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared together, so later changes set bits for the next
            // pass.
            mDirtyFlags = 0;
        }
        ProfileViewModel viewModel = mViewModel;
        LiveData<User> live = viewModel == null ? null : viewModel.getUser();
        // Registered again on every pass, which switches observation when the view model brings a
        // new LiveData.
        updateLiveDataRegistration(0, live);
        User user = live == null ? null : live.getValue();
        ProfileFragment.bind(userBlock, user);
        // A null user, because there is no view model or no loaded value, clears the name.
        btnUser.setText(user == null ? null : user.getName());
        if ((dirtyFlags & VIEW_MODEL) != 0) {
            // A null view model leaves every row without a listener.
            View.OnClickListener listener = viewModel == null ? null : viewModel::onClick;
            for (int id : ROWS) getRoot().findViewById(id).setOnClickListener(listener);
        }
    }
}
