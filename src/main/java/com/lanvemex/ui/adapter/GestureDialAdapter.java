/*
 * Fills a grid of gesture-dial slots from a list of ContactInfo, capped by the column type. When
 * there is room and delete mode is off, one extra slot is added for creating a new entry. Clicks
 * on both the slot and its icon go to a shared GestureDialClickListener. That listener reads the
 * tagged ContactInfo and either opens AddGestureActivity or calls deleteGesture. deleteGesture
 * removes the contact's stored gestures from the GestureLibrary, saves the library, dispatches
 * event 402 through UCore and redraws the grid. setGestureLibrary must run before any deletion,
 * because gestureLibrary starts out null.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.FileUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class GestureDialAdapter extends AbstractListAdapter<ContactInfo> {

    /**
     * Assigned by setItems. A null argument becomes an empty list, so count and view logic never
     * see null.
     */
    private List<ContactInfo> contacts = new ArrayList<ContactInfo>();

    /**
     * Only the values 2 and 4 give a non-zero count in getCount.
     */
    private int columnType;

    Context context;

    /**
     * Stored boxed and read through auto-unboxing. It starts as false.
     */
    private Boolean deleteMode = false;

    private GestureLibrary gestureLibrary;

    /**
     * One listener is shared by every row. It gets this adapter so it can reach context and
     * deleteGesture.
     */
    private View.OnClickListener itemClickListener = new GestureDialClickListener(this);

    /**
     * Used only when setGestureLibrary receives null, as the file to load the library from.
     */
    private String gestureDirectory = FileUtils.getGesturesDir() + "/gesture";

    public GestureDialAdapter(Context context, int columnType) {
        this.context = context;
        this.columnType = columnType;
    }

    /**
     * Every gesture stored under the contact's id is removed. The library is saved only if at
     * least one was found. Event 402 and the redraw happen even when no gesture exists.
     */
    void deleteGesture(ContactInfo contact) {
        String contactId = contact.getId();
        ArrayList<Gesture> gestures = gestureLibrary.getGestures(contactId);
        if (gestures != null && gestures.size() > 0) {
            for (Gesture gesture : gestures) {
                gestureLibrary.removeGesture(contactId, gesture);
            }
            gestureLibrary.save();
        }
        UCore.getInstance().dispatchEvent(402, contact.getId());
        this.notifyDataSetChanged();
    }

    /**
     * The log line reports the number of gesture entries, or 0 for a null library. A null library
     * is replaced by one loaded from gestureDirectory.
     */
    public void setGestureLibrary(GestureLibrary library) {
        AppLogger.info("GestureDialAdapter",
                (library != null ? library.getGestureEntries().size() : 0) + "gestureLibrary.size");
        if (library == null) {
            this.gestureLibrary = GestureLibraries.fromFile(gestureDirectory);
            this.gestureLibrary.load();
        } else {
            this.gestureLibrary = library;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<ContactInfo> gestures) {
        // The list is kept by reference rather than copied.
        this.contacts = gestures == null ? new ArrayList<ContactInfo>() : gestures;
        this.notifyDataSetChanged();
    }

    /**
     * Flipping the mode changes both getCount, which drops the add slot, and how each slot binds,
     * so the whole grid is redrawn.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        this.notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return this.deleteMode;
    }

    /**
     * Column type 2 caps the count at 6 slots and type 4 at 12. Any other type gives 0. Below the
     * cap, one add slot is appended unless delete mode is on. For example, type 2 with 3 contacts
     * gives 4 slots, or 3 in delete mode. With 8 contacts it gives 6. getItem indexes contacts
     * directly, so the add slot at index contacts.size() is drawn by getView's else branch.
     */
    @Override
    public int getCount() {
        int count = 0;
        switch (this.columnType) {
            case 2:
                if (contacts.size() < 6) {
                    count = deleteMode ? contacts.size() : contacts.size() + 1;
                    break;
                }
                count = 6;
                break;
            case 4:
                if (contacts.size() < 12) {
                    count = deleteMode ? contacts.size() : contacts.size() + 1;
                } else {
                    count = 12;
                }
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text-icon view is hidden and the gesture icon shown once, at inflate time. Recycled
        // rows keep that state.
        GestureDialViewHolder holder;
        if (null == convertView) {
            holder = new GestureDialViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gesturedial_gridview_item, null);
            convertView.findViewById(R.id.tv_quickdail_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_gesturedial_icon).setVisibility(View.VISIBLE);
            holder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_dail_icon);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_gesturedial_icon);
            holder.addIconView = (ImageView) convertView.findViewById(R.id.iv_speeddial_addcontact);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_speeddial_contactname);
            holder.contactLayout = convertView.findViewById(R.id.rl_speeddial_contact);
            convertView.setTag(holder);
        } else {
            holder = (GestureDialViewHolder) convertView.getTag();
        }

        // Positions inside the list bind a contact. Any later position is drawn as an empty add
        // slot.
        if (contacts.size() > 0 && position < contacts.size()) {
            ContactInfo contact = contacts.get(position);
            if (contact != null) {
                // The contact tag lets the click listener open this contact for editing.
                holder.contactLayout.setTag(contact);
                Bitmap bitmap = contact.getPhoto();
                // A slot is drawn only when the contact has both an underlying contact and a
                // photo. Otherwise deleteGesture runs during binding, which also triggers another
                // redraw.
                if (contact.getContact() != null && bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                    String name = contact.getContact().getName();
                    // The name view and add icon are switched only for a non-empty name.
                    if (!TextUtils.isEmpty(name)) {
                        holder.addIconView.setVisibility(View.GONE);
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(name);
                    }
                    // In delete mode the icon area shows the delete background and gets the click
                    // listener, which routes to deleteGesture through the rl_dail_icon case.
                    // setOnClickListener also makes the view clickable.
                    if (deleteMode) {
                        holder.iconLayout.setBackgroundResource(R.drawable.img_quickdial_del);
                        holder.iconView.setVisibility(View.GONE);
                        holder.contactLayout.setTag(contact);
                        holder.iconLayout.setTag(contact);
                        holder.iconLayout.setOnClickListener(itemClickListener);
                    } else {
                        // setClickable(false) undoes the clickability that an earlier delete-mode
                        // bind gave this recycled view.
                        holder.iconLayout.setClickable(false);
                        holder.iconLayout.setBackgroundResource(R.drawable.img_quickdial_tips);
                        holder.iconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //手势对应的联系人或图片已不在了，删除手势
                    deleteGesture(contact);
                }
            } else {
                // A null entry clears the tag. Tapping it then opens AddGestureActivity in
                // new-entry mode.
                holder.contactLayout.setTag(null);
                holder.iconLayout.setClickable(false);
                holder.nameView.setVisibility(View.GONE);
                holder.addIconView.setVisibility(View.VISIBLE);
            }

        } else {
            // Only the slot right after the last contact has its tag cleared. Because getCount
            // adds at most one extra slot, that is the only position this branch can reach.
            if (contacts.size() == position) {
                holder.contactLayout.setTag(null);
            }
            holder.iconLayout.setClickable(false);
            holder.iconLayout.setBackgroundResource(R.drawable.img_quickdial_tips);
            holder.nameView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.addIconView.setVisibility(View.VISIBLE);
        }

        // In delete mode the slot itself is not clickable, and only the icon responds. Otherwise
        // the slot's click listener opens the edit flow or the add flow, depending on its tag.
        if (deleteMode) {
            holder.contactLayout.setClickable(false);
            holder.contactLayout.setBackgroundResource(R.drawable.bg_quickdial_normal);
        } else {
            holder.contactLayout.setOnClickListener(itemClickListener);
            holder.contactLayout
                    .setBackgroundResource(R.drawable.quickdial_selector_item_nor);
        }

        return convertView;
    }

    private class GestureDialViewHolder {

        ImageView iconView;

        ImageView addIconView;

        TextView nameView;

        private RelativeLayout iconLayout;

        View contactLayout;
    }

}
