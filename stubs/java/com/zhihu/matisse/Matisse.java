// Stand-in for com.zhihu.matisse.Matisse of the Matisse image picker (not served by any registry here):
// it starts the stand-in picker activity, com.zhihu.matisse.ui.MatisseActivity, for result.
package com.zhihu.matisse;

import androidx.fragment.app.Fragment;

import java.util.Set;

public final class Matisse {
    private final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The picker's result goes to this fragment's onActivityResult. */
    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(fragment, mimeTypes);
    }
}
