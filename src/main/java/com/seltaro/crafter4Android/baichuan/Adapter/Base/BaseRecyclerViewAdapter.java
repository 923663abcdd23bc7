/*
 * Base RecyclerView adapter that adds a load-more footer row after the subclass's own items.
 * Subclasses supply the normal rows through getNormalItemCount, getNormalItemViewType,
 * onBaseCreateViewHolder and onBaseBindViewHolder, and the footer holder through
 * onCreateLoadMoreViewHolder. This class sends each position down one of those two paths. Callers
 * drive the footer with startLoadMore, stopLoadMore, failedLoadMore and endLoadMore, which store a
 * status in a LoadMoreInfo and rebind only the last row. A data observer registered at
 * construction shows or hides an optional empty view whenever the whole data set changes.
 */
package com.seltaro.crafter4Android.baichuan.Adapter.Base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.beans.LoadMoreInfo;
import com.seltaro.crafter4Android.utils.LogUtil;

import java.util.HashMap;

/**
 * 封装RecycleView基本适配器，重点是实现了加载更多功能
 * 
 * @ClassName: BaseRecyclerViewAdapter
 */
public abstract class BaseRecyclerViewAdapter<VH extends BaseRecyclerViewAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract VH onBaseCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Receives the footer view already inflated from list_load_more_footer. The holder should be
     * built with the given viewType so that BaseViewHolder looks up the footer widgets that
     * onBindViewHolder writes to.
     */
    public abstract VH onCreateLoadMoreViewHolder(View view, int viewType);

    public abstract void onBaseBindViewHolder(VH holder, int position);

    /**
     * Must not return ITEM_VIEW_TYPE_LOADMORE for a normal row, because onCreateViewHolder and
     * onBindViewHolder treat that value as the footer.
     */
    public abstract int getNormalItemViewType(int position);

    public abstract int getNormalItemCount();

    public interface OnItemClickListener {
        void onItemClick(int position, String key, HashMap map);
    }

    public interface OnReloadListener {
        void onReload();
    }

    public Context context;
    protected OnItemClickListener onItemClickListener;
    protected OnReloadListener onReloadListener;
    /**
     * Null when the adapter is built with showLoadMore false. The four load-more methods create it
     * on demand with status 0.
     */
    private LoadMoreInfo loadMoreInfo;
    private View emptyView;

    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_LOADMORE = 2;
    private boolean showLoadMore = false; // 是否显示加载状态，默认不显示加载状态
    /**
     * Written by getItemCount on every call and read by getItemViewType, so it reflects the count
     * computed most recently.
     */
    private boolean enableShowLoadMore = true; // 是否可以显示加载状态
    private int minItemCount = 5; // 最小Item数量，默认是5

    public BaseRecyclerViewAdapter(Context context, boolean showLoadMore) {
        this.context = context;
        this.showLoadMore = showLoadMore;
        if (showLoadMore) {
            this.loadMoreInfo = new LoadMoreInfo(0);
        } else {
            this.loadMoreInfo = null;
        }
        this.registerAdapterDataObserver(emptyObserver);
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setMinItemCount(int minItemCount) {
        this.minItemCount = minItemCount;
    }

    public int getMinItemCount() {
        return minItemCount;
    }

    @Override
    public int getItemCount() {
        // The footer appears only when there are more normal rows than minItemCount. With the
        // default of 5, six normal items give a count of 7 with the footer at position 6, while
        // five items give 5 and no footer.
        if (showLoadMore && getNormalItemCount() > minItemCount) {
            enableShowLoadMore = true;
            return getNormalItemCount() + 1;
        } else {
            enableShowLoadMore = false;
            return getNormalItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // enableShowLoadMore is evaluated before getItemCount runs in this condition, so it holds
        // the value from the previous count call.
        if (showLoadMore && enableShowLoadMore && position == getItemCount() - 1) {
            return ITEM_VIEW_TYPE_LOADMORE;
        } else {
            return getNormalItemViewType(position);
        }
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = null;
        View view = null;
        // Only the footer layout is inflated here, with no parent. Every other view type is built
        // entirely by the subclass.
        if (viewType == ITEM_VIEW_TYPE_LOADMORE) {
            view = View.inflate(context, R.layout.list_load_more_footer, null);
            holder = onCreateLoadMoreViewHolder(view, viewType);
        } else {
            holder = onBaseCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Footer rows exist only when showLoadMore was true at construction, and that is also when
        // loadMoreInfo was created.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_LOADMORE) {
            // 0: 点击加载, 1: 加载中, 2: 加载失败, 3: 已全部加载
            switch (loadMoreInfo.getLoad_status()) {
                case 0:
                    holder.pb_footer_loading.setVisibility(View.GONE);
                    holder.tv_footer_text.setText("点击加载更多");
                    LogUtil.e("log", "点击加载更多");
                    // The reload listener is read at click time, so a listener set after this bind
                    // still receives the click.
                    holder.ll_loading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onReloadListener != null) {
                                onReloadListener.onReload();
                            }
                        }
                    });
                    break;
                case 1:
                    holder.pb_footer_loading.setVisibility(View.VISIBLE);
                    holder.tv_footer_text.setText("正在努力加载中...");
                    // Clearing the listener keeps a recycled footer from starting a reload while a
                    // load is already running.
                    holder.ll_loading.setOnClickListener(null);
                    LogUtil.e("log", "正在努力加载中...");
                    break;
                case 2:
                    holder.tv_footer_text.setText("加载失败,请点击重试.");
                    holder.pb_footer_loading.setVisibility(View.GONE);
                    // Unlike state 0, the click handler is attached only if a reload listener
                    // already exists at bind time.
                    if (onReloadListener != null) {
                        holder.ll_loading.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onReloadListener.onReload();
                            }
                        });
                    }
                    LogUtil.e("log", "加载失败,请点击重试.");
                    break;
                case 3:
                    holder.pb_footer_loading.setVisibility(View.GONE);
                    holder.tv_footer_text.setText("已经加载完所有数据了.");
                    holder.ll_loading.setOnClickListener(null);
                    LogUtil.e("log", "已经加载完所有数据了.");
                    break;
            }
        } else {
            onBaseBindViewHolder(holder, position);
        }
    }

    public boolean enableLoadMore() {
        return loadMoreInfo == null ? false : loadMoreInfo.isEnableLoadMore();
    }

    public String getHoldLoadMoreUrl() {
        return loadMoreInfo == null ? null : loadMoreInfo.getLoad_url();
    }

    /**
     * Each of the four state calls sets a status and rebinds only the last position, which is the
     * footer whenever one is shown. The url stored here stays until stopLoadMore clears it, and
     * getHoldLoadMoreUrl can read it back.
     */
    public void startLoadMore(String url, String content) {
        if (loadMoreInfo == null) {
            loadMoreInfo = new LoadMoreInfo(0);
        }
        loadMoreInfo.setLoad_status(1);
        loadMoreInfo.setLoad_url(url);
        notifyItemChanged(getItemCount() - 1);
    }

    public void stopLoadMore(String content) {
        if (loadMoreInfo == null) {
            loadMoreInfo = new LoadMoreInfo(0);
        }
        loadMoreInfo.setLoad_status(0);
        loadMoreInfo.setLoad_url(null);
        notifyItemChanged(getItemCount() - 1);
    }

    public void endLoadMore(String content) {
        if (loadMoreInfo == null) {
            loadMoreInfo = new LoadMoreInfo(0);
        }
        loadMoreInfo.setLoad_status(3);
        notifyItemChanged(getItemCount() - 1);
    }

    public void failedLoadMore(String content) {
        if (loadMoreInfo == null) {
            loadMoreInfo = new LoadMoreInfo(0);
        }
        loadMoreInfo.setLoad_status(2);
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Initialised as a field, so it already exists when the constructor registers it. Only
     * onChanged is overridden, so it reacts to notifyDataSetChanged and not to the single-item
     * changes sent by the load-more methods.
     */
    private RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (emptyView != null) {
                // The count here can include the footer, but a footer needs more than minItemCount
                // rows, so zero means there are no normal rows at all.
                if (getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEnabled(false);
                    emptyView.setOnTouchListener(null);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Non-static, so each holder keeps a reference to its adapter. The footer widget fields stay
     * null for every view type except ITEM_VIEW_TYPE_LOADMORE.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_loading;
        public ProgressBar pb_footer_loading;
        public TextView tv_footer_text;


        public BaseViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == ITEM_VIEW_TYPE_LOADMORE) {
                ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
                pb_footer_loading = (ProgressBar) itemView.findViewById(R.id.pb_footer_loading);
                tv_footer_text = (TextView) itemView.findViewById(R.id.tv_footer_text);
            }
        }
    }

}
