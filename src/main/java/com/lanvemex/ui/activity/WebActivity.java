/*
 * Hosts a progress-showing WebView that loads the URL passed in the start intent and exposes
 * several Java objects to page script for sharing, calling, contacts, payments, recharge, app
 * downloads and clipboard copy. Bridge methods run off the UI thread, so each one either posts
 * work through handler or sends results back through loadUrlOnUiThread, which runs javascript:
 * URLs calling named page callbacks. Results also arrive as UCore events in onEvent, which turns
 * download states, share outcomes and contact requests into those same callbacks. currentPageUrl,
 * updated as pages start, is compared by host with the start URL before the call, contact and
 * download bridges act.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.huyingcall.youliao.R;
import com.lanvemex.bean.GamePackage;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.DownloadManagerHelper;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.contact2.Channel;
import com.lanvemex.contact2.UContact;
import com.lanvemex.contact2.Ware;
import com.lanvemex.task.ShareChannel;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.view.NoDoubleClickListener;
import com.lanvemex.ui.view.ProgressWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends TitleBaseActivity implements View.OnClickListener {
	private static final String TAG = "WebActivity";
	/**
	 * Created in initViews as a ProgressWebView; the progress and title callbacks rely on that
	 * concrete type.
	 */
	WebView webView;
	private String url;
	/**
	 * Volatile because onPageStarted and onCreate write it on the UI thread while bridge methods
	 * read it on the WebView's script thread.
	 */
	private volatile String currentPageUrl;
	private LinearLayout webViewContainer;
	/**
	 * Static, so the first instance to run initViews fixes this string and every later instance in
	 * the process reuses it unchanged.
	 */
	private static String defaultUserAgent ;
	/**
	 * Built during field initialisation, so it posts to the looper of the thread that created the
	 * activity, which the share bridge uses to leave the bridge thread.
	 */
	Handler handler = new Handler();
	/**
	 * Counts reloads after error code -8; nothing in this class resets it, so at most three such
	 * retries happen per activity instance.
	 */
	int errorRetryCount;

	/**
	 * Null context or empty URL makes this a no-op; NEW_TASK lets callers that are not activities
	 * start the page.
	 */
	public static void start(Context context, String ulr) {
		if (context == null || TextUtils.isEmpty(ulr)) {
			return;
		}
		Intent intent = new Intent(context, WebActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_url", ulr);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Retries only for error code -8 and only while fewer than three retries were made;
			// for example the third matching failure still reloads, the fourth does not.
			if (errorCode == -8 && errorRetryCount < 3
					&& !TextUtils.isEmpty(failingUrl)) {
				loadUrlOnUiThread(failingUrl);
				errorRetryCount++;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Records every page start, including redirects and in-page navigations, so
			// isTrustedPage compares against the page actually showing.
			currentPageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A tel: link is dialled instead of loaded: "tel:010-1234" drops four characters to
			// "010-1234" and removing dashes gives "0101234".
			if (url.startsWith("tel:")) {
				String number = url.substring(4).replaceAll("-", "");
				CallActivity.placeCall(WebActivity.this, null, number, false);
			} else {
				AppLogger.error(TAG, "webViewClient");
				view.loadUrl(url);
			}
			// Always claims the navigation, so the WebView never loads the URL itself; non-tel
			// links are reloaded explicitly into the same view.
			return true;
		}

	};
	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onCloseWindow(WebView view) {
			AppLogger.info(TAG, "onCloseWindow");
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value moves it, so a page that never reaches 100
			// keeps its bar visible.
			if (newProgress == 100) {
				ProgressWebView proView = (ProgressWebView) view;
				proView.hideProgress();
			} else {
				ProgressWebView proView = (ProgressWebView) view;
				proView.setProgess(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A null title keeps whatever initViews or the previous page set.
			if (title != null) {
				titleText.setText(title);
			}
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web;
	}

	/**
	 * 分享统计接口
	 * 
	 * @param channel
	 * @param isShare
	 */
	public void sendClientCallback(ShareChannel channel, boolean isShare) {
		// A null channel sends nothing. Otherwise, for example uid 5, channel value 9 and success
		// produce clientCallback('{"uid":5,"src":9,"isShare":"true"}'); the JSON sits inside
		// single quotes in the script, so a quote in any value would end the string early.
		if (channel != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("uid", PreferencesUtil.getUserNumber());
				jsonObject.put("src", channel.getValue());
				jsonObject.put("isShare", isShare ? "true" : "false");
				String res = jsonObject.toString();
				AppLogger.info(TAG, "res:" + res);
				loadUrlOnUiThread("javascript:clientCallback('" + res + "')");
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);

			}
		}
	}

	/**
	 * Exposed to page script under the name "share"; each method's four strings become a Channel
	 * with a one-item image list.
	 */
	public interface ShareInterface {
		/**
		 * 分享接口
		 */
		public void shareToQQZone(String title, String subTitle, String imgUrl,
				String url);

		public void shareToWXCricle(String title, String subTitle,
				String imgUrl, String url);

		public void shareToWXFriend(String title, String subTitle,
				String imgUrl, String url);

		public void shareToSina(String title, String subTitle, String imgUrl,
				String url);

		public void shareToQQ(String title, String subTitle, String imgUrl,
				String url);

		public void shareToContact(String title, String subTitle,
				String imgUrl, String url);
	}

	// 分享接口具体实现
	public ShareInterface shareInterface = new ShareInterface() {

		@Override
		@JavascriptInterface
		public void shareToWXFriend(final String title, final String subTitle,
				final String imgUrl, final String url) {
			// Posted to handler because bridge calls arrive on a WebView background thread, not
			// the thread that owns the activity's views.
			handler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(imgUrl);
					Channel channel = new Channel(
							ShareChannel.WX_SESSION.getValue(), subTitle,
							title, url, imgList, null);
					// The two WX channels are disabled before sharing; the other share methods
					// leave the Channel as constructed.
					channel.setEnabled(false);
					TaskManager.shareToWeChat(WebActivity.this, channel,
							TaskPage.WEB_ACTIVITY);
				}
			});
		}

		@Override
		@JavascriptInterface
		public void shareToWXCricle(final String title, final String subTitle,
				final String imgUrl, final String url) {
			AppLogger.info(TAG, "IMGuRL:" + imgUrl);
			handler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(imgUrl);
					Channel channel = new Channel(
							ShareChannel.WX_CIRCLE.getValue(), subTitle, title,
							url, imgList, null);
					channel.setEnabled(false);
					TaskManager.shareToWeChatCircle(WebActivity.this, channel,
							TaskPage.WEB_ACTIVITY);
				}
			});
		}

		@Override
		@JavascriptInterface
		public void shareToQQZone(final String title, final String subTitle,
				final String imgUrl, final String url) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(imgUrl);
					Channel channel = new Channel(ShareChannel.TENCENT
							.getValue(), subTitle, title, url, imgList, null);
					TaskManager.openPage(WebActivity.this, channel,
							TaskPage.WEB_ACTIVITY);
				}
			});
		}

		@Override
		@JavascriptInterface
		public void shareToSina(final String title, final String subTitle,
				final String imgUrl, final String url) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(imgUrl);
					Channel channel = new Channel(
							ShareChannel.SINA.getValue(), subTitle, title, url,
							imgList, null);
					// Unlike its siblings, this path opens the general share dialog with only
					// title and url; the Channel built above is not passed on.
					TaskManager.showShareDialog(WebActivity.this, title, url,
							TaskPage.WEB_ACTIVITY, false, false);
				}
			});
		}

		@Override
		@JavascriptInterface
		public void shareToQQ(final String title, final String subTitle,
				final String imgUrl, final String url) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(imgUrl);
					Channel channel = new Channel(
							ShareChannel.QQ.getValue(), subTitle, title, url,
							imgList, null);
					TaskManager.openPageForced(WebActivity.this, channel,
							TaskPage.WEB_ACTIVITY);
				}
			});
		}

		@Override
		@JavascriptInterface
		public void shareToContact(final String title, final String subTitle,
				final String imgUrl, final String url) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(imgUrl);
					Channel channel = new Channel(
							ShareChannel.SMS.getValue(), subTitle, title, url,
							imgList, null);
					TaskManager.openInvite(WebActivity.this, channel,
							TaskPage.WEB_ACTIVITY);
				}
			});
		}
	};

	/**
	 * Exposed to page script as "clientObj"; call, readContactData and the download path of IGame
	 * first check the current page's host.
	 */
	public interface ClientInterface {
		public void openAppPage(String uri);

		public void call(String number, String type);

		public void readContactData();

		public void showNumPrerogative(int wareId, int sellType, int sort,
				long expireTime, String wareName, String fee,
				String originalPrice, String currencyPrice,
				String originalCurrencyPrice, String desc, String imgUrl);

	}

	public ClientInterface clientInterface = new ClientInterface() {

		@Override
		@JavascriptInterface
		public void openAppPage(String uri) {
			AppLogger.info(TAG, "uri:" + uri);
			// No host check here: any page may ask AppLinkHandler to open an in-app link.
			AppLinkHandler.openAppLink(uri);
		}

		/*
		 * 
		 * @param ...类型 可选值{call_directlry 直拨, call_default 默认, callback 回拨}
		 * number 呼叫号码, type
		 */

		@Override
		@JavascriptInterface
		public void call(String number, String type) {
			// Reads currentPageUrl at call time, so a page navigated to a different host than the
			// start URL gets no call placed.
			if (!isTrustedPage(currentPageUrl)) {
				return;
			}
			AppLogger.info(TAG, "number:" + number);
			if (!TextUtils.isEmpty(number)) {
				// Empty or "call_default" type and any unrecognised type both go to startCall;
				// only "call_directlry" and "callback" pick other routes, and an empty number does
				// nothing.
				if (TextUtils.isEmpty(type) || type.equals("call_default")) {
					CallActivity.startCall(WebActivity.this, null, number);
				} else {
					// 直拨
					if (type.equals("call_directlry")) {
						CallActivity.placeCall(WebActivity.this, null, number,
								true);
					} else if (type.equals("callback")) {
						// 回拨
						CallBackActivity.startCallBack(number, null,
								WebActivity.this);
					} else {
						// 默认
						CallActivity.startCall(WebActivity.this, null, number);
					}
				}
			}
		}

		@Override
		@JavascriptInterface
		public void readContactData() {
			if (!isTrustedPage(currentPageUrl)) {
				return;
			}
			// Event 522 is the code onEvent answers by calling initTitleBar, which pushes contact
			// data back to the page through contactDatas.
			UCore.getInstance().notifyListeners(522, null);
		}

		@Override
		@JavascriptInterface
		public void showNumPrerogative(int wareId, int sellType, int sort,
				long expireTime, String wareName, String fee,
				String originalPrice, String currencyPrice,
				String originalCurrencyPrice, String desc, String imgUrl) {
			// All eleven script arguments are copied into a Ware passed as the serializable
			// "uware" extra; the two booleans select which payment mode PaymentActivity shows.
			Ware ware = new Ware();
			ware.setWareId(wareId);
			ware.setSellType(sellType);
			ware.setSort(sort);
			ware.setExpireTime(expireTime);
			ware.setWareName(wareName);
			ware.setFee(fee);
			ware.setOriginalPrice(originalPrice);
			ware.setCurrencyPrice(currencyPrice);
			ware.setOriginalCurrencyPrice(originalCurrencyPrice);
			ware.setDesc(desc);
			ware.setImgUrl(imgUrl);
			Intent intent = new Intent(WebActivity.this, PaymentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("uware", ware);
			intent.putExtra("isFeeStore", false);
			intent.putExtra("isShowNumPay", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Maps the numeric share type from events 506 and 507 to a ShareChannel; for example type 9
	 * with success reports the WX_SESSION channel with isShare "true". Types not listed send no
	 * callback.
	 */
	public void shareByType(int shareType, boolean isShareSuccess) {
		switch (shareType) {
		case 4:
			sendClientCallback(ShareChannel.SMS, isShareSuccess);
			break;
		case 6:
			sendClientCallback(ShareChannel.SINA, isShareSuccess);
			break;
		case 7:
			sendClientCallback(ShareChannel.TENCENT, isShareSuccess);
			break;
		case 8:
			sendClientCallback(ShareChannel.QQ, isShareSuccess);
			break;
		case 9:
			sendClientCallback(ShareChannel.WX_SESSION, isShareSuccess);
			break;
		case 10:
			sendClientCallback(ShareChannel.WX_CIRCLE, isShareSuccess);
			break;
		case 14:
			sendClientCallback(ShareChannel.TELL_CONTENT, isShareSuccess);
			break;
		default:
			break;
		}
	}

	/**
	 * eventObject must be a GamePackage or the cast throws; the status string becomes a one-item
	 * array sent to gameStatusCallback.
	 */
	private void notifyGameStatus(Object eventObject, String stutus) {
		GamePackage pakcage = (GamePackage) eventObject;
		String gamePackageName = pakcage.getPakcageName();
		JSONArray jsonArray = buildPackageStatusArray(gamePackageName, stutus);
		String res = jsonArray.toString();
		loadUrlOnUiThread("javascript:gameStatusCallback('" + res + "')");
		AppLogger.info(TAG, "------" + stutus);
	}

	private void notifyNumPrerogative(boolean flag) {
		// The boolean is quoted, so the page receives the string 'true' or 'false' rather than a
		// boolean.
		loadUrlOnUiThread("javascript:numPrerogativeCallback('" + flag + "')");
	}

	/**
	 * WebView calls must happen on the UI thread, so every script callback and retry goes through
	 * here; empty URLs are skipped and load failures are only logged.
	 */
	private void loadUrlOnUiThread(final String url) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(url)) {
					try {
						webView.loadUrl(url);
					} catch (Exception e) {
						AppLogger.error(TAG, e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * Returns true only when both URLs are non-empty and their hosts match ignoring case, e.g.
	 * start host "a.b" and page host "A.B"; a start URL without a host always yields false.
	 */
	private boolean isTrustedPage(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	public interface TelePhoneFeeProcessInterface {
		public void telePhoneFeeProcess();
	}
	
	public interface RechargeInterface {
		public void rechargeOnline();
	}

	/**
	 * Exposed as "iGame"; the page passes package names and receives status arrays through
	 * gameStatusCallback.
	 */
	public interface IGame {

		public void installApp(String packageName);

		public void checkAppStatus(String packageNames);

		/**
		 * Have or not the client to jump to browser or download directly
		 * 
		 * @param link
		 * @param isDownLoad
		 * @param isInBrower
		 * @param packageName
		 */
		public void jumpOrDownloadApk(String link, boolean isDownLoad,
				boolean isInBrower, String packageName);

		public void openApp(String packageName);
	}

	/**
	 * Exposed as "telePhoneFeeObj"; opens DurationListActivity with no page checks or arguments.
	 */
	TelePhoneFeeProcessInterface telePhoneFeeInterface = new TelePhoneFeeProcessInterface() {

		@Override
		@JavascriptInterface
		public void telePhoneFeeProcess() {
			AppLogger.verbose(TAG, " 剩余时长端口");
			Intent intent = new Intent();
			intent.setClass(WebActivity.this, DurationListActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Exposed as "rechargeObj"; opens RechargeActivity directly.
	 */
	RechargeInterface rechargeInterface = new RechargeInterface() {
		
		@Override
		@JavascriptInterface
		public void rechargeOnline() {
			AppLogger.verbose(TAG, "在线充值端口");
			startActivity(new Intent(WebActivity.this, RechargeActivity.class));
		}
	};

	IGame gameInterface = new IGame() {

		@Override
		@JavascriptInterface
		public void installApp(String packageName) {
			DownloadManagerHelper.getInstance()
					.installDownloadedApk(packageName);
		}

		@Override
		@JavascriptInterface
		public void checkAppStatus(String packageNames) {
			// Expects a JSON array of objects such as [{"packageName":"p"}] and answers with
			// [{"packageName":"p","status":s}], s coming from DownloadManagerHelper.getStatus. A
			// null argument sends nothing; bad JSON or an item lacking packageName throws
			// JSONException, so no callback is sent at all.
			if (packageNames != null) {
				try {
					JSONArray packageArray = new JSONArray(packageNames);
					JSONArray un_undownLoadArray = new JSONArray();
					DownloadManagerHelper helper = DownloadManagerHelper
							.getInstance();
					String status;
					String pakckgName;
					// check game status
					for (int i = 0; i < packageArray.length(); i++) {
						JSONObject object = (JSONObject) packageArray.get(i);
						pakckgName = object.getString("packageName");
						status = helper.getStatus(pakckgName);
						// Order of the reply matches the order of the request.
						un_undownLoadArray.put(buildStatusObject(pakckgName,
								status));
					}
					String res = un_undownLoadArray.toString();
					loadUrlOnUiThread("javascript:gameStatusCallback('" + res
							+ "')");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Create JSONObject holding the package name and its status
		 * 
		 * @param packageName
		 * @param status
		 * @return
		 */
		private JSONObject buildStatusObject(String packageName, String status) {
			JSONObject object = new JSONObject();
			try {
				object.put("packageName", packageName);
				object.put("status", status);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		@JavascriptInterface
		public void jumpOrDownloadApk(String link, boolean isDownLoad,
				boolean isInBrower, String packageName) {
			if (!isTrustedPage(currentPageUrl)) {
				return;
			}
			// isInBrower wins when both flags are set; when neither is set nothing happens.
			if (isInBrower) {
				AppLinkHandler.openInBrowser(WebActivity.this, link);
			} else if (isDownLoad) {
				// packageName must be non-null on this path; trimming keeps the status key
				// identical to the name the download is stored under.
				packageName = packageName.trim();

				// notify status to (download)
				JSONArray jsonArray = buildPackageStatusArray(packageName,
						"DOWNLOADING");
				String res = jsonArray.toString();
				loadUrlOnUiThread("javascript:gameStatusCallback('" + res + "')");

				DownloadManagerHelper.getInstance().download(link, packageName);
			}

		}

		@Override
		@JavascriptInterface
		public void openApp(String packageName) {
			DownloadManagerHelper helper = DownloadManagerHelper.getInstance();
			packageName = packageName.trim();
			// Launch happens only when the trimmed name is installed; otherwise the call is
			// silently ignored.
			if (helper.isPackageInstalled(packageName)) {
				helper.launchApp(packageName);
			}
		}

	};

	/**
	 * Always returns a one-element array; a JSONException from put still yields the array, holding
	 * whatever fields were set before it.
	 */
	private JSONArray buildPackageStatusArray(
			String packageName, String status) {
		JSONArray packageStatusJsonArray = new JSONArray();
		JSONObject packageStatusjsonObject = new JSONObject();
		try {
			packageStatusjsonObject.put("packageName", packageName);
			packageStatusjsonObject.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		packageStatusJsonArray.put(packageStatusjsonObject);
		return packageStatusJsonArray;

	}

	/**
	 * Exposed as "duiba_app"; only copyCode does work in the instance below.
	 */
	public interface DuiBa_App {

		public void login();

		public void localRefresh(String url);

		public void copyCode(String code);

	}

	DuiBa_App duibaInterface = new DuiBa_App() {

		@Override
		@JavascriptInterface
		public void login() {
		}

		@Override
		@JavascriptInterface
		public void localRefresh(String url) {
		}

		@Override
		@JavascriptInterface
		public void copyCode(String code) {
			// Copies the code to the clipboard and shows it in the toast text.
			CommonUtils.copyToClipboardWithToast(WebActivity.this, code,
					"已复制，券码为：" + code);
		}
	};

	/**
	 * Extends the WebView's current agent with " huying ", the version name, a dot and the
	 * channel, e.g. "X" becomes "X huying <version>.<channel>".
	 */
	private void appendUserAgent() {
		String userAgentString = webView.getSettings().getUserAgentString();
		userAgentString = userAgentString + " huying "+AppInfo.getVersionName()+"."+AppInfo.getChannel();
		webView.getSettings().setUserAgentString(userAgentString);
		AppLogger.info(TAG, webView.getSettings().getUserAgentString());
	}
	
	

	@Override
	public void onEvent(Object before, int event, Object eventObject) {
		switch (event) {

		// Codes 430 and 433 both report UNDOWNLOAD, 431 INSTALLED and 432 DOWNLOADED, each for the
		// package carried in eventObject; null objects are ignored.
		case 430:
			if (eventObject != null) {
				notifyGameStatus(eventObject,
						"UNDOWNLOAD");
			}
			break;

		case 431:
			if (eventObject != null) {
				notifyGameStatus(eventObject,
						"INSTALLED");
			}
			break;

		case 432:
			if (eventObject != null) {
				notifyGameStatus(eventObject,
						"DOWNLOADED");
			}
			break;

		case 433:
			if (eventObject != null) {
				notifyGameStatus(eventObject,
						"UNDOWNLOAD");
			}
			break;
		case 434:
			if (eventObject != null) {
				// Event 434 must carry a Boolean; unboxing a different type throws.
				notifyNumPrerogative((boolean) eventObject);
			}
			break;

		case 506:
			if (eventObject != null) {
				// Events 506 and 507 carry the share type as an Integer; 506 reports success, 507
				// failure.
				shareByType((int) eventObject, true);

			}
			break;

		case 507:
			if (eventObject != null) {
				shareByType((int) eventObject, false);
			}
			break;

		// Sent both by readContactData and by any other UCore sender using 522; it pushes the
		// contact list to the page.
		case 522:
			initTitleBar();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		// Cleared so the title shows nothing until onReceivedTitle supplies one.
		titleText.setText("");
		leftButton.setVisibility(View.VISIBLE);
		rightText.setText(R.string.activity_web_close);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		// Back on the title bar walks WebView history first and closes the activity only when no
		// history is left, matching onKeyDown.
		leftButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		// Built in code rather than in the layout, so onDestroy can remove it from
		// webViewContainer before destroying it.
		webView = new ProgressWebView(this);
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewParams);
		webViewContainer = (LinearLayout) findViewById(R.id.ll_web_view);
		webViewContainer.addView(webView);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		// 允许页面内弹出窗口
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 按需启用插件
		if (Build.VERSION.SDK_INT > 8) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setLongClickable(true);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// Must run before defaultUserAgent is computed below, since that value is taken from the
		// already-extended agent.
		appendUserAgent();
		
		// Each object becomes a global of the given name in page script; only methods marked
		// @JavascriptInterface are reachable on newer platforms.
		webView.addJavascriptInterface(shareInterface, "share");
		webView.addJavascriptInterface(telePhoneFeeInterface, "telePhoneFeeObj");
		webView.addJavascriptInterface(rechargeInterface, "rechargeObj");
		
		webView.addJavascriptInterface(gameInterface, "iGame");
		webView.addJavascriptInterface(clientInterface, "clientObj");
		webView.addJavascriptInterface(duibaInterface, "duiba_app");
	
		
		// Only the first instance computes the string, appending a fixed suffix to the extended
		// agent; e.g. "X huying <version>.<channel>" becomes that plus " Duiba/1.0.7", and later
		// instances reuse it.
		if (defaultUserAgent == null ){
			defaultUserAgent= webView.getSettings().getUserAgentString()+" Duiba/1.0.7";
		}
		webView.getSettings().setUserAgentString(defaultUserAgent);
		
		// handle download event
		webView.setDownloadListener(new WebViewDownLoadListener());
	}

	/**
	 * WebViewDownLoadListener class handle all kinds of download request
	 */
	private class WebViewDownLoadListener implements DownloadListener {
		/**
		 * Downloads are not handled in the WebView: the URL is handed to whatever app answers
		 * ACTION_VIEW, and a failure to start one is only printed.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			if (!TextUtils.isEmpty(url)) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void registerListener() {
		// Registers this activity with UCore so onEvent receives download, share and contact
		// events.
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListener() {
		UCore.getInstance().removeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The close text always finishes; the left-button case goes back in history when possible,
	 * else finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			finish();
			break;
		case R.id.btn_title_left:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// webView must already exist here, since it is created in initViews; currentPageUrl starts
		// as the start URL so host checks pass before the first onPageStarted.
		if (getIntent() != null) {
			url = getIntent().getStringExtra("key_url");
			AppLogger.info(TAG, "url:" + url);
			currentPageUrl = url;
			webView.loadUrl(url);
		}

	}

	/**
	 * Despite its name, sends the visible contacts to the page's contactDatas function; an empty
	 * or null list sends nothing.
	 */
	public void initTitleBar() {
		List<UContact> list = ContactManager.getInstance().getVisibleContacts();
		if (list != null && list.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			try {
				JSONObject jsonObject;

				for (UContact contact : list) {
					jsonObject = new JSONObject();

					String name = contact.getName();
					// Single quotes are removed because the JSON is wrapped in quotes inside the
					// javascript: URL; for example a name "a'b" is sent as "ab".
					if (!TextUtils.isEmpty(name) && name.contains("'")) {
						name = name.replace("'", "");
					}
					String huyingNumber = contact.getUNumber();
					if (!TextUtils.isEmpty(huyingNumber)
							&& huyingNumber.contains("'")) {
						huyingNumber = huyingNumber.replace("'", "");
					}

					String mobileNumber = contact.getPhoneNumber();
					if (!TextUtils.isEmpty(mobileNumber)
							&& mobileNumber.contains("'")) {
						mobileNumber = mobileNumber.replace("'", "");
					}
					// String.valueOf turns the first letter into text so the same quote stripping
					// applies.
					String firstLetter = String.valueOf(contact.getFirstLetter());
					if (!TextUtils.isEmpty(firstLetter)
							&& firstLetter.contains("'")) {
						firstLetter = firstLetter.replace("'", "");
					}
					jsonObject.put("name", name);
					jsonObject.put("huying_number", huyingNumber);
					jsonObject.put("phone", mobileNumber);
					jsonObject.put("first_py", firstLetter);
					jsonArray.put(jsonObject);
				}
				String res = jsonArray.toString();
				AppLogger.info(TAG, "res:" + res);
				loadUrlOnUiThread("javascript:contactDatas('" + res + "')");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The start URL is tested with contains, so a match anywhere in it triggers the
			// surplus time reload.
			if (url.contains("duiba")) {
				UserBusinessManager.loadSurplusTimeByType(null);
			} 
			// Detached from its container before destroy so the view tree no longer holds the
			// destroyed WebView.
			webViewContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back walks WebView history first; only with no history left does the key reach the
		// default handling, which normally closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	
	
}
