/*
 * Stand-in for the help-desk portal SDK: the base of its list adapters. Subclasses make and bind
 * their own rows (onCreateNormalItemViewHolder / onBindNormalItemView) and count an extra row
 * while isLoading(); that row, of view type 102, is a ProgressBar made here. When the list is
 * scrolled to its last row, the adapter starts loading and calls the OnLoadMoreListener; the
 * owner calls setLoading(false) once the next items are in.
 */
package com.zoho.desk.asap.common.adapters;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DeskLoadmoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LOADING = 102;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected String currentToken;
    private boolean loading = false;
    private final OnLoadMoreListener loadMoreListener;

    public DeskLoadmoreAdapter(RecyclerView recyclerView, OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                if (loading || DeskLoadmoreAdapter.this.loadMoreListener == null || dy <= 0
                        || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisible >= getItemCount() - 1) {
                    // The loading row is added after the scroll callback, which may not change
                    // the adapter.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!loading) {
                                setLoading(true);
                                DeskLoadmoreAdapter.this.loadMoreListener.onLoadMore();
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder onCreateNormalItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindNormalItemView(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            ProgressBar progress = new ProgressBar(parent.getContext());
            progress.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LoadingHolder(progress);
        }
        return onCreateNormalItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof LoadingHolder)) {
            onBindNormalItemView(holder, position);
        }
    }

    private static class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(ProgressBar progress) {
            super(progress);
        }
    }
}
