/*
 * Provides a generic ListView adapter over a List that subclasses fill in through bindView.
 * getView inflates the shared row layout only when no recycled view is given, and bindView looks
 * up child views with findChildView, which caches them in a SparseArray stored as the row's plain
 * tag. The list passed in is kept as is, not copied, so removeItem and replaceItems change the
 * caller's list too.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilatra.sdk.core.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> dataList = null;
    protected LayoutInflater inflater;
    /**
     * -1 means no limit; any other value caps getCount, e.g. maxCount 3 with 5 items gives 3.
     */
    protected int maxCount = -1;

    protected Context context;
    protected final int layoutResId;

    public BaseListAdapter(int layoutResId) {
        this(ActivityTracker.getApplication(), layoutResId);
    }

    public BaseListAdapter(List<T> baseDatas, int layoutResId) {
        this(ActivityTracker.getApplication(), baseDatas, layoutResId);
    }

    public BaseListAdapter(Context context, int layoutResId) {
        this(context, null, layoutResId);
    }

    public BaseListAdapter(Context context, List<T> baseDatas, int layoutResId) {
        // A null list becomes an empty ArrayList so the methods below need no null checks.
        dataList = (baseDatas == null ? new ArrayList<T>() : baseDatas);
        this.context = context;
        this.layoutResId = layoutResId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (maxCount == -1)
            return dataList.size();
        else
            return (dataList.size() > maxCount ? maxCount : dataList.size());
    }

    @Override
    public T getItem(int pos) {
        try {
            return dataList.get(pos);
        } catch (Exception e) {
            // Any failed lookup, such as an out-of-range index, is rethrown as
            // IllegalArgumentException carrying the position.
            throw new IllegalArgumentException("position 错误" + "  pos: " + pos);
        }

    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied.
            convertView = inflater.inflate(layoutResId, null);
        }
        T item = getItem(pos);
        bindView(convertView, item, pos);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    // 子 View 缓存在 convertView 的 tag 中
    protected static <T extends View> T findChildView(View convertView, int viewId) {
        // The plain tag is reserved for this cache; subclasses store row data with keyed setTag,
        // because a different object in the plain tag would fail this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = convertView.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }

    protected abstract void bindView(View convertView, T item, int pos);

    public boolean removeItem(T item) {
        // Removes the first equal element and refreshes the list even when nothing was removed.
        boolean success = dataList.remove(item);
        notifyDataSetChanged();
        return success;
    }

    public <K extends T> void replaceItems(List<K> items, boolean refresh) {
        // refresh true replaces the contents; false appends, and a null or empty list adds nothing
        // but still notifies.
        if (refresh) {
            dataList.clear();
        }
        if (items != null && items.size() > 0) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public <K extends T> void setItems(List<K> items) {
        replaceItems(items, true);
    }
}
