/*
 * Base RecyclerView adapter that owns the item list and wires per-item listeners, so a subclass
 * supplies only a layout id, a holder and data binding. onCreateViewHolder inflates the layout
 * from onSetItemLayout and makes it focusable. onBindViewHolder binds the data and then reattaches
 * focus, click, long-click and hover listeners that capture the bound position. Each event goes
 * first to an overridable hook and then to the external listener: always for focus, and for clicks
 * only when the hook returns false. notifyDataChanged replaces the list contents and refreshes
 * every row.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter needs to inherit the abstract class of RecyclerView.Adapter
 */
public abstract class AbstractRecyclerAdapter<T, E extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<E> {
    private static final String TAG = AbstractRecyclerAdapter.class.getSimpleName();

    private final Context mContext;
    /**
     * Final and owned by the adapter; getItemList returns this same list, so callers who change it
     * directly must notify the adapter themselves.
     */
    private final List<T> mItemList;

    private OnItemClickListener mOnItemClickListener;
    private OnItemFocusChangeListener mOnItemFocusChangeListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AbstractRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mItemList = new ArrayList<T>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        this.mOnItemFocusChangeListener = listener;
    }

    public OnItemFocusChangeListener getOnItemFocusChangeListener() {
        return mOnItemFocusChangeListener;
    }

    /**
     * Called when Recycle View needs a new View
     *
     */
    @Override
    public E onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate specified layout into View
        View itemView = LayoutInflater.from(mContext).inflate(onSetItemLayout(parent, viewType),
                parent, false);
        // Make the item view focusable
        itemView.setFocusable(true);
        return onSetViewHolder(itemView, viewType);
    }

    /**
     * Called to bind different views to different data,
     * Recycle View will use this method to replace the views in the list each time to display new information
     *
     */
    @Override
    public void onBindViewHolder(E holder, int position) {
        // An out-of-range position is skipped, so the holder keeps the data and listeners from its
        // last bind.
        if (position < 0 || position >= mItemList.size()) {
            return;
        }
        // Set item data to this holder view
        onSetItemData(holder, position);
        // Initializes the focus change listener for this holder view
        initFocusListener(holder, position);
        // Initializes and resets click listeners for this holder view
        initClickListener(holder, position);
        // Initializes and resets long-click listeners for this holder view
        initLongClickListener(holder, position);
        initHoverListener(holder, position);
    }

    /**
     * Returns the number of items in the list
     *
     */
    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    private void initFocusListener(E holder, int position) {
        // The focus hook always runs first, then the external listener if one is set.
        holder.itemView.setOnFocusChangeListener((itemView, hasFocus) -> {
            onItemViewFocusChanged(itemView, hasFocus, position);
            if (mOnItemFocusChangeListener != null) {
                mOnItemFocusChangeListener.onItemFocusChanged(itemView, hasFocus, position);
            }
        });
    }

    private void initClickListener(E holder, int position) {
        // position is captured at bind time, so this check guards against a list that has shrunk
        // since then. A true return from onItemViewClicked consumes the click, and the external
        // listener is then not called.
        holder.itemView.setOnClickListener(itemView -> {
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (onItemViewClicked(holder, position)) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
    }

    private void initLongClickListener(E holder, int position) {
        // Returns false only for a captured position that is out of range; in every other case the
        // long click is reported as handled, even when no listener is set.
        holder.itemView.setOnLongClickListener(itemView -> {
            if (position < 0 || position >= getItemCount()) {
                return false;
            }
            if (onItemViewLongClicked(holder, position)) {
                return true;
            }
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(holder, position);
            }
            return true;
        });
    }

    private void initHoverListener(E holder, int position) {
        holder.itemView.setOnHoverListener((itemView, event) -> {
            // Only hover enter and exit reach the hook, as true and false; other hover actions are
            // ignored. Returning false leaves the event unconsumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    onItemViewHovered(itemView, true, position);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    onItemViewHovered(itemView, false, position);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Layout resource id that onCreateViewHolder inflates for the given view type.
     */
    protected abstract int onSetItemLayout(ViewGroup parent, int viewType);

    protected abstract E onSetViewHolder(View itemView, int viewType);

    protected abstract void onSetItemData(E holder, int position);

    public Context getContext() {
        return mContext;
    }

    public List<T> getItemList() {
        return mItemList;
    }

    public T getItem(int position) {
        // Bounds handling is delegated to ListUtils rather than checked here.
        return ListUtils.getObjectOfIndex(mItemList, position);
    }

    public void notifyDataChanged(List<T> list) {
        // A null list is ignored and nothing is redrawn. Otherwise the elements are copied into
        // the owned list, so later changes to the passed list do not alter the adapter.
        if (list != null && mItemList != null) {
            mItemList.clear();
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * The default only logs and returns false, which lets the external click listener run; a
     * subclass returns true to handle the click itself.
     */
    public boolean onItemViewClicked(E holder, int position) {
        HwLog.info(TAG, "onItemViewClicked is called, position: " + position);
        return false;
    }

    public boolean onItemViewLongClicked(E holder, int position) {
        HwLog.info(TAG, "onItemViewLongClicked is called, position: " + position);
        return false;
    }

    public void onItemViewFocusChanged(View itemView, boolean hasFocus, int position) {
        HwLog.info(TAG, "onItemViewFocusChanged is called, hasFocus: " + hasFocus + " position: "
                + position);
    }

    /**
     * hasFocus here carries hover state: true on enter, false on exit.
     */
    public void onItemViewHovered(View itemView, boolean hasFocus, int position) {
        HwLog.info(TAG, "onItemViewFocusChanged is called, hasFocus: " + hasFocus + " position: "
                + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position;
    }

    /**
     * Declare an interface for clicking items on the View
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Declare an interface for long click of an item on the View
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Declare an interface for Item focus change on the View
     */
    public interface OnItemFocusChangeListener {
        void onItemFocusChanged(View itemView, boolean hasFocus, int position);
    }
}
