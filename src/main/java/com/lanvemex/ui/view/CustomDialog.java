/*
 * Builds and shows the app's themed dialogs through static factory methods. Each factory inflates
 * a layout into a new CustomDialog, looks up views in that tree, sets texts, visibility and click
 * listeners, sets the cancel behaviour and calls show() before returning the dialog. The layout is
 * inflated in the constructor, so factories can configure views through getContentView() before
 * show(); the first show() runs onCreate, which installs that view and, for full-screen instances,
 * stretches the window. Several alert variants only fill fixed defaults into showAlertFull, and
 * showListDialog forwards to showTitledListDialog. Many factories return null when the context is
 * an Activity that is finishing, so callers must allow for a null result.
 */
package com.lanvemex.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.image.RoundedBitmapTransformation;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.ui.adapter.ItemListAdapter;
import com.lanvemex.ui.adapter.ListSelectDialogAdapter;

import java.util.List;

/**
 * 自定义全局dialog
 * 1.详细实现 {@link #showAlertFull(Context, String, String, int, boolean, String, String, int, int, String, android.view.View.OnClickListener, String, android.view.View.OnClickListener, boolean, boolean, boolean, android.widget.CompoundButton.OnCheckedChangeListener, String)
 * } <br>
 * 2.简单的实现 {@link #showAlertSimple(Context, String, String, int, String, android.view.View.OnClickListener, String, android.view.View.OnClickListener, boolean)
 * } <br>
 * 3.信息提示框 {@link #showMessage(Context, String, String)} <br>
 * 4.带输入框的dialog {@link #showCenteredAlert(Context, String, String, String, int, int, String, android.view.View.OnClickListener, String, android.view.View.OnClickListener)
 * } <br>
 * 5.更新的dialog {@link #showUpdate(Context, String, String, String, String, android.view.View.OnClickListener, String, android.view.View.OnClickListener, android.view.View.OnClickListener, boolean)
 * } <br>
 * 6.选择界面(整体点击) {@link #showSelectList(Context, String, List, android.widget.AdapterView.OnItemClickListener, boolean, String, android.view.View.OnClickListener, String, android.view.View.OnClickListener, boolean, android.widget.CompoundButton.OnCheckedChangeListener)
 * } <br>
 * 7.国际电话dialog {@link #showInternationalCall(Context, String, String, String, android.view.View.OnClickListener, android.view.View.OnClickListener, boolean)
 * } <br>
 * 8.分享dialog {@link #showShareDialog(Context, boolean, boolean)} <br>
 * 9.dialog中嵌套listview {@link #showTitledListDialog(Context, String, ItemListAdapter, android.widget.AdapterView.OnItemClickListener, String, android.view.View.OnClickListener, String, android.view.View.OnClickListener, boolean, int)}
 * <br>
 */

public class CustomDialog extends Dialog {
	private static boolean showing = false;
	private static CustomDialog currentDialog = null;
	/** 分享资源 */
	static ShareContentManager shareManager = null;
	static int dialogCount = 0;
	/**
	 * Static and shared by all instances: each constructor overwrites it with its own context's
	 * Resources, so it always holds those of the most recently constructed dialog.
	 */
	private static Resources resources;
	/**
	 * Set by showShareDialog to the context it was called with; it stays set after that dialog
	 * closes until the next showShareDialog call replaces it.
	 */
	private static Context shareContext = null;
	/**
	 * Root of the layout inflated in the constructor; factories look up child views in it before
	 * show(), and onCreate installs it as the dialog's content.
	 */
	private View contentView = null;
	/**
	 * When true, onCreate stretches the window to match the parent in both directions; only the
	 * three-argument constructor sets it.
	 */
	private boolean fullScreen = false;
	/**
	 * Context this instance was built with, kept per dialog, unlike the static resources field,
	 * which later dialogs overwrite.
	 */
	private Context context;

