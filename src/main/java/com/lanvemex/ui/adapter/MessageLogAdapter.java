package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.CallLogBody;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.MenuBody;
import com.lanvemex.contact2.MenuItem2;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.emoji.EmojiUtil;
import com.lanvemex.ui.view.DotTextView;
import com.lanvemex.ui.view.drageview.SwipeItemView;

import java.util.List;

/**
 * This adapter shows the conversation list. Each row wraps the item layout and a swipe menu in a
 * SwipeItemView.
 */
public class MessageLogAdapter extends TwoTypeListAdapter {
	// 判断最新消息的时间标准
	private final int recentWindowMillis = 3 * 60 * 1000;
	private List<ChatMessage> items;
	private int avatarSize;
	private View.OnClickListener clickListener;
	private String prefix = "[ ";
	private String suffix = " ] ";

	public MessageLogAdapter(Context context) {
		super(context);
		actionListener = new MsgLogClickListener(this);
		avatarSize = CommonUtils.dpToPx(context, 20);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void setItems(List items) {
		// This reference is what getView checks bounds against and reads rows from. It is also
		// passed to the superclass.
		this.items = items;
		super.setItems(this.items);
	}

	@Override
	public Object getItem(int position) {
		return getMessageAt(position);
	}

	public ChatMessage getMessageAt(int position) {
		return (ChatMessage) super.getItem(position);
	}

	private View.OnClickListener actionListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		if (convertView == null) {
			/** ListView item 滚动删除效果开始 */
			v = LayoutInflater.from(context).inflate(R.layout.adapter_ucall_item, null);
			// The swipe wrapper becomes the row itself, so the ViewHolder searches both layouts.
			SwipeItemView view = new SwipeItemView(v, View.inflate(context, R.layout.layout_swipemenu, null));
			convertView = view;
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An out-of-range position returns the row unchanged, so a recycled view still shows its
		// earlier content.
		if (items == null || items.size() <= 0 || position < 0 || position > items.size() - 1) {
			return convertView;
		}
		ChatMessage message = items.get(position);

		// State 2 shows the failure icon. State 0 shows the status icon only within 180,000 ms of
		// the creation time: 100 s old shows it, 200 s old hides it. The check is made only when
		// the row is rebound, not on a timer. Every branch sets both icons because rows are
		// recycled.
		if (message.getSendState() == 2) {
			holder.sendFailIcon.setVisibility(View.VISIBLE);
			holder.sendStatusIcon.setVisibility(View.GONE);
		} else if (message.getSendState() == 0) {
			// 不是当前最新的消息（3分钟内就定义为最新消息）
			if (System.currentTimeMillis() - message.getTime() >= recentWindowMillis) {
				holder.sendFailIcon.setVisibility(View.GONE);
				holder.sendStatusIcon.setVisibility(View.GONE);
			} else {
				holder.sendFailIcon.setVisibility(View.GONE);
				holder.sendStatusIcon.setVisibility(View.VISIBLE);
			}
		} else if (message.getSendState() == 1) {
			holder.sendStatusIcon.setVisibility(View.GONE);
			holder.sendFailIcon.setVisibility(View.GONE);
		} else {
			holder.sendFailIcon.setVisibility(View.GONE);
			holder.sendStatusIcon.setVisibility(View.GONE);
		}

		/** 分隔线区分开始 */
		holder.allLineView.setVisibility(View.VISIBLE);
		holder.lineView.setVisibility(View.GONE);
		/** 分隔线区分结束 */

		/** item 的点击事件处理 */
		holder.itemLayout.setTag(R.id.rl_msglog_item, position);

		UContact contact = message.getContact();
		String name;
		if (contact == null) {
			name = message.getPhoneNumber();
		} else {
			name = contact.getName();
		}
		holder.nameView.setText(name);

		/** 判断是否要设置置顶的背景颜色 */
		if (contact != null && contact.getMsgTopTime() > 0) {
			// A pinned contact (msgTopTime > 0) gets its own background. Otherwise the normal
			// selector is restored for recycled rows.
			holder.itemLayout.setBackgroundResource(R.drawable.chat_top_message_bg);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.selector_list_item);
		}
		/** 头像的名字处理 */
		if (contact == null) {
			CommonUtils.setPhoneAvatar(message.getPhoneNumber(), holder.avatarView);
		} else {
			CommonUtils.setContactAvatar(contact, holder.avatarView);
		}
		/** 按消息类型显示内容预览 */
		holder.voiceView.setTextColor(context.getResources().getColor(R.color.lanvemex_text_grey));
		// Types 3 and 4 use the voice label. Type 10 uses the leave-message label, except for uid
		// "102706139", which hides both previews and clears the avatar text.
		if (CommonUtils.containsInt(message.getMsgType(), new int[] { 3, 4 })) {
			holder.voiceView.setVisibility(View.VISIBLE);
			holder.voiceView.setText(prefix + context.getString(R.string.item_type_voice_content) + suffix);
			holder.contentView.setVisibility(View.GONE);
		} else if (CommonUtils.containsInt(message.getMsgType(), new int[] { 10 })) {
			if (contact != null) {
				if (contact.getUid().equals("102706139")) {
					holder.voiceView.setVisibility(View.GONE);
					holder.contentView.setVisibility(View.GONE);
					holder.avatarView.setBackgroundResource(R.drawable.img_leavemsga_photo);
					holder.avatarView.setText("");
				} else {
					holder.voiceView.setVisibility(View.VISIBLE);
					holder.voiceView.setText(prefix + context.getString(R.string.leave_message) + suffix);
					holder.contentView.setVisibility(View.GONE);
				}

			} else {

				holder.voiceView.setVisibility(View.VISIBLE);
				holder.voiceView.setText(prefix + context.getString(R.string.leave_message) + suffix);
				holder.contentView.setVisibility(View.GONE);
			}

		} else {
			if (message.isPicture()) {

				holder.voiceView.setVisibility(View.VISIBLE);
				holder.voiceView.setText(prefix + context.getString(R.string.picture) + suffix);
				holder.contentView.setVisibility(View.GONE);

			} else if (message.isVideo()) {

				holder.voiceView.setVisibility(View.VISIBLE);
				holder.voiceView.setText(prefix + context.getString(R.string.map_location) + suffix);
				holder.contentView.setVisibility(View.GONE);

			} else if (message.isFile()) {

				holder.voiceView.setVisibility(View.VISIBLE);
				holder.voiceView.setText(prefix + context.getString(R.string.contact_card) + suffix);
				holder.contentView.setVisibility(View.GONE);

			} else if (message.isCallLog()) {

				CallLogBody body = (CallLogBody) message.getBody();
				int sendState = body.callType;
				// A zero duration picks no_answer_out when callType is 0 and no_answer_in for any
				// other value. Otherwise the duration is shown as minutes:seconds.
				if (body.duration == 0) {
					if (sendState == 0) {
						holder.voiceView.setVisibility(View.VISIBLE);
						holder.voiceView.setText(prefix + context.getString(R.string.telephone) + suffix
								+ context.getString(R.string.no_answer_out));
						holder.contentView.setVisibility(View.GONE);
					} else {
						holder.voiceView.setVisibility(View.VISIBLE);
						holder.voiceView.setText(prefix + context.getString(R.string.telephone) + suffix
								+ context.getString(R.string.no_answer_in));
						holder.contentView.setVisibility(View.GONE);
					}
				} else {
					holder.voiceView.setVisibility(View.VISIBLE);
					holder.voiceView.setText(prefix + context.getString(R.string.telephone) + suffix + formatDuration(body.duration));
					holder.contentView.setVisibility(View.GONE);
				}

			} else if (message.isMenu()) {

				MenuBody body = (MenuBody) message.getBody();

				// The body needs at least one item, or get(0) throws. A null title falls back to
				// the item's text.
				MenuItem2 item = (MenuItem2) body.getItems().get(0);
				String txt = item.title;
				txt = (txt == null) ? item.text : txt;

				holder.voiceView.setVisibility(View.VISIBLE);
				holder.voiceView.setText(txt);
				holder.contentView.setVisibility(View.GONE);

			} else if (message.isUrgent()) {

				holder.voiceView.setVisibility(View.VISIBLE);
				// The text after the highlighted draft label comes from getMsgId().
				String message_holder = prefix + context.getString(R.string.draft) + suffix + message.getMsgId();
				SpannableStringBuilder content = CommonUtils.highlightKeyword(message_holder, prefix + context.getString(R.string.draft) + suffix,
						R.color.red);
				holder.voiceView.setText(content);
				holder.contentView.setVisibility(View.GONE);

			} else if (!TextUtils.isEmpty(message.getMsgId())) {

				holder.voiceView.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.VISIBLE);
				SpannableString span = EmojiUtil.toSpannable(message.getMsgId(), avatarSize);
				holder.contentView.setText(span);

			} else {
				holder.contentView.setText("");
			}
		}
		/** 勾选服务 */
		if (!multiSelect) {
			// In multi-select the checkbox state is keyed by peer uid, while its tag holds the
			// position.
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setTag(R.id.rl_msglog_item, position);
			holder.checkBox.setChecked(selectedItems.contains(message.getPeerUid()));
			holder.checkBox.setOnClickListener(clickListener);
		}

