/*
 * Accumulates recommended contacts from paged server replies into the activity's shared
 * recommendList. It requests the next page while pages come back full, and refreshes the list when
 * paging ends or a reply is invalid.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.RecommendItem;
import com.lanvemex.http.result.RecommendResult;

import java.util.List;

class AddLocalFriendsCallback extends CallbackListener {
	final int pageIndex;
	final AddLocalFriendsActivity activity;
	AddLocalFriendsCallback(AddLocalFriendsActivity parent, int pageIndex) {
		this.activity = parent;
		this.pageIndex = pageIndex;
	}

	public void handleRecommendResult(RecommendResult result) {
		if (result != null && result.isValid()) {
			List<RecommendItem> localList = result.getItem();
			if (localList != null) {
				activity.recommendList.addAll(localList);
			}
			// 未取完 查下一页
			if (localList != null && localList.size() >= 200) {
				// This runs only when the page held 200 or more items. For example, 200 items on
				// page 3 requests page 4, while 150 items ends paging in the else branch.
				activity.loadRecommendPage(pageIndex + 1);
			} else {
				// 取完
				activity.hideLoading();
				activity.refreshRecommendList(activity.recommendList);
			}
		} else {
			// 发生错误
			activity.refreshRecommendList(activity.recommendList);
			activity.hideLoading();
			ToastUtil.showMessageRes(R.string.activity_localfriends_loading_fail);
		}
	}

	@Override
	public void onSuccess(Object data) {
	    handleRecommendResult((RecommendResult)data);
	}
}
