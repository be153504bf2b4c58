/*
 * Shows a grid of image paths, each cell with a thumbnail and a selection checkbox. In select
 * mode, a cell's path is joined to basePath. That joined path is what is looked up in
 * selectedItems, the selection inherited from TwoTypeListAdapter. Taps go to a
 * PictureClickListener and a SelectClickListener. Both are created anew on each bind with the
 * cell's position, and they read this adapter's package-visible fields directly.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ImageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageWallAdapter extends TwoTypeListAdapter<String, String> {

    /**
     * Kept here because both click listeners read it directly.
     */
    Context context2;
    ArrayList<String> paths;
    boolean selectMode;
    String basePath;
    /**
     * Static, so shared by all instances; the four-argument constructor empties it.
     */
    public static List<String> selectedPaths = new LinkedList<String>();
    /**
     * Written and read within one getView call, so it only holds the path of the cell most
     * recently bound.
     */
    private String currentPath;

    public ImageWallAdapter(Context context, ArrayList<String> paths) {
        super(context);
        this.context2 = context;
        this.paths = paths;
    }

    public ImageWallAdapter(Context context, ArrayList<String> paths, String basePath, boolean selectMode) {
        this(context, paths);
        this.basePath = basePath;
        this.selectMode = selectMode;
        ImageWallAdapter.selectedPaths.clear();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView thumbnail;
        ImageView checkBox;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context2, R.layout.layout_pic_wall_item, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_pic_wall);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_select_pic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (selectMode) {// 选择模式
            // A null or empty basePath uses the entry as-is; otherwise, e.g., basePath "/pics" and
            // entry "a.jpg" give "/pics/a.jpg".
            if (basePath == null || TextUtils.isEmpty(basePath)) {
                currentPath = paths.get(position);
            } else {
                currentPath = basePath + "/" + paths.get(position);
            }
            // 重置为初始状态
            holder.thumbnail.setColorFilter(null);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            currentPath = paths.get(position);
        }
        ImageManager.getInstance().displayImage(context2, currentPath, holder.thumbnail, R.drawable.img_chat_picture_def,
                R.drawable.img_chat_picture_fail);
        holder.thumbnail.setColorFilter(null);
        holder.thumbnail.setOnClickListener(new PictureClickListener(this, position));

        // 选择框监听事件
        holder.checkBox.setOnClickListener(new SelectClickListener(this, position));
        // A selected cell gets the checked icon and a color filter. Other cells get the unchecked
        // icon and a cleared filter, undoing a tint a recycled view carried.
        if (selectedItems.contains(currentPath)) {
            holder.checkBox.setImageResource(R.drawable.img_sys_gallery_sle);
            holder.thumbnail.setColorFilter(Color.parseColor("#60ffffff"));
        } else {
            holder.checkBox.setImageResource(R.drawable.img_sys_gallery_unsel);
            holder.thumbnail.setColorFilter(null);
        }
        return convertView;
    }
}
