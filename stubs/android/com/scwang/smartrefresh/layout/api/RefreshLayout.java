// Replacement for the pull-to-refresh library's RefreshLayout, written from the project's calls.
package com.scwang.smartrefresh.layout.api;

/** What a refresh or load-more listener gets back to end its work. */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
