package com.bradero.dsd.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (2, 3, ...) when the list is scrolled near its end. After a request it
 * waits until the adapter has grown before asking again, so a page past the last one ends paging.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = false;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
        }
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            previousTotal = totalItemCount;
            loading = true;
            onLoadMore(++currentPage);
        }
    }
}