		/** 时间处理 */
		String time = message.getTimeText();
		holder.timeView.setText(time);
		/** 免打扰图标与添加按钮 */
		if (contact == null) {
			holder.dndIcon.setVisibility(View.INVISIBLE);
			holder.addIcon.setTag(message);
			holder.addIcon.setVisibility(View.GONE);
		} else {
			if (contact.isNoDisturbing()) {
				holder.dndIcon.setVisibility(View.VISIBLE);
			} else {
				holder.dndIcon.setVisibility(View.GONE);
			}
			holder.addIcon.setVisibility(View.GONE);
		}

		if (multiSelect) {
			// Listeners stay attached, so making the views unclickable is what blocks taps in
			// multi-select.
			holder.avatarView.setClickable(false);
			holder.addIcon.setClickable(false);
		} else {
			holder.avatarView.setOnClickListener(actionListener);
			holder.addIcon.setOnClickListener(actionListener);
		}

		holder.avatarView.setTag(message);
		/** 消息未读条数的处理 */
		int nNewMsgCount = message.getCount();
		// A count of 0 or less clears the new-contact flag each time such a row binds. Counts of 1
		// to 999 are shown as digits, and 1000 or more as "...".
		if (nNewMsgCount <= 0) {
			holder.newCountView.setVisibility(View.GONE);
			PreferencesUtil.setHaveNewXmppContact(false);
		} else if (nNewMsgCount > 0 && nNewMsgCount < 1000) {
			holder.newCountView.setText(String.valueOf(nNewMsgCount));
			holder.newCountView.setVisibility(View.VISIBLE);
		} else {
			holder.newCountView.setText("...");
			holder.newCountView.setVisibility(View.VISIBLE);
		}
		if ("000000001".equals(message.getPeerUid())) {
			// The count for "000000001" is saved on every bind, under that uid as the key.
			PreferencesUtil.putInt("000000001", nNewMsgCount);
		}
		if (nNewMsgCount > 1) {
			// The bracket count appears only above 1: 5 gives "(5)", and 1 gives "".
			holder.countView.setText("(" + nNewMsgCount + ")");
		} else {
			holder.countView.setText("");
		}
		holder.phoneLayout.setVisibility(View.VISIBLE);

