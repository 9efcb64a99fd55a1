/*
 * Feeds a grid of picked photos followed by an add tile, holding up to maxNum photos. getCount
 * adds one slot for the add tile while fewer than maxNum photos are held, and getView picks the
 * add layout for that last slot or for an empty list, the photo layout otherwise. Tapping the add
 * tile sends a broadcast with the action given to the constructor; tapping a photo's delete view
 * removes it and refreshes the grid. setData replaces the list and refreshes.
 */
package com.melbevik.tourism.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.melbevik.tourism.R;
import com.melbevik.tourism.utils.GlideUtils;

import java.util.List;

public class SelecterPhotoGridViewAdapter extends BaseAdapter {

    private List<LocalMedia> mList;

    private int maxNum;

    private String action;

    public void setData(List<LocalMedia> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public SelecterPhotoGridViewAdapter(int maxNum, String action) {
        this.maxNum = maxNum;
        this.action = action;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            int num = mList.size();
            // Example with maxNum 9: 3 photos give 4 slots, the last being the add tile; 9 photos
            // give 9 slots and no add tile.
            if (num < maxNum) {//加上添加
                num++;
            } else {//大于等于最大数量
                num = mList.size();
            }
            return num;
        } else {//没有数据的时候，只显示一个添加
            // A null list gives one slot, the add tile alone.
            return 1;
        }
    }

    @Override
    public LocalMedia getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call and the recycled one passed in is ignored, so
        // each view gets its own holder and click listeners.
        View convertView = null;
        if (mList == null || mList.isEmpty()) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_selecter_photo_add, viewGroup, false);
            AddViewHolder addViewHolder = new AddViewHolder(convertView);
            // With no photos the counter reads 0 out of maxNum, since getCount is 1 here.
            addViewHolder.numTv.setText((getCount() - 1) + "/" + maxNum);
        } else if (mList.size() + 1 == getCount() && getCount() - 1 == position) {//是最后一个
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_selecter_photo_add, viewGroup, false);
            AddViewHolder addViewHolder = new AddViewHolder(convertView);
            addViewHolder.numTv.setText((getCount() - 1) + "/" + maxNum);
        } else {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_selecter_photo, viewGroup, false);
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(convertView, position);

            LocalMedia data = getItem(position);
            GlideUtils.openImage(photoViewHolder.imageView.getContext(), data.getPath(), photoViewHolder.imageView);

        }
        return convertView;
    }

    class AddViewHolder { //最后一个添加

        TextView numTv;

        AddViewHolder(View item) {
            numTv = item.findViewById(R.id.id_item_selecter_photo_num);
            OpenPhotoAlbum onClick = new OpenPhotoAlbum();
            item.setOnClickListener(onClick);
        }
    }

    class OpenPhotoAlbum implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            // The grid doesn't open the album itself; it sends a broadcast carrying only the
            // constructor's action, for a receiver of that action to handle.
            Intent intent = new Intent(action);
            context.sendBroadcast(intent);
        }
    }


    class PhotoViewHolder {

        ImageView imageView;
        View delete;

        PhotoViewHolder(View item, int position) {
            imageView = item.findViewById(R.id.id_item_selecter_photo_imageview);

            DeleteOnClick deleteOnClick = new DeleteOnClick(position);
            delete = item.findViewById(R.id.id_item_selecter_photo_delete);
            delete.setOnClickListener(deleteOnClick);
        }
    }

    class DeleteOnClick implements View.OnClickListener {
        int position = -1;

        DeleteOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Removes by index, shifting later photos down; the refresh rebuilds every view with
            // current positions, and the add tile comes back if the list drops below maxNum.
            mList.remove(position);
            notifyDataSetChanged();
        }
    }
}
