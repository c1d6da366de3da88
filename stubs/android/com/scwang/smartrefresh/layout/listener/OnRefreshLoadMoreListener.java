// Replacement for the pull-to-refresh library's OnRefreshLoadMoreListener, written from the project's calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
