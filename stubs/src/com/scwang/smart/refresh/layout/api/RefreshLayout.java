// Stands in for the pull-to-refresh library's layout interface (a small working replacement).
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

    /** Ends a running refresh after the delay (ms). */
    RefreshLayout finishRefresh(int delayed);

    /** Ends a running load-more after the delay (ms). */
    RefreshLayout finishLoadMore(int delayed);
}
