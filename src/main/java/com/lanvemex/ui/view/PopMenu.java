package com.lanvemex.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvemex.ui.adapter.ItemListAdapter;

/**
 * Drop-down menu under an anchor view. A tap passes the item's key, not its row, as the position
 * to the listener, then closes the menu.
 */
public class PopMenu implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private final Activity activity;
    private final ItemListAdapter<?> adapter;
    private final AdapterView.OnItemClickListener itemClickListener;
    private final PopupWindow popupWindow;

    public PopMenu(Activity activity, ItemListAdapter<?> adapter, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.adapter = adapter;
        this.itemClickListener = listener;
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.WHITE);
        int width = (int) (160 * activity.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(listView, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    public void show(View anchor, boolean alignRight) {
        show(anchor, alignRight, false);
    }

    /** alignRight lines the menu's right edge up with the anchor's; dim darkens the screen behind. */
    public void show(View anchor, boolean alignRight, boolean dim) {
        int x = alignRight ? anchor.getWidth() - popupWindow.getWidth() : 0;
        popupWindow.showAsDropDown(anchor, x, 0);
        if (dim)
            setWindowAlpha(0.7f);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        if (itemClickListener != null)
            itemClickListener.onItemClick(parent, view, (int) adapter.getItemId(position), id);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }
}