	/**
	 * 根据布局id返回dialog
	 * 
	 * @param context
	 * @param viewId
	 *            布局id
	 */
	public CustomDialog(Context context, int viewId) {
		// Every instance uses the CustomDialogTheme style. The layout is inflated immediately with
		// no parent, so getContentView() works before show(), and the root's own layout_
		// attributes from XML are not applied at this point.
		super(context, R.style.CustomDialogTheme);
		// Overwrites the shared static field, so code reading it through an older dialog sees this
		// context's Resources.
		resources = context.getResources();
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);// 绑定布局
		contentView = inflater.inflate(viewId, null);
	}

	/**
	 * 根据布局id返回dialog
	 * 
	 * @param context
	 * @param viewId
	 *            布局id
	 * @param fullScreen
	 *            是否把自己全屏
	 */
	public CustomDialog(Context context, int viewId, boolean fullScreen) {
		// Same steps as the two-argument constructor, plus recording fullScreen for onCreate.
		super(context, R.style.CustomDialogTheme);
		resources = context.getResources();
		this.context = context;
		this.fullScreen = fullScreen;
		LayoutInflater inflater = LayoutInflater.from(context);// 绑定布局
		contentView = inflater.inflate(viewId, null);
	}

	/**
	 * 显示个人中心的提示dialog
	 * 
	 * @param viewId
	 * @param context
	 * @return
	 */
	public static CustomDialog showPersonalInfoTips(int viewId, Context context) {
		// When the context is an Activity that is already finishing, returns null without building
		// anything, because showing a dialog on a window that is going away can fail. A
		// non-Activity context skips this check.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		// Built full-screen, so onCreate stretches its window to the parent's size.
		CustomDialog dialog = new CustomDialog(context, viewId, true);
		View contentView = dialog.getContentView();
		ImageView btnKnown = (ImageView) contentView
				.findViewById(R.id.personal_info_tips_known);
		// The known image is the only view wired here. Cancelability is left at the Dialog
		// default, so the back key can still cancel it.
		btnKnown.setOnClickListener(new DismissClickListenerB(dialog));
		dialog.show();
		return dialog;
	}

	/**
	 * 显示一键拨号的欢迎对话框
	 * 
	 * @param context
	 * @return
	 */
	public static CustomDialog showWelcome(Context context) {
		// Same finishing-Activity check; callers get null in that case and must not call methods
		// on the result.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialog dialog = new CustomDialog(context,
				R.layout.one_key_dial_welcome, true);
		View contentView = dialog.getContentView();
		ImageView btnKnown = (ImageView) contentView
				.findViewById(R.id.one_key_dial_welcome_known);
		// Wired with DismissClickListenerC and the dialog, whereas showPersonalInfoTips uses
		// DismissClickListenerB.
		btnKnown.setOnClickListener(new DismissClickListenerC(dialog));
		dialog.show();
		return dialog;
	}

	/**
	 *对话框 购买套餐
	 * 
	 * @param context
	 * @param listener
	 * @param cancle
	 *            是否可以取消
	 * @return
	 */
	public static CustomDialog showPackagesDialog(Context context,
			android.view.View.OnClickListener listener, boolean cancle) {
		// A finishing Activity yields null here as well, so any caller that dismisses the returned
		// dialog must check it first.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_packages);
		View View = dialog.getContentView();
		ImageView imageView = (ImageView) View.findViewById(R.id.iv_sign_banner);
		ImageView cancel = (ImageView) View.findViewById(R.id.iv_close_sign_dialog);
		cancel.setOnClickListener(new DismissClickListener(dialog));
		Button btnSure = (Button) View.findViewById(R.id.btn_ok);
		TextView tvTitle = (TextView) View.findViewById(R.id.tv_title);
		tvTitle.setText("是否购买\"每月畅打套餐\"?");
		// The confirm button is bound to a SendOrderSmsClickListener built from this dialog and
		// the given context.
		btnSure.setOnClickListener(new SendOrderSmsClickListener(dialog, context));
		// Both flags take the same value, so cancle=false blocks the back key and outside touches
		// alike, leaving only the close image and the confirm button to act on.
		dialog.setCanceledOnTouchOutside(cancle);
		dialog.setCancelable(cancle);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示只有列表的dialog
	 * 
	 * @param context
	 * @param adapter
	 *            list适配器
	 * @param clickListener
	 *            list点击事件
	 * @param isCancelable
	 *            点击外部能否取消
	 * @param width
	 *            dialog宽度值
	 * @return
	 */
	public static CustomDialog showAdapterDialog(Context context,
			ItemListAdapter adapter, OnItemClickListener clickListener,
			boolean isCancelable, int width) {
		// There is no finishing-Activity check here, so this method always constructs and shows
		// the dialog and never returns null.
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_only_list_dialog);
		View view = dialog.getContentView();
		ListView listView = (ListView) view
				.findViewById(R.id.lv_listview_dialog);
		// A width of 0 keeps the sizes from the layout. Any other value is used, in pixels, for
		// both the root view and the list; for example, 600 gives a 600-pixel-wide root with
		// wrap-content height and a 600-pixel list.
		if (width != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			// The cast requires the list's parent to be a LinearLayout. The params created at
			// inflation are edited and then set again so that the list lays itself out with the
			// new width.
			LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView
					.getLayoutParams();
			listParams.width = width;
			listView.setLayoutParams(listParams);
		}
		listView.setAdapter(adapter);
		// The caller's listener is not set on the list directly. It is passed, together with the
		// adapter and the dialog, into DismissItemClickListenerB.
		listView.setOnItemClickListener(new DismissItemClickListenerB(
				clickListener, adapter, dialog));
		// Only outside-touch cancelling is set. setCancelable is never called here, so the back
		// key keeps the Dialog default.
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.show();
		return dialog;

	}

	/** 
	 * 显示加载dialog
	 * 
	 * @param context
	 * @param msg
	 *            加载描述
	 * @param dismissListener  
	 *            未使用
	 * @param isCancelable
	 *            是否可以取消
	 * @return
	 */
	public static CustomDialog showLoading(Context context, String msg,
			DialogInterface.OnDismissListener dismissListener, boolean isCancelable) {
		// Like showAdapterDialog, this builds and shows the dialog without checking whether the
		// Activity is finishing.
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_loading_page);
		View view = dialog.getContentView();
		ImageView gif = (ImageView) view.findViewById(R.id.gif_loading);
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		gif.startAnimation(operatingAnim);
		TextView loadMsg = (TextView) view
				.findViewById(R.id.tv_loading_dialog_content);
		// msg is set as given, with no empty check, so a null or empty msg leaves the text view
		// blank but still visible.
		loadMsg.setText(msg);
		// Both cancel paths follow isCancelable. With false, nothing in this layout is wired to
		// close the dialog, so the caller must keep the returned dialog and dismiss it.
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(isCancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * 签到中间只显示图片的dialog
	 * 
	 * @param context
	 * @param imageUrl
	 *            图片地址
	 * @param imageClick
	 *            图片点击
	 * @param closeClick
	 *            图片关闭
	 * @param cancel
	 *            是否可取消
	 * @return
	 */
	public static CustomDialog showPicBanner(Context context, String imageUrl,
			View.OnClickListener imageClick, View.OnClickListener closeClick,
			boolean cancel) {
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_onlypic_banner);
		View View = dialog.getContentView();
		ImageView imageView = (ImageView) View.findViewById(R.id.iv_banner);
		// With an empty URL, no image is loaded and the image gets no click listener, so it keeps
		// whatever the layout shows. A non-empty URL is trimmed before loading.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageManager.getInstance().displayTransformed(context,
					imageUrl.trim(), imageView,
					new RoundedBitmapTransformation(context, 3));
			// The caller's imageClick is wrapped with the dialog in DismissWrappingClickListenerB
			// instead of being set on the view directly.
			imageView
					.setOnClickListener(new DismissWrappingClickListenerB(
							dialog, imageClick));
		}
		ImageView cancel2 = (ImageView) View.findViewById(R.id.iv_close_sign_dialog);
		// The close image is wired even when imageUrl is empty. It pairs the dialog with
		// closeClick, which may be null.
		cancel2.setOnClickListener(new DismissWrappingClickListenerC(dialog,
				closeClick));
		// 是否可以在其它界面或取消时，进行点击
		dialog.setCanceledOnTouchOutside(cancel);
		dialog.setCancelable(cancel);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示用户签到的图片的dialog
	 * 
	 * @param context
	 * @param imageUrl
	 *            图片地址
	 * @param imageClick
	 *            图片点击监听
	 * @param leftBtnLabel1
	 *            中间两个按钮左边的text
	 * @param leftLabelClick
	 *            左边按钮text的监听
	 * @param rightBtnLabel2
	 *            中间两个按钮右边的text
	 * @param rightBtnClick
	 *            右边按钮text的监听
	 * @param btnLabel
	 *            最下面单个按钮的名称
	 * @param singleBtnListener
	 *            单个按钮的监听
	 * @param showCloseIcon
	 *            是否可取消
	 * @return
	 */
	public static CustomDialog showBannerDialog(Context context,
			String imageUrl, View.OnClickListener imageClick, String leftBtnLabel1,
			View.OnClickListener leftLabelClick, String rightBtnLabel2,
			View.OnClickListener rightBtnClick, String btnLabel,
			View.OnClickListener singleBtnListener, boolean showCloseIcon) {
		// Returns null for a finishing Activity, before any view is looked up.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_banner);
		View View = dialog.getContentView();
		ImageView imageView = (ImageView) View.findViewById(R.id.iv_sign_banner);
		ImageView cancel = (ImageView) View.findViewById(R.id.iv_close_sign_dialog);
		// The close image is wired unconditionally, so it stays active even when showCloseIcon is
		// false. That flag only controls back-key and outside-touch cancelling at the end of this
		// method.
		cancel.setOnClickListener(new DismissClickListener(dialog));
		LinearLayout layoutBtn = (LinearLayout) View.findViewById(R.id.rl_two_btn);
		LinearLayout layoutSingleBtn = (LinearLayout) View.findViewById(R.id.ll_btn_jump);
		TextView cancel2 = (TextView) View.findViewById(R.id.tv_no);
		TextView tvSecondLabel = (TextView) View.findViewById(R.id.tv_yes);
		Button tvFirstBtn = (Button) View.findViewById(R.id.btn_ok);
		// The default drawable is passed for several of displayByType's image slots. The click
		// wrapper is attached only when a URL exists.
		if (!TextUtils.isEmpty(imageUrl)) {
			// 加载banner图片并设置点击监听
			ImageManager.getInstance().displayByType(
					context,
					imageUrl.trim(),
					imageView,
					R.drawable.img_sign_banner_default,
					0,
					R.drawable.img_sign_banner_default,
					R.drawable.img_sign_banner_default);
			imageView.setOnClickListener(new DismissWrappingClickListener(dialog,
					imageClick));
		}
		// The two-button row needs both labels. For example, leftBtnLabel1 = "A" with an empty
		// rightBtnLabel2 hides the whole row, and neither side's listener is attached.
		if (!TextUtils.isEmpty(leftBtnLabel1)
				&& !TextUtils.isEmpty(rightBtnLabel2)) {
			layoutBtn.setVisibility(View.VISIBLE);
			cancel2.setText(leftBtnLabel1);
			tvSecondLabel.setText(rightBtnLabel2);
			cancel2.setOnClickListener(new DismissWrappingClickListener(dialog,
					leftLabelClick));
			tvSecondLabel
					.setOnClickListener(new DismissWrappingClickListener(dialog,
							rightBtnClick));
		} else {
			layoutBtn.setVisibility(View.GONE);
		}
		// The single bottom button is independent of the row above, so zero, one or both button
		// areas can show. With every label empty, only the close image remains wired.
		if (!TextUtils.isEmpty(btnLabel)) {
			layoutSingleBtn.setVisibility(View.VISIBLE);
			tvFirstBtn.setText(btnLabel);
			tvFirstBtn.setOnClickListener(new DismissWrappingClickListener(dialog,
					singleBtnListener));
		} else {
			layoutSingleBtn.setVisibility(View.GONE);
		}

		// 是否可以在其它界面或取消时，进行点击
		dialog.setCanceledOnTouchOutside(showCloseIcon);
		dialog.setCancelable(showCloseIcon);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示下部蓝色选择的list
	 * 
	 * @param context
	 * @param title
	 *            dialog title
	 * @param keyedMapAdapter
	 *            适配器
	 * @param onItemClickListener
	 *            列表item点击事件
	 * @param ok
	 *            确定文字
	 * @param okClickListener
	 *            确定按钮的监听器
	 * @param cancel
	 *            取消文字
	 * @param cancleClickListener
	 *            取消按钮点击事件
	 * @param isCancelable
	 *            能否取消
	 * 
	 * @return
	 */
	public static CustomDialog showListDialog(Context context, String title,
			ItemListAdapter keyedMapAdapter,
			OnItemClickListener onItemClickListener, String cancel,
			View.OnClickListener cancleClickListener, String ok,
			View.OnClickListener okClickListener, boolean isCancelable) {
		// Width 0 makes showTitledListDialog keep the layout's own widths. Every other argument is
		// forwarded unchanged.
		return showTitledListDialog(context, title, keyedMapAdapter,
				onItemClickListener, cancel, cancleClickListener, ok,
				okClickListener, isCancelable, 0);

	}

	/**
	 * @param context
	 *            option 否 context
	 * @param title
	 *            option 否 dialog title
	 * @param keyedMapAdapter
	 *            否 适配器
	 * @param onItemClickListener
	 *            否 列表item点击事件
	 * @param ok
	 *            option 否 确定文字
	 * @param okClickListener
	 *            option 否 确定按钮的监听器
	 * @param cancel
	 *            option 否 取消文字
	 * @param cancleClickListener
	 *            option 否 取消按钮点击事件
	 * @param isCancelable
	 *            option 否 能否取消
	 * @param width
	 *            option 否 dialog宽度
	 * @return
	 */
	public static CustomDialog showTitledListDialog(Context context,
			String title, ItemListAdapter keyedMapAdapter,
			OnItemClickListener onItemClickListener, String cancel,
			View.OnClickListener cancleClickListener, String ok,
			View.OnClickListener okClickListener, boolean isCancelable, int width) {
		// There is no finishing-Activity check, so this method, and showListDialog through it,
		// never returns null.
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_list);
		View view = dialog.getContentView();
		ListView listView = (ListView) view
				.findViewById(R.id.lv_listview_dialog);
		// Width handling matches showAdapterDialog: 0 keeps the layout sizes, and any other value
		// is applied in pixels to both the root and the list.
		if (width != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView
					.getLayoutParams();
			listParams.width = width;
			listView.setLayoutParams(listParams);
		}
		TextView titleView = (TextView) view
				.findViewById(R.id.tv_listview_dialog_title);
		// An empty title also hides the top divider, so no line is left above the list.
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
			view.findViewById(R.id.view_dialog_topline).setVisibility(View.GONE);
		}
		listView.setAdapter(keyedMapAdapter);
		// Item clicks go through DismissItemClickListener, which receives the caller's listener,
		// the adapter and the dialog; showSelectList uses the same wrapper.
		listView.setOnItemClickListener(new DismissItemClickListener(
				onItemClickListener, keyedMapAdapter, dialog));
		// The separator between the buttons stays only when both labels are present; either
		// missing label hides it in the branches below.
		View spaRator = view.findViewById(R.id.view_dialog_btn_bulb);
		Button btnOk = (Button) view.findViewById(R.id.btn_listview_dialog_ok);
		if (!TextUtils.isEmpty(ok)) {
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setText(ok);
			btnOk.setOnClickListener(new DismissWrappingClickListener(dialog,
					okClickListener));
		} else {
			btnOk.setVisibility(View.GONE);
			spaRator.setVisibility(View.GONE);
		}

		Button btnCancel = (Button) view
				.findViewById(R.id.btn_listview_dialog_cancel);
		if (!TextUtils.isEmpty(cancel)) {
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setText(cancel);
			btnCancel.setOnClickListener(new DismissWrappingClickListener(
					dialog, cancleClickListener));
		} else {
			btnCancel.setVisibility(View.GONE);
			spaRator.setVisibility(View.GONE);
		}

		// With both labels empty, the whole button bar is hidden as well. For example, ok = null
		// and cancel = null leave only the title and the list.
		if (TextUtils.isEmpty(cancel) && TextUtils.isEmpty(ok)) {
			view.findViewById(R.id.ll_listview_dialog_btns).setVisibility(View.GONE);
		}

		// As in showAdapterDialog, only outside-touch cancelling is set; the back key keeps the
		// Dialog default.
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示白色alert，只显示标题和内容，底部有按钮
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param contentGravity
	 *            内容字体对齐方式
	 * @param ok
	 *            确定按钮上的文字
	 * @param okClickListener
	 *            确定按钮的点击事件
	 * @param cancel
	 *            取消按钮的文字
	 * @param cancleClickListener
	 *            取消按钮的点击事件
	 * @param isCancelable
	 *            能否取消
	 * @return
	 */
	public static CustomDialog showAlertSimple(Context context, String title,
			String content, int contentGravity, String ok,
			View.OnClickListener okClickListener, String cancel,
			View.OnClickListener cancleClickListener, boolean isCancelable) {
		// Fills the showAlertFull slots that this variant does not expose: the edit text is hidden
		// (maxLength 0 and inputType -1 would leave it untouched anyway), the ok colour is not
		// red, and there is no checkbox or checkbox text.
		return showAlertFull(context, title, content, contentGravity, false,
				null, null, 0, -1, ok, okClickListener, cancel,
				cancleClickListener, false, isCancelable, false, null, null);

	}

	/**
	 * 显示白色alert
	 * 
	 * @param context
	 *            必须
	 * @param title
	 *            标题 可空
	 * @param content
	 *            内容, 可空
	 * @param contentGravity
	 *            content对齐参数 必须
	 * @param showEditText
	 *            是否显示edittext 必须
	 * @param defaultText
	 *            edittext默认值 可空
	 * @param hintText
	 *            edittext提示信息 可空
	 * @param maxLength
	 *            edittext内容最大长度 必须
	 * @param inputType
	 *            edittext类型 必须
	 * @param okBtnText
	 *            确定按钮的文字 可空
	 * @param okClickListener
	 *            确定按钮点击事件 可空
	 * @param cancelledBtnText
	 *            取消按钮的文字 可空
	 * @param cancelledClickListener
	 *            取消按钮的点击事件 可空
	 * @param isRedBtnOk
	 *            ok按钮是否设置成红色
	 * @param isCancle
	 *            是否可取消
	 * @param isShowAlert
	 *            是否显示cheakBox
	 * @param cheakListener
	 *            cheakbox的点击事件
	 * @param alertContent
	 *            cheakbox的显示内容
	 * @return
	 */
	public static CustomDialog showAlertFull(Context context, String title,
			String content, int contentGravity, boolean showEditText,
			String defaultText, String hintText, int maxLength, int inputType,
			String okBtnText, View.OnClickListener okClickListener,
			String cancelledBtnText, View.OnClickListener cancelledClickListener,
			boolean isRedBtnOk, boolean isCancle, boolean isShowAlert,
			OnCheckedChangeListener cheakListener, String alertContent) {

		// A null from here passes straight through every wrapper built on showAlertFull, such as
		// showAlertSimple and showConfirm.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}

		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_alert);
		View view = dialog.getContentView();
		View topLine = view.findViewById(R.id.view_top);
		TextView titleView = (TextView) view
				.findViewById(R.id.tv_warning_dialog_title);
		// The title and the line above it show or hide together, depending on whether the title is
		// non-empty.
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			topLine.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			topLine.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}

		EditText editText = (EditText) view
				.findViewById(R.id.et_warning_dialog_edittext);
		// The edit text is always looked up and later handed to both button listeners, even when
		// hidden. The settings below apply only when it is shown.
		editText.setVisibility(showEditText ? View.VISIBLE : View.GONE);
		if (showEditText) {
			// The wrappers pass -1 to keep the layout's input type; 0 or more is passed to
			// setInputType.
			if (inputType > -1) {
				editText.setInputType(inputType);
			}
			// The new LengthFilter array replaces any filters from the layout. A maxLength of 0 or
			// less adds no limit here.
			if (maxLength > 0) {
				// 限制内容长度
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength) });
			}
			if (!TextUtils.isEmpty(defaultText)) {
				// The default is trimmed to maxLength first so that the cursor index passed to
				// setSelection matches the text actually set. For example, maxLength 4 and
				// defaultText "123456" give "1234" with the cursor at 4.
				if (maxLength > 0 && maxLength < defaultText.length()) {
					defaultText = defaultText.substring(0, maxLength);
				}
				editText.setText(defaultText);
				// Places the cursor after the default text, so typing appends to it.
				editText.setSelection(defaultText.length());
			}
			if (!TextUtils.isEmpty(hintText)) {
				editText.setHint(hintText);
			}
		}
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_warning_dialog_content);
		// contentGravity is applied only when there is content to show; the confirm wrappers pass
		// Gravity.CENTER, and showCenteredAlert's null content leaves it unused.
		if (!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
			contentView.setGravity(contentGravity);
		} else {
			contentView.setVisibility(View.GONE);
		}

		CheckBox noShowCkb = (CheckBox) view
				.findViewById(R.id.dialog_no_show_alert);
		// The checkbox listener is attached whether or not the box is visible; a null listener
		// clears any previous one.
		noShowCkb.setVisibility(isShowAlert ? View.VISIBLE : View.GONE);
		noShowCkb.setOnCheckedChangeListener(cheakListener);

		TextView noShowTV = (TextView) view.findViewById(R.id.dialog_no_show_dec);
		// The description's visibility depends on alertContent, not on isShowAlert, so the text
		// can show without the box, or the box without the text.
		if (!TextUtils.isEmpty(alertContent)) {
			noShowTV.setVisibility(View.VISIBLE);
			noShowTV.setText(alertContent);
		} else {
			noShowTV.setVisibility(View.GONE);
		}

		View spaRator = view.findViewById(R.id.view_dialog_bulb);
		Button okBtn = (Button) view.findViewById(R.id.btn_warning_dialog_ok);
		// Whenever a label is given, the text colour is set explicitly, so the layout's colour is
		// always replaced by either red or color_dialog_btn_textcolor.
		if (!TextUtils.isEmpty(okBtnText)) {
			if (isRedBtnOk) {
				// 设置确定按钮颜色
				okBtn.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				okBtn.setTextColor(context.getResources().getColor(
						R.color.color_dialog_btn_textcolor));
			}
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setText(okBtnText);
			// Ok and cancel use the same AlertOkListener type, each paired with its own caller
			// listener and the one shared edit text.
			okBtn.setOnClickListener(new AlertOkListener(dialog,
					okClickListener, editText));
		} else {
			okBtn.setVisibility(View.GONE);
			// A single missing button hides only the separator. Unlike showTitledListDialog, this
			// method never hides the button bar itself.
			spaRator.setVisibility(View.GONE);
		}
		Button cancelBtn = (Button) view.findViewById(R.id.btn_warning_dialog_cancel);
		if (!TextUtils.isEmpty(cancelledBtnText)) {
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancelledBtnText);
			// Cancel labels of six or more characters are set to 16sp. A 6-character label
			// shrinks, a 5-character one keeps the layout's size, and the ok label is never
			// resized.
			if (cancelledBtnText.length() >= 6) {
				cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			cancelBtn.setOnClickListener(new AlertOkListener(dialog,
					cancelledClickListener, editText));
		} else {
			cancelBtn.setVisibility(View.GONE);
			spaRator.setVisibility(View.GONE);
		}
		// isCancle drives both back-key and outside-touch cancelling.
		dialog.setCanceledOnTouchOutside(isCancle);
		dialog.setCancelable(isCancle);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示带输入框的alert
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param defaultText
	 *            输入框默认值
	 * @param hintText
	 *            输入框提示信息
	 * @param maxLength
	 *            输入框内容最大长度
	 * @param inputType
	 *            输入框类型
	 * @param ok
	 *            确定按钮
	 * @param okClickListener
	 *            确定按钮点击事件
	 * @param cancel
	 *            取消按钮
	 * @param cancleClickListener
	 *            取消按钮点击事件
	 * @return
	 */
	public static CustomDialog showCenteredAlert(Context context, String title,
			String defaultText, String hintText, int maxLength, int inputType,
			String ok, View.OnClickListener okClickListener, String cancel,
			View.OnClickListener cancleClickListener) {
		// Always shows the edit text. Content is null, so the gravity goes unused, and isCancle is
		// false, so neither the back key nor an outside touch cancels this alert.
		return showAlertFull(context, title, null, Gravity.CENTER,
				true, defaultText, hintText, maxLength, inputType, ok, okClickListener,
				cancel, cancleClickListener, false, false, false, null, null);

	}

	/**
	 * 显示国际拨号
	 * 
	 * @param context
	 * @param dec1
	 *            文字内容1
	 * @param dec2
	 *            文字内容2
	 * @param okLabel
	 *            确定按钮内容
	 * @param okClickListener
	 *            确定按钮点击事件
	 * @param cancleClickListener
	 *            取消按钮点击事件
	 * @param isCancelable
	 *            是否可取消
	 * @return
	 */
	public static CustomDialog showInternationalCall(Context context,
			String dec1, String dec2, String okLabel,
			View.OnClickListener okClickListener, View.OnClickListener cancleClickListener,
			boolean isCancelable) {
		// The finishing-Activity check comes first; on a finishing Activity this method returns
		// null and no listener is attached.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_internation_call);
		View view = dialog.getContentView();
		ImageView cancel = (ImageView) view
				.findViewById(R.id.iv_close_internationalcall_dialog);
		// The close image pairs the dialog with cancleClickListener and is wired whatever
		// isCancelable is.
		cancel.setOnClickListener(new DismissWrappingClickListener(dialog,
				cancleClickListener));
		TextView decInfo1 = (TextView) view
				.findViewById(R.id.tv_internationalcall_dec1);
		TextView decInfo2 = (TextView) view
				.findViewById(R.id.tv_internationalcall_dec2);
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		// An empty okLabel hides the button, which leaves the close image as the only wired
		// control.
		if (!TextUtils.isEmpty(okLabel)) {
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setText(okLabel);
			btnOk.setOnClickListener(new DismissWrappingClickListener(dialog,
					okClickListener));
		} else {
			btnOk.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(dec1)) {
			decInfo1.setVisibility(View.VISIBLE);
			decInfo1.setText(dec1);
		} else {
			decInfo1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(dec2)) {
			decInfo2.setVisibility(View.VISIBLE);
			decInfo2.setText(dec2);
		} else {
			decInfo2.setVisibility(View.GONE);
		}
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(isCancelable);
		dialog.show();
		return dialog;

	}

	/**
	 * 显示alert
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param ok
	 *            确定按钮
	 * @param okClickListener
	 *            确定按钮事件
	 * @param cancel
	 *            取消按钮
	 * @param cancleClickListener
	 *            取消按钮事件
	 * @return
	 */
	public static CustomDialog showConfirm(Context context, String title,
			String content, String ok, View.OnClickListener okClickListener,
			String cancel, View.OnClickListener cancleClickListener) {

		// Centred content, plain ok colour and no edit text. isCancle is fixed to false, which is
		// the only difference from showConfirmWithCancelable.
		return showAlertFull(context, title, content, Gravity.CENTER,
				false, null, null, 0, -1, ok, okClickListener, cancel,
				cancleClickListener, false, false, false, null, null);
	}

	/**
	 * 显示alert
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param ok
	 *            确定按钮
	 * @param okClickListener
	 *            确定按钮事件
	 * @param cancel
	 *            取消按钮
	 * @param cancleClickListener
	 *            取消按钮事件
	 * @param isCancelable
	 *            是否可取消
	 * @return
	 */
	public static CustomDialog showConfirmWithCancelable(Context context,
			String title, String content, String ok,
			View.OnClickListener okClickListener, String cancel,
			View.OnClickListener cancleClickListener, boolean isCancelable) {

		// Same defaults as showConfirm, but isCancelable is passed through to both cancel paths.
		return showAlertFull(context, title, content, Gravity.CENTER,
				false, null, null, 0, -1, ok, okClickListener, cancel,
				cancleClickListener, false, isCancelable, false, null, null);
	}

	/**
	 * 显示更新dialog
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param version
	 *            升级版本
	 * @param content
	 *            内容
	 * @param ok
	 *            确定按钮
	 * @param okClickListener
	 *            确定按钮事件
	 * @param cancel
	 *            取消按钮
	 * @param cancleClickListener
	 *            取消按钮事件
	 * @param backupClickListener
	 *            回退版本的点击事件
	 * @param isCancelable
	 *            是否可取消
	 * @return
	 */
	public static CustomDialog showUpdate(Context context, String title,
			String version, String content, String ok,
			View.OnClickListener okClickListener, String cancel,
			View.OnClickListener cancleClickListener,
			View.OnClickListener backupClickListener, boolean isCancelable) {
		// There is no finishing-Activity check, so this method always returns a shown dialog.
		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_check_update);
		View updateView = dialog.getContentView();
		TextView text = (TextView) updateView
				.findViewById(R.id.tv_warning_dialog_title);
		// An empty title is neither set nor hidden, so the layout's own text remains; the version
		// line below behaves the same way.
		if (!TextUtils.isEmpty(title)) {
			text.getPaint().setFakeBoldText(true);
			text.setText(title);
		}
		TextView textCount = (TextView) updateView
				.findViewById(R.id.tv_version_code);
		if (!TextUtils.isEmpty(version)) {
			textCount.getPaint().setFakeBoldText(true);
			// The version is shown after a fixed label and is not trimmed, unlike the content
			// below.
			textCount.setText("升级版本:" + version);
		}
		TextView contentView = (TextView) updateView
				.findViewById(R.id.tv_warning_dialog_content);
		if (!TextUtils.isEmpty(content)) {// 内容
			contentView.setVisibility(View.VISIBLE);
			// Content is trimmed before display, which drops leading and trailing whitespace and
			// line breaks.
			contentView.setText(content.trim());
		} else {
			contentView.setVisibility(View.GONE);
		}
		Button cancle = (Button) updateView
				.findViewById(R.id.btn_warning_dialog_cancel);
		Button update = (Button) updateView
				.findViewById(R.id.btn_warning_dialog_ok);
		// With no cancel label, the cancel button is hidden and the update button switches to the
		// selector_update_sure_lf_btn background.
		if (!TextUtils.isEmpty(cancel)) {
			cancle.setVisibility(View.VISIBLE);
			cancle.setText(cancel);// 取消
			cancle.setOnClickListener(new DismissWrappingClickListener(dialog,
					cancleClickListener));
		} else {
			cancle.setVisibility(View.GONE);
			update.setBackgroundResource(R.drawable.selector_update_sure_lf_btn);
		}
		// The update button is always visible and always wired. Its text is set even when ok is
		// empty or null.
		update.setText(ok);// 更新
		update.setOnClickListener(new DismissWrappingClickListener(dialog, okClickListener));

		TextView textView = (TextView) updateView
				.findViewById(R.id.tv_back_up_update);// 回退版本
		// Characters 5 up to 9 of the layout's text, that is indices 5, 6, 7 and 8, are coloured
		// txt_blue by CommonUtils.highlightRange and then underlined over the same range. These
		// fixed indices need that text to be at least 9 characters long.
		SpannableStringBuilder spanText = CommonUtils.highlightRange(textView.getText().toString(), 5, 9, R.color.txt_blue);
		spanText.setSpan(new UnderlineSpan(), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanText);
		// The whole text view, not just the underlined range, pairs the dialog with
		// backupClickListener.
		textView.setOnClickListener(new DismissWrappingClickListener(dialog,
				backupClickListener));

		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(isCancelable);
		dialog.show();
		return dialog;

	}

	/**
	 * 显示选择对话框 
	 * 
	 * @param context   
	 * @param title
	 *            标题
	 * @param content
	 *            列表显示的内容
	 * @param itemClickListener
	 *            列表item点击事件
	 * @param showButtons
	 *            是否显示底部按钮
	 * @param ok
	 *            确定按钮
	 * @param okClickListener
	 *            确定按钮事件
	 * @param cancel
	 *            取消按钮
	 * @param cancelClickListener
	 *            取消按钮事件
	 * @param isCancelable
	 *            是否可取消
	 * @param listener2
	 *            未使用
	 * @return
	 */
	public static CustomDialog showSelectList(Context context, String title,
			List<String> content, OnItemClickListener itemClickListener,
			boolean showButtons, String ok, View.OnClickListener okClickListener,
			String cancel, View.OnClickListener cancelClickListener,
			boolean isCancelable, OnCheckedChangeListener listener2) {
		// A finishing Activity gets null here before the list is built, so content is not read at
		// all in that case.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialog dialog = new CustomDialog(context,
				R.layout.custom_dialog_custom_view);
		View view = dialog.getContentView();
		TextView titleView = (TextView) view
				.findViewById(R.id.tv_warning_dialog_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			view.findViewById(R.id.tv_line).setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}

		ListView listView = (ListView) view
				.findViewById(R.id.layout_gender_select_list);
		// A new ListSelectDialogAdapter gets each string keyed by its list index; for example,
		// ["A", "B"] adds (0, "A") and (1, "B"). content must not be null, and an empty list gives
		// an empty list view.
		ListSelectDialogAdapter adapter = new ListSelectDialogAdapter(context);
		// The listener wrapper is given the adapter before the loop fills it; because it holds the
		// same instance, it sees the filled items.
		listView.setOnItemClickListener(new DismissItemClickListener(
				itemClickListener, adapter, dialog));
		for (int i = 0; i < content.size(); i++) {
			adapter.addItem(i, content.get(i));
		}
		listView.setAdapter(adapter);
		// With showButtons false, the separator and button bar are hidden, but the button setup
		// below still runs either way.
		if (!showButtons) {
			view.findViewById(R.id.dialog_sparator).setVisibility(View.GONE);
			view.findViewById(R.id.ll_warning_dialog_btns).setVisibility(
					View.GONE);
		}
		View spaRator = view.findViewById(R.id.view_dialog_bulb);
		Button btnOk = (Button) view.findViewById(R.id.btn_warning_dialog_ok);
		if (!TextUtils.isEmpty(ok)) {
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setText(ok);
			btnOk.setOnClickListener(new DismissWrappingClickListener(dialog, okClickListener));
		} else {
			btnOk.setVisibility(View.GONE);
			spaRator.setVisibility(View.GONE);
		}

		Button btnCancel = (Button) view.findViewById(R.id.btn_warning_dialog_cancel);
		if (!TextUtils.isEmpty(cancel)) {
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setText(cancel);
			// Same six-character rule as showAlertFull: a cancel label of 6 or more characters
			// drops to 16sp.
			if (cancel.length() >= 6) {
				btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			btnCancel.setOnClickListener(new DismissWrappingClickListener(dialog,
					cancelClickListener));
		} else {
			btnCancel.setVisibility(View.GONE);
			spaRator.setVisibility(View.GONE);
		}

		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(isCancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示分享dialog
	 * 
	 * @param context
	 * @return
	 */
	public static CustomDialog showShareDialog(Context context,
			boolean isLoadedAdsTranformation, boolean shareEnable) {
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		// Stored in the static field before building, so it outlives this dialog and is replaced
		// only by the next call.
		shareContext = context;
		// Built full-screen, so onCreate stretches the window to the parent's size.
		CustomDialog dialog = new CustomDialog(context,
				R.layout.custom_dialog_share_view, true);
		View View = dialog.getContentView();
		TextView next = (TextView) View.findViewById(R.id.exchange_code_next_time);
		ImageView sms = (ImageView) View.findViewById(R.id.exchange_code_more_sms);
		ImageView wechat = (ImageView) View
				.findViewById(R.id.exchange_code_more_wechat);
		ImageView wechatCircle = (ImageView) View
				.findViewById(R.id.exchange_code_more_wechat_circle);
		TextView shareCount = (TextView) View
				.findViewById(R.id.tv_send_invite_code_tips);
		// The tips line is built as HTML with the fixed number 30 inserted twice inside font
		// colour tags; Html.fromHtml turns those tags into coloured spans.
		shareCount.setText(Html
				.fromHtml("联系人注册获得<font color='#ff0000'>" + 30 + "分钟</font>,"
						+ "填写邀请码获得<font color='#ff0000'>" + 30 + "分钟</font>!"));
		// Stores the instance returned by ShareContentManager.getInstance() in the static
		// shareManager field each time this dialog is opened.
		shareManager = ShareContentManager.getInstance();
		// One listener object, built from the dialog and the context, receives clicks from the
		// next-time text and all three share images.
		ExchangeCodeClickListener clickListener = new ExchangeCodeClickListener(
				dialog, context);
		next.setOnClickListener(clickListener);
		sms.setOnClickListener(clickListener);
		wechat.setOnClickListener(clickListener);
		wechatCircle.setOnClickListener(clickListener);
		// The outer dialog_out view gets the same listener only when isLoadedAdsTranformation is
		// true; otherwise this code sets no listener on it.
		if (isLoadedAdsTranformation) {
			View dilalogOut = View.findViewById(R.id.dialog_out);
			dilalogOut.setOnClickListener(clickListener);
		}
		// Neither cancel flag is set here, so the Dialog defaults decide back-key and
		// outside-touch behaviour.
		dialog.show();
		return dialog;
	}

	/**
	 * 显示textview的内容
	 * 
	 * @param context
	 * @param titleId
	 *            标题
	 * @param messageId
	 *            显示内容
	 */
	public static void showMessageRes(Context context, int titleId, int messageId) {
		// Both ids are resolved through the context first, so they must name string resources;
		// showMessage then builds the dialog.
		showMessage(context, context.getString(titleId),
				context.getString(messageId));
	}

	/**
	 * 显示textview的内容
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param message
	 *            显示内容
	 */
	public static void showMessage(Context context, String title, String message) {
		// A null cancel label hides the cancel button and separator, and showConfirm makes the
		// alert non-cancelable, so the sure button, with a null listener, is the only control. The
		// returned dialog is dropped, so callers get no handle to it.
		showConfirm(context, title, message,
				context.getString(R.string.dialog_btn_sure), null, null, null);
	}

	/**
	 * 显示textview的内容
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param message
	 *            显示内容
	 * @param ok
	 *            确定按钮事件
	 */
	public static void showMessageWithListener(Context context, String title,
			String message, View.OnClickListener ok) {
		// Same as showMessage, except that the sure button carries the caller's listener.
		showConfirm(context, title, message,
				context.getString(R.string.dialog_btn_sure), ok, null, null);

	}

	/** 手势拨号的使用说明 */
	public static CustomDialog showGestureWelcome(Context context) {
		// Returns null for a finishing Activity; the dialog is full-screen and, as in the other
		// welcome dialogs, wires a single image.
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialog dialog = new CustomDialog(context,
				R.layout.gesture_dial_welcome, true);
		View contentView = dialog.getContentView();
		ImageView btnKnown = (ImageView) contentView
				.findViewById(R.id.gesture_dial_welcome_known);
		// Uses DismissClickListener, the same type as the close images of the banner and packages
		// dialogs.
		btnKnown.setOnClickListener(new DismissClickListener(dialog));
		dialog.show();
		return dialog;
	}

	/** 显示确定按钮文字可设为红色的alert */
	public static CustomDialog showConfirmCancelable(Context context,
			String title, String content, String ok,
			View.OnClickListener okClickListener, String cancel,
			View.OnClickListener cancleClickListener, boolean isRedBtnOk) {
		// isCancle is passed as false, so neither the back key nor an outside touch cancels this
		// alert; the boolean parameter only selects the ok button's colour.
		return showAlertFull(context, title, content, Gravity.CENTER,
				false, null, null, 0, -1, ok, okClickListener, cancel,
				cancleClickListener, isRedBtnOk, false, false, null, null);
	}

	/** 显示带图片的dialog */
	public static CustomDialog showPicDialog(Context context, String title,
			String content, String ok, View.OnClickListener okClickListener,
			String cancel, View.OnClickListener cancleClickListener,
			boolean isCancelable) {
		// A finishing Activity gets null; otherwise every path below ends in show().
		if (context != null && context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}

		CustomDialog dialog = new CustomDialog(context,
				R.layout.layout_dialog_pic);
		View view = dialog.getContentView();
		ImageView picView = (ImageView) view.findViewById(R.id.iv_dialpg_pic);

		TextView dialog_dec = (TextView) view.findViewById(R.id.tv_dialog_dec);
		TextView dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		TextView skip_cancle = (TextView) view.findViewById(R.id.tv_jump_cancle);
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		if (!TextUtils.isEmpty(title)) {
			dialog_title.setVisibility(View.VISIBLE);
			dialog_title.setText(title);
		} else {
			dialog_title.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(content)) {
			dialog_dec.setVisibility(View.VISIBLE);
			dialog_dec.setText(content);
		} else {
			dialog_dec.setVisibility(View.GONE);
		}
		// Cancel is a text view that is shown only with a label; without one it is hidden and gets
		// no listener.
		if (!TextUtils.isEmpty(cancel)) {

			skip_cancle.setVisibility(View.VISIBLE);
			skip_cancle.setText(cancel);
			skip_cancle.setOnClickListener(new DismissWrappingClickListener(dialog,
					cancleClickListener));
		} else {
			skip_cancle.setVisibility(View.GONE);
		}
		// The ok button is never hidden. Without a label, it keeps the layout's text and gets no
		// listener from this code.
		if (!TextUtils.isEmpty(ok)) {
			btnOk.setText(ok);
			btnOk.setOnClickListener(new DismissWrappingClickListener(dialog, okClickListener));
		}
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(isCancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * Available immediately after construction, which is what lets the factories wire views before
	 * show() triggers onCreate.
	 */
	public View getContentView() {
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs on the first show(), so the view the factory already configured is the one
		// installed as content.
		if (contentView != null) {
			setContentView(contentView);
		}
		// Applied after the content is set, this stretches the window to the parent's size in both
		// directions for instances built with fullScreen true.
		if (fullScreen) {
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}
}
