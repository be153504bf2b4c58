/*
 * Shows PatternRule entries as list rows, each with a name, its pattern and a delete button. The
 * host passes a click listener to setDeleteClickListener. getView attaches that listener to every
 * row's button and tags the button with the row's PatternRule, so the listener can read which rule
 * was tapped and pass it to removeMember. Both setItems and removeMember redraw the list and then
 * call the inherited listener's onDataChanged, if one is set.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.PatternRule;

import java.util.ArrayList;
import java.util.List;

public class FirewallMemberAdapter extends AbstractListAdapter<PatternRule> {

    /**
     * The list passed to setItems is held by reference, not copied, so later changes the caller
     * makes to it appear on the next redraw.
     */
    private List<PatternRule> members = new ArrayList<PatternRule>();
    private Context context;
    private View.OnClickListener deleteClickListener;

    public FirewallMemberAdapter(Context context) {
        this.context = context;
    }

    public PatternRule getFirewallMember(int position) {
        return members.get(position);
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * List.remove matches by equals and drops only the first match. If nothing matches, the list
     * is unchanged, but the views are still refreshed and the listener is still notified.
     */
    public void removeMember(PatternRule member) {
        members.remove(member);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged(this);
        }
    }

    /**
     * A null argument keeps the current list, yet still triggers a redraw and the onDataChanged
     * callback.
     */
    @Override
    public void setItems(List<PatternRule> members) {
        if (members != null) {
            this.members = members;
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged(this);
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return getFirewallMember(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirewallMemberViewHolder viewHolder;
        // A row is inflated and its views are looked up only once. Recycled rows get their holder
        // back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_firewall_member_item, null);
            viewHolder = new FirewallMemberViewHolder();
            viewHolder.deleteButton = (Button) convertView
                    .findViewById(R.id.btn_firewall_delete);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_firewall_name);
            viewHolder.numberText = (TextView) convertView
                    .findViewById(R.id.tv_firewall_number);
            viewHolder.divider = convertView.findViewById(R.id.view_firewall_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FirewallMemberViewHolder) convertView.getTag();
        }
        // The listener and the tag are set again on every bind, because a recycled row's button
        // still carries the rule of the row it showed before.
        viewHolder.deleteButton.setOnClickListener(deleteClickListener);
        PatternRule contact = members.get(position);
        viewHolder.deleteButton.setTag(contact);
        String name = contact.getName();
        String number = contact.getPattern();
        // The divider is hidden only under the last row. With 3 members, positions 0 and 1 show it
        // and position 2 does not.
        if (position == members.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // An empty or null name shows the no_name string resource instead.
        if (TextUtils.isEmpty(name)) {
            viewHolder.nameText.setText(context.getString(R.string.no_name));
        } else {
            viewHolder.nameText.setText(name);
        }
        // A null pattern is written as an empty string, so a recycled row cannot keep the previous
        // row's number.
        if (number != null) {
            viewHolder.numberText.setText(number);
        } else {
            viewHolder.numberText.setText("");
        }
        return convertView;
    }

    static class FirewallMemberViewHolder {
        Button deleteButton;

        TextView nameText;

        TextView numberText;

        View divider;
    }
}