		/** 系统会话的固定显示 */
		if ("000000001".equals(message.getPeerUid())) {
			// These fixed conversations come after the generic binding so that their texts and
			// avatars override it.
			holder.phoneLayout.setVisibility(View.GONE);
			holder.avatarView.setBackgroundResource(R.drawable.img_message_new_friend);
			holder.nameView.setText(context.getString(R.string.activity_title_new_contact));
			holder.contentView.setText(context.getString(R.string.recommend_new_friend));
			holder.addIcon.setVisibility(View.GONE);
		} else if ("000000002".equals(message.getPeerUid())) {
			holder.phoneLayout.setVisibility(View.GONE);
			holder.avatarView.setBackgroundResource(R.drawable.img_address_book);
			holder.nameView.setText(context.getString(R.string.add_localfriends));
			holder.contentView.setText(context.getString(R.string.select_used_friend));
			holder.addIcon.setVisibility(View.GONE);
		}
		/** 留言小助手 */
		if ("102706139".equals(message.getPeerUid())) {
			holder.phoneLayout.setVisibility(View.GONE);
			holder.nameView.setText("留言小助手");
			holder.voiceView.setText("查看您的留言消息");
			holder.addIcon.setVisibility(View.GONE);
			holder.avatarView.setBackgroundResource(R.drawable.img_leavemsga_photo);
		}
		if ("100001270".equals(message.getPeerUid())) {
			holder.phoneLayout.setVisibility(View.GONE);
			holder.avatarView.setBackgroundResource(R.drawable.img_secretary_head_photo);
			holder.nameView.setText("友聊小秘书");
			holder.addIcon.setVisibility(View.GONE);
			if (message.getBody() instanceof MenuBody) {
				// The menu title replaces the content only when it is non-empty. This needs at
				// least one item.
				MenuItem2 item = (MenuItem2) ((MenuBody) message.getBody()).getItems().get(0);
				if (!TextUtils.isEmpty(item.title)) {
					holder.contentView.setText(item.title);
				}
			}
		}

