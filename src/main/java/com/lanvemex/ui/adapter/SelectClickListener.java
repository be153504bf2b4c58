/*
 * In select mode, toggles one image-wall cell in the adapter's selection, keyed by basePath + "/"
 * + file name. It then passes the selection to UCore listeners with code 587. Outside select mode
 * a tap does nothing.
 */
package com.lanvemex.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;

class SelectClickListener implements OnClickListener {
	final ImageWallAdapter adapter;
	final int position;

	SelectClickListener(ImageWallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.selectMode) {
			if (adapter.selectedItems.contains(adapter.basePath + "/" + adapter.paths.get(position))) {
				adapter.deselectItem(adapter.basePath + "/" + adapter.paths.get(position), true);
			} else {
				// A size above 2 means three are already chosen, so a fourth is refused with a
				// toast and no event is sent.
				if (adapter.selectedItems.size() > 2) {// 最多只能选择3张图片
					ToastUtil.showMessage(adapter.context2.getString(R.string.toast_select_pic));
					return;
				}
				adapter.selectItem(adapter.basePath + "/" + adapter.paths.get(position), true);
			}
			UCore.getInstance().notifyListeners(587, adapter.selectedItems);
		}
	}
}
