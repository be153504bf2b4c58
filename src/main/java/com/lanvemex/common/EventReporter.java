/*
 * Static statistics entry point in which every lifecycle, page, session, click and count hook has
 * an empty body. The report helpers only build a string map and hand it to onEventMap, and
 * reportCheckTask goes through onLog; both of those are also empty. As shown, calling any method
 * here records nothing, and the only observable effects are the map building and the page lookup
 * in the report helpers.
 */
package com.lanvemex.common;

import android.content.Context;

import com.lanvemex.task.TaskPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件入口，多数方法为空实现
 */
public class EventReporter {

	/**
	 * Empty; no setup happens, so the other hooks need no prior call.
	 */
	public static void init() {
	}

	public static void onClear(Context context) {
	}
	
	public static void flush() {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Empty; the interval value is ignored.
	 */
	public static void setSessionInterval(Context context, int second) {
	}

	public static void setLevel(int level) {
	}

	public static void onLoad(Context context) {
	}

	public static void onUnload(Context context) {
	}

	public static void onCreate(Context context) {
	}

	public static void onRestart(Context context) {
	}

	public static void onWarning(Context context, String message) {
	}

	public static void onWarning(Context context, TaskPage page, String message) {
	}

	public static void onEvent(Context context, TaskPage page, String evt) {
	}

	public static void onClick(Context context, String evt, String value) {
	}

	public static void onRechargeClick(Context context) {
	}

	public static void onYingbiFaqClick(Context context) {
	}

	public static void onFailure(Context context, String tag) {
	}

	public static void onNotice(Context context, String tag) {
	}

	public static void onMark(Context context, String tag) {
	}

	public static void onTrack(Context context, String page) {
	}

	public static void onDestroy(Context context) {
	}

	public static void onStart(Context context) {
	}

	public static void onStop(Context context) {
	}

	public static void onReset(Context context) {
	}

	public static void onEventCount(Context context, String evt, int count) {
	}

	/**
	 * Every report helper except reportCheckTask funnels into this empty method, so an
	 * implementation here would receive all of their maps.
	 */
	public static void onEventMap(Context context, String evt, Map<String, String> map) {
	}

	public static void onEventTwo(Context context, String eventName, String key, String value) {
	}

	/**
	 * The only hook without a Context parameter; empty like the rest.
	 */
	public static void onEventRecord(String eventName, String key, String value, int count) {
	}

	public static void onLog(Context context, String evt) {
	}

	public static void onSessionStart(Context context, String tag) {
	}

	public static void onSessionEnd(Context context, String tag) {
	}

	/**
	 * Builds a two-entry map holding the page's toString value and the result under event
	 * e_sina_share. A null page throws NullPointerException before onEventMap is reached.
	 */
	public static void reportSinaShare(Context context, TaskPage page, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("位置", page.toString());
		map.put("任务结果", result);
		onEventMap(context, "e_sina_share", map);
	}

	/**
	 * Same map shape as reportSinaShare, under event e_qq_share.
	 */
	public static void reportQqShare(Context context, TaskPage page, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("位置", page.toString());
		map.put("任务结果", result);
		onEventMap(context, "e_qq_share", map);
	}

	/**
	 * Same map shape, under event e_qq_zone_share.
	 */
	public static void reportQzoneShare(Context context, TaskPage page, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("位置", page.toString());
		map.put("任务结果", result);
		onEventMap(context, "e_qq_zone_share", map);
	}

	/**
	 * Same map shape, under event e_wx_circle_share.
	 */
	public static void reportWxCircleShare(Context context, TaskPage page, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("位置", page.toString());
		map.put("任务结果", result);
		onEventMap(context, "e_wx_circle_share", map);
	}

	/**
	 * Same map shape, under event e_wx_fri_share.
	 */
	public static void reportWxFriendShare(Context context, TaskPage page, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("位置", page.toString());
		map.put("任务结果", result);
		onEventMap(context, "e_wx_fri_share", map);
	}

	/**
	 * Same map shape, under event e_sms_tell.
	 */
	public static void reportSmsShare(Context context, TaskPage page, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("位置", page.toString());
		map.put("任务结果", result);
		onEventMap(context, "e_sms_tell", map);
	}

	/**
	 * Same map shape, under event e_sms_invite.
	 */
	public static void reportSmsInvite(Context context, TaskPage page, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("位置", page.toString());
		map.put("任务结果", result);
		onEventMap(context, "e_sms_invite", map);
	}

	/**
	 * Only the result entry is included, since there is no page argument.
	 */
	public static void reportWxAuth(Context context, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("任务结果", result);
		onEventMap(context, "e_wx_auth", map);
	}

	/**
	 * Only the result entry is included, under event e_sign.
	 */
	public static void reportSign(Context context, String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("任务结果", result);
		onEventMap(context, "e_sign", map);
	}

	/**
	 * Sent through onLog with no map, unlike the other report helpers.
	 */
	public static void reportCheckTask(Context context) {
		EventReporter.onLog(context, "e_check_task");
	}
}