		// This runs last, so a mobile number always ends with the add icon hidden.
		hideAddIcon(message, holder);

		// The delete and phone areas carry the position under rl_msglog_item for clickListener to
		// read.
		holder.deleteLayout.setTag(R.id.rl_msglog_item, position);
		holder.phoneLayout.setTag(R.id.rl_msglog_item, position);

		holder.deleteLayout.setOnClickListener(clickListener);
		holder.phoneLayout.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * For example, 125 s gives "02:05" and 3725 s gives "62:05", because minutes are not folded
	 * into hours. A negative input such as -1 gives "00:-1".
	 */
	private String formatDuration(int seconds) {
		int minutes = seconds / 60;
		seconds = seconds % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	private void hideAddIcon(ChatMessage message, ViewHolder vh) {
		String mobile_phone = message.getPhoneNumber();
		if (mobile_phone != null && !TextUtils.isEmpty(mobile_phone) && CommonUtils.isMobileNumber(mobile_phone)) {
			vh.addIcon.setVisibility(View.GONE);
		}
	}

	class ViewHolder {

		ViewGroup leftHolder;

		RelativeLayout itemLayout;
		TextView avatarView;
		ImageView addIcon;
		DotTextView newCountView;
		TextView nameView;
		TextView contentView;
		TextView timeView;
		TextView countView;
		CheckBox checkBox;
		TextView voiceView;
		View lineView;
		View allLineView;
		ImageView sendFailIcon;
		ImageView dndIcon;
		ImageView sendStatusIcon;
		RelativeLayout phoneLayout;
		RelativeLayout deleteLayout;

		ViewHolder(View view) {
			/** ListView item 滚动删除效果开始 */
			leftHolder = (ViewGroup) view.findViewById(R.id.left_holder);

			// Views are looked up once per inflated row, from the swipe wrapper.
			itemLayout = (RelativeLayout) view.findViewById(R.id.rl_msglog_item);
			avatarView = (TextView) view.findViewById(R.id.tv_msglog_contact_photo);
			addIcon = (ImageView) view.findViewById(R.id.iv_msglog_add);
			newCountView = (DotTextView) view.findViewById(R.id.dtv_msglog_new_count);
			nameView = (TextView) view.findViewById(R.id.tv_msglog_contact_name);
			contentView = (TextView) view.findViewById(R.id.tv_msglog_content);
			timeView = (TextView) view.findViewById(R.id.tv_msglog_time);
			countView = (TextView) view.findViewById(R.id.tv_msglog_count);
			checkBox = (CheckBox) view.findViewById(R.id.cb_msglog);
			voiceView = (TextView) view.findViewById(R.id.tv_msglog_voice);
			lineView = (View) view.findViewById(R.id.view_msglog_line);
			allLineView = (View) view.findViewById(R.id.view_msglog_all_line);
			sendFailIcon = (ImageView) view.findViewById(R.id.iv_message_send_fail);
			dndIcon = (ImageView) view.findViewById(R.id.iv_msglog_dnd);
			sendStatusIcon = (ImageView) view.findViewById(R.id.iv_message_send_status);
			phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);
			deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delet);
		}
	}
}
