/*
 * Lists Occupation entries in rows with an icon chosen by position, the occupation name, and a
 * mark on the one selected row. setSelectedIndex moves the mark and refreshes. The rows come from
 * the list given to the constructor, and views are reused through a ViewHolder kept as the row
 * tag.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.bean.Occupation;

import java.util.List;

public class OccupationAdapter extends AbstractListAdapter<Occupation> {

    private Context context;
    /**
     * -1 matches no position, so no row is marked until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private List<Occupation> occupations;
    /**
     * Icons go by row index, not by occupation: row 0 gets the first of these 15 drawables, and so
     * on. Row 15 and later fall back to occupation_other.
     */
    private int[] iconIds = {R.drawable.occupation_production, R.drawable.occupation_business, R.drawable.occupation_computer,
            R.drawable.occupation_finacial, R.drawable.occupation_culture, R.drawable.occupation_entertainment,
            R.drawable.occupation_constraction, R.drawable.occupation_medical, R.drawable.occupation_tranportution,
            R.drawable.occupation_agriculture, R.drawable.occupation_law, R.drawable.occupation_education,
            R.drawable.occupation_civil, R.drawable.occupation_student, R.drawable.occupation_other};

    public OccupationAdapter(Context context, List<Occupation> occupations) {
        this.context = context;
        this.occupations = occupations;
    }

    /**
     * Any int is accepted; an index outside the list marks no row.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<Occupation> items) {
    }

    @Override
    public int getCount() {
        return occupations.size();
    }

    @Override
    public Object getItem(int i) {
        return occupations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_occupation, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.layout_occupation_tv_icon);
            holder.contentText = (TextView) convertView.findViewById(R.id.layout_occupation_tv_content);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.layout_occupation_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Occupation occupation = occupations.get(position);
        // A null entry or an empty name skips binding, so a recycled view keeps the previous row's
        // icon, text and mark.
        if (occupation != null && !TextUtils.isEmpty(occupation.getName())) {
            int iconId = R.drawable.occupation_other;
            if (position >= 0 && position < iconIds.length) {
                iconId = iconIds[position];
            }
            String content = occupation.getName();
            if (!TextUtils.isEmpty(content)) {
                holder.icon.setImageResource(iconId);
                holder.contentText.setText(content);
            }
            if (this.selectedIndex == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the mark's layout space, so the row keeps the same layout
                // whether selected or not.
                holder.selectedMark.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Created when a row is inflated, stored as its tag, and read back for recycled rows.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView contentText;
        public ImageView selectedMark;
    }

}
