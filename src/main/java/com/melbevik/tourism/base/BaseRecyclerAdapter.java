/*
 * Generic RecyclerView adapter over a list of items that adds row click reporting. Each holder
 * built by a subclass extends BaseRecyclerViewHolder, which registers its own OnItemClick on the
 * row view. onBindViewHolder stores the bound position in that OnItemClick before calling
 * onBindBaseHolder, so a click reports the row's current position to the listener.
 */
package com.melbevik.tourism.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected OnItemClickListener mListener = null;//点击事件监听器，其中包含回调函数

    protected List<T> mList = null;//数据源集合，泛型已经确定

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setData(List<T> list) {
        // The caller's list is held by reference, so addData and setData(index, t) change that
        // same list.
        mList = list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        // Does nothing until a list has been set, so setData(list) must come first.
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setData(int index, T t) {
        if (mList != null) {
            // index must lie between 0 and the list size, or add throws IndexOutOfBoundsException.
            mList.add(index, t);
            notifyItemInserted(index);
        }
    }

    //获取列表数据源
    public List<T> getData() {
        return mList;
    }

    //根据条目获取数据源
    public T getItem(int position) {
        T t = null;
        if (mList != null) {
            t = mList.get(position);
        }
        return t;
    }

    //获取条目总数
    @Override
    public int getItemCount() {
        // No list counts as zero rows, so the adapter can be attached before data arrives.
        return mList == null ? 0 : mList.size();
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBaseHolder(parent,viewType);
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast fails unless onCreateBaseHolder returns a BaseRecyclerViewHolder subclass.
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        //需要保存条目的位置，所以需要手动调用
        viewHolder.itemClick.setPosition(position);
        //其他自定义操作
        onBindBaseHolder(holder,position);
    }

    protected abstract RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType);

    protected abstract  void onBindBaseHolder(RecyclerView.ViewHolder holder, int position) ;

    //----------------------------对单个条目View进行封装的基类------------------------------------

    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        public OnItemClick itemClick = new OnItemClick();

        protected BaseRecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(itemClick);
        }
    }

    public class OnItemClick implements View.OnClickListener {
        /**
         * Starts at 0 and is overwritten on every bind, so a recycled holder reports the row it
         * shows now.
         */
        int position = 0;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so one set after binding still receives clicks.
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }
    }

    //------------------------------对ViewHolder进行的一些额外的操作------------------------------

    public View getItemLayoutId(ViewGroup parent, int viewId) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false);
    }

    protected String getResourceString(View view, int resourcesId) {
        return view.getContext().getResources().getString(resourcesId);
    }


}
