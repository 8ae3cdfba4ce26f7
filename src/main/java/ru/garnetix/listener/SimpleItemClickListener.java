package ru.garnetix.listener;

import android.view.View;

/**
 * A click on a list row: the clicked view and the row's adapter position.
 */
public interface SimpleItemClickListener {
    void onItemClick(View view, int position);
}
