package ru.garnetix.migration.common.core;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.garnetix.R;

/**
 * Activity with a toolbar in a collapsing app bar (whose header a fragment may fill), a content
 * container (R.id.base_content) and a bottom navigation. Results and permission answers it gets
 * are handed on to every added fragment.
 */
public class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private AppBarLayout appBar;
    private ViewGroup collapsing;
    private ViewGroup header;
    private BottomNavigationView bottomNavigation;
    private String currentTitle;
    private int headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.base_toolbar);
        appBar = findViewById(R.id.app_bar);
        collapsing = findViewById(R.id.base_collapsing);
        header = findViewById(R.id.base_header);
        bottomNavigation = findViewById(R.id.base_bottom_navigation);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public BottomNavigationView getBottomNavigation() {
        return bottomNavigation;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String title) {
        currentTitle = title;
        setTitle(title);
    }

    public void setCurrentTitle(int title) {
        setCurrentTitle(getString(title));
    }

    /** A null icon hides it; a click goes back. */
    public void setNavigationIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    public int getToolbarColor() {
        return ((ColorDrawable) collapsing.getBackground()).getColor();
    }

    public void setBottomNavigationEnabled(boolean enabled) {
        bottomNavigation.setVisibility(enabled && bottomNavigation.getMenu().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Puts the given layout (0 = none) into the collapsing header, unless it is there already. */
    public void setCollapsingLayout(int layout) {
        if (layout == headerLayout) return;
        headerLayout = layout;
        header.removeAllViews();
        if (layout != 0) getLayoutInflater().inflate(layout, header);
        header.setVisibility(layout != 0 ? View.VISIBLE : View.GONE);
        enableCollapsing(false);
        appBar.setExpanded(true, false);
    }

    /** Sets the header height in px and expands the app bar, animated or not. */
    public void setCollapsingHeight(int height, boolean animate) {
        header.getLayoutParams().height = height;
        header.requestLayout();
        appBar.setExpanded(true, animate);
    }

    /** Lets the header collapse on scroll, or keeps it fixed. */
    public void enableCollapsing(boolean enable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing.getLayoutParams();
        params.setScrollFlags(enable ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : 0);
        collapsing.setLayoutParams(params);
    }

    /** Public so fragments can report results here; every added fragment gets them. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatchPermissions(getSupportFragmentManager(), requestCode, permissions, grantResults);
    }

    private void dispatchResult(FragmentManager manager, int requestCode, int resultCode, Intent data) {
        // Pending pops run first, so a screen that pops itself and then reports reaches the one
        // below it.
        manager.executePendingTransactions();
        for (Fragment fragment : manager.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
            dispatchResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
        }
    }

    private void dispatchPermissions(FragmentManager manager, int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment fragment : manager.getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            dispatchPermissions(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
        }
    }
}
