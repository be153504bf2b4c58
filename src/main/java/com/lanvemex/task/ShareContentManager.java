/*
 * Supplies the text, image URL and link for each share target as Channel objects. Most getters
 * first look in shareCache under the channel's key and, when there is no entry or its subtitle is
 * empty, build a default from string resources through buildShareContent. Some getters then edit
 * the subtitle in place, appending the invite-code text or filling in the user's number. The
 * instance is a singleton created lazily, and reset drops both the cache and the instance.
 */
package com.lanvemex.task;

import android.content.Context;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.Channel;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareContentManager {
	/**
	 * Created eagerly; getInstance builds a new one only after reset has set this to null.
	 */
	private static ShareContentManager instance = new ShareContentManager();
	public static int shareType;
	public static int TYPE_ONE = 1;
	public static int TYPE_TWO = 2;

	public static Channel shareContent;

	/**
	 * Keyed by ShareChannel values, plus the literal "lotteryshare" that getLotteryShareContent
	 * reads.
	 */
	private HashMap<String, Channel> shareCache = new HashMap<String, Channel>();

	private Context context;

	private ShareContentManager() {
		context = UApplication.getInstance();
	}

	/**
	 * Maps share fields onto Channel slots: content becomes the subtitle, the image URL becomes
	 * the only element of the tags list, and the target URL is stored as the icon. Code that reads
	 * these Channels has to use the same mapping.
	 */
	private Channel buildShareContent(String title, String content,
			String imageurl, String targeturl) {
		Channel shareContent = new Channel();
		shareContent.setTitle(title);
		shareContent.setSubtitle(content);
		ArrayList<String> tags = new ArrayList<String>();
		tags.add(imageurl);
		shareContent.setTags(tags);
		shareContent.setIcon(targeturl);
		return shareContent;
	}

	/**
	 * Synchronized so that two threads calling after reset cannot build two instances.
	 */
	public static synchronized ShareContentManager getInstance() {
		if (instance == null) {
			instance = new ShareContentManager();
		}
		return instance;
	}

	public static void setShareType(int type) {
		shareType = type;
	}

	public static int getShareType() {
		return shareType;
	}

	// 新浪分享
	public Channel getSinaShareContent() {
		Channel cache = shareCache.get(ShareChannel.SINA.getValue());
		String defaultImgUrl = context
				.getString(R.string.share_hide_download_url);
		// A cached entry whose subtitle is empty counts as missing and is replaced by the default
		// instead of being shared as blank text.
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle())) {
			String title = "";
			String content = context
					.getString(R.string.friends_share_sina_default_content);
			String imageUrl = context
					.getString(R.string.friends_share_to_sina_imageturl);
			String targetUrl = defaultImgUrl;
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}

		return cache;
	}

	// 抽奖分享
	public Channel getLotteryShareContent() {
		// Uses the Sina resources for its default but its own cache key, so a cached Sina entry
		// does not affect it.
		Channel cache = shareCache.get("lotteryshare");
		String defaultImgUrl = context
				.getString(R.string.share_hide_download_url);
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle())) {
			String title = "";
			String content = context
					.getString(R.string.friends_share_sina_default_content);
			String imageUrl = context
					.getString(R.string.friends_share_to_sina_imageturl);
			String targetUrl = defaultImgUrl;
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}

		return cache;
	}

	// QQ空间分享
	public Channel getQzoneShareContent() {
		Channel cache = shareCache.get(ShareChannel.QQ.getValue());
		String defaultImgUrl = context
				.getString(R.string.share_hide_download_url);
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle())) {
			String title = context
					.getString(R.string.friends_share_to_qzone_title);
			String content = context
					.getString(R.string.friends_share_to_qzone_content);
			String imageUrl = context
					.getString(R.string.friends_share_to_qzone_imageurl);
			String targetUrl = defaultImgUrl;
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}
		// The check stops repeat calls from appending the code again when the same cached Channel
		// is returned; a freshly built default gets it appended once.
		if (!cache.getSubtitle().contains("邀请码")) {
			cache.setSubtitle(cache.getSubtitle()
					+ CommonUtils.getInviteCodeText());
		}

		return cache;
	}

	// 微信对话分享
	public Channel getWxSessionShareContent() {
		Channel cache = shareCache.get(ShareChannel.WX_SESSION.getValue());
		// Both WeChat getters take their link from the same circle target-URL resource and use the
		// same image resource.
		String defaultTargetUrl = context
				.getString(R.string.friends_share_wx_circle_targeturl);
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle())) {
			String title = context
					.getString(R.string.friends_share_to_wx_session_title);
			String content = context
					.getString(R.string.friends_share_wx_session_content);
			String imageUrl = context
					.getString(R.string.friends_share_to_wx_imageturl);
			String targetUrl = defaultTargetUrl;
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}

		return cache;
	}

	// 朋友圈分享
	public Channel getWxCircleShareContent() {
		Channel cache = shareCache.get(ShareChannel.WX_CIRCLE.getValue());
		String defaultTargetUrl = context
				.getString(R.string.friends_share_wx_circle_targeturl);
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle())) {
			String title = context
					.getString(R.string.friends_share_to_wx_circle_title);
			String content = context
					.getString(R.string.friends_share_wx_circle_content);
			String imageUrl = context
					.getString(R.string.friends_share_to_wx_imageturl);
			String targetUrl = defaultTargetUrl;
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}

		return cache;
	}

	// 短信分享通讯录好友
	public Channel getSmsShareContent() {
		Channel cache = shareCache.get(ShareChannel.SMS.getValue());
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle())) {
			String title = "";
			String content = context
					.getString(R.string.friends_share_sms_default_content);
			String imageUrl = "";
			String targetUrl = context
					.getString(R.string.friends_share_hide_download_turl);
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}
		if (!cache.getSubtitle().contains("邀请码")) {
			cache.setSubtitle(cache.getSubtitle()
					+ CommonUtils.getInviteCodeText());
		}
		return cache;
	}

	// 带上号码的短信分享
	public Channel getSmsNoticeShareContent() {
		Channel cache = shareCache.get(ShareChannel.TELL_CONTENT.getValue());
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle())) {
			String title = "";
			String content = context
					.getString(R.string.friends_share_sms_default_tell_content);
			String imageUrl = "";
			String targetUrl = context
					.getString(R.string.friends_share_hide_download_turl);
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}
		// Replaces every {number} placeholder with the stored user number; once a cached Channel
		// has been filled, later calls find no placeholder and leave it unchanged.
		cache.setSubtitle(cache.getSubtitle().replace("{number}", PreferencesUtil.getUserNumber()));

		return cache;
	}

	//订票分享微信好友
	public Channel getOrderTicketWxShareContent() {
		// Skips the cache entirely, so each call returns a new Channel built from the order-ticket
		// resources.
		String defaultTargetUrl = context
				.getString(R.string.order_ticket_share_url);
		String title = context
				.getString(R.string.order_ticket_share_wx_title);
		String content = context
				.getString(R.string.order_ticket_share_wx_desc);
		String imageUrl = context
				.getString(R.string.friends_share_to_wx_imageturl);
		String targetUrl = defaultTargetUrl;
		return buildShareContent(title, content, imageUrl, targetUrl);
	}

	//订票分享短信好友
	public Channel getOrderTicketSmsShareContent() {
		Channel cache = new Channel();
		if (cache != null) {
			String title = "";
			String content = context
					.getString(R.string.order_ticket_share_sms_content);
			String imageUrl = "";
			String targetUrl = "";
			// Only the content comes from a resource; title, image URL and target URL are all
			// empty strings.
			cache = buildShareContent(title, content, imageUrl, targetUrl);
		}

		return cache;
	}

	/**
	 * Clears the cache and nulls the singleton, so the next getInstance call builds a fresh
	 * manager; code still holding this instance sees an empty cache.
	 */
	public void reset() {
		if (shareCache != null) {
			shareCache.clear();
		}

		instance = null;
	}

}
