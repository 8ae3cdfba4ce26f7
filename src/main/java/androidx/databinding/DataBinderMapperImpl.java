/*
 * Maps layout ids and root tags to the two data-binding classes, so the data-binding runtime can
 * build a binding for an inflated fragment_more or fragment_profile view. getLayoutId turns a root
 * tag into a layout id, and getDataBinder builds the binding that matches that id.
 */
package androidx.databinding;

import android.view.View;
import ru.garnetix.BR;
import ru.garnetix.R;
import ru.garnetix.databinding.FragmentMoreBinding;
import ru.garnetix.databinding.FragmentProfileBinding;

/** Finds the app's two data-binding layouts by their root tag and makes their bindings. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_more) return new FragmentMoreBinding(component, view);
        if (layoutId == R.layout.fragment_profile) return new FragmentProfileBinding(component, view);
        // Any other layout id gets no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout is mapped for multi-root inflation, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_more_0".equals(tag)) return R.layout.fragment_more;
        if ("layout/fragment_profile_0".equals(tag)) return R.layout.fragment_profile;
        // An unknown tag maps to 0, which is not a valid layout id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Reverses BR: 1 gives "viewModel", 0 gives "_all" and any other id gives null.
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }
}
