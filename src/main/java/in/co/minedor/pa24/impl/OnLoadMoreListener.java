/*
 * Callback with a single no-argument method, onLoadMore, returning nothing.
 */
package in.co.minedor.pa24.impl;

public interface OnLoadMoreListener {
    void onLoadMore();
}
