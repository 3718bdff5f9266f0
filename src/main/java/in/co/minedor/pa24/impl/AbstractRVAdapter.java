package in.co.minedor.pa24.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.List;

/**
 * RecyclerView adapter with load-more. The data set is kept by reference and changed in place. A
 * null entry is the "loading" row: when the list is scrolled to its last item and nothing is
 * loading, a null row is appended, loading is set and the OnLoadMoreListener is called. The
 * listener ends it with removeItem(null) and loading = false.
 */
public abstract class AbstractRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private List<T> dataSet;
    private final OnLoadMoreListener onLoadMoreListener;
    public boolean loading;

    public AbstractRVAdapter(RecyclerView recyclerView, List<T> dataSet, OnLoadMoreListener listener) {
        this.dataSet = dataSet;
        this.onLoadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll that shows the last row asks for more. GridLayoutManager
                // extends LinearLayoutManager, so both of the app's managers are covered.
                if (dy > 0 && !loading
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                        loading = true;
                        // Appended after the scroll callback, as the RecyclerView must not be
                        // changed during its layout pass.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                addLoadingRow();
                                onLoadMoreListener.onLoadMore();
                            }
                        });
                    }
                }
            }
        });
    }

    private void addLoadingRow() {
        dataSet.add(null);
        notifyItemInserted(dataSet.size() - 1);
    }

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract void animateTo(List<T> models);

    @Override
    public int getItemViewType(int position) {
        return dataSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setIndeterminate(true);
            frameLayout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            return new LoadingViewHolder(frameLayout);
        }
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof LoadingViewHolder)) {
            onBindBasicItemView(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public T getItem(int position) {
        return dataSet.get(position);
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void refresh(List<T> list) {
        this.dataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Removing an item that is absent does nothing.
     */
    public void removeItem(T item) {
        int indexOfItem = dataSet.indexOf(item);
        if (indexOfItem != -1) {
            dataSet.remove(indexOfItem);
            notifyItemRemoved(indexOfItem);
        }
    }

    public T removeItem(int position) {
        final T item = dataSet.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void moveItem(int fromPosition, int toPosition) {
        final T item = dataSet.remove(fromPosition);
        dataSet.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Items already present (by equals) are not inserted again.
     */
    public void addItem(int position, T item) {
        if (!dataSet.contains(item)) {
            dataSet.add(position, item);
            notifyItemInserted(position);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(android.view.View itemView) {
            super(itemView);
        }
    }
}
