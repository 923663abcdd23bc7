package com.seltaro.crafter4Android.openim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.openim.Activity.OpenIMChatSettingActivity;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;

/**
 * Customizes the conversation list. Rows whose latest author is selbemex_000 through
 * selbemex_009 get their own layout, and some of them are pinned to the top.
 */
public class ConversationListUI extends IMConversationListUI {

	private IYWConversationService conversationService;
	private YWConversation ywConversationAbout;
	private YWConversation ywConversationCircle;
	private YWConversation ywConversationCourse;
	private YWIMKit mIMKit;

	@Override
	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
		// Set before super, so the service exists before onResume pins anything.
		conversationService = IMLoginHelper.getInstance().getIMKit().getConversationService();

		super.onActivityCreated(savedInstanceState, fragment);
	}

	@Override
	public void onResume(Fragment fragment) {
		// 置顶系统会话
		conversationService.setTopConversation(ywConversationAbout);
		conversationService.setTopConversation(ywConversationCircle);
		conversationService.setTopConversation(ywConversationCourse);
		super.onResume(fragment);
	}

	public ConversationListUI(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public View getCustomConversationListTitle(Fragment fragment,
			final Context context, LayoutInflater inflater) {
		RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.sgk_layout_top_openim, 
				new RelativeLayout(context), false);
		TextView title = (TextView)contentView.findViewById(R.id.text_layout_common_top_title);
		title.setText("私信列表");
		
		ImageView img_layout_common_top_right = (ImageView) contentView
				.findViewById(R.id.img_layout_common_top_right);
		img_layout_common_top_right.setImageResource(R.drawable.sgk_openim_setting);
		img_layout_common_top_right.setVisibility(View.VISIBLE);
		img_layout_common_top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentSetting = new Intent(context,OpenIMChatSettingActivity.class);
				ActivityHandover.startActivity((Activity)context, intentSetting);
			}
		});
		
		ImageView backButton = (ImageView) contentView
				.findViewById(R.id.img_layout_common_top_left);
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
			}
		});

		// The button is hidden when first found, but it always ends up visible.
		backButton.setVisibility(View.VISIBLE);

		return contentView;
	}

	@Override
	public void setCustomTitleProgressBar(Fragment fragment,
			View mCustomTitleView, boolean isVisible) {
	}

	@Override
	public boolean needHideTitleView(Fragment fragment) {
		return false;
	}

	@Override
	public boolean needHideNullNetWarn(Fragment fragment) {
		return true;
	}

	@Override
	public String getCustomTopConversationColor() {
		return "#ffffff";
	}

	@Override
	public boolean enableSearchConversations(Fragment fragment) {
		return true;
	}

	// 自定义设定
	private final int[] viewTypeArray = new int[] { 0 };

	// 表示在该页面的viewType类型总数。在前面我们设置了一种自定义type，所以这里需要设置成1
	@Override
	public int getCustomItemViewTypeCount() {
		return viewTypeArray.length;
	}

	// 暂表示viewType。因为这里是第一个，所以即为0
	@Override
	public int getCustomItemViewType(YWConversation conversation) {
		// This uses the same whole-string match as the long-click rule. Only those authors get
		// type 0, and all other rows fall through to super.
		if(!TextUtils.isEmpty(conversation.getLatestMessageAuthorId())) {
			String idRegex = "selbemex_00[0-9]$";
        if (conversation.getLatestMessageAuthorId().matches(idRegex)) {
        	return viewTypeArray[0];
        }
		}
		return super.getCustomItemViewType(conversation);
	}

	@Override
	public View getCustomItemView(Fragment fragment, YWConversation conversation,
			View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper,
			ViewGroup parent) {
		// 如果convertView为null，并且为自定义的ViewType0类型的行，
		// 则采用R.layout.custom_conversation_item_0 对应的layout xml构建行View
		if (viewType == viewTypeArray[0]) {
			ViewHolder holder;
			// The holder is built only for a fresh view. A recycled view reuses its tagged holder.
			if (null == convertView) {
				LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.custom_conversation_item_0, parent, false);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.iv_look = (ImageView) convertView.findViewById(R.id.iv_look);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.unread = (TextView) convertView.findViewById(R.id.unread);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			YWMessage lastestMsg = conversation.getLastestMessage();
			if (lastestMsg != null) {
				String name = lastestMsg.getAuthorUserName();
				// An empty name, or one of these system ids, is replaced by the contact profile's
				// show name when one exists.
				if (TextUtils.isEmpty(name) || "selbemex_0".equals(name) || "selbemex_001".equals(name) || "selbemex_002".equals(name) || "selbemex_003".equals(name)) {
					
					IYWContactService contactService = IMLoginHelper
							.getInstance().getIMKit().getContactService();
					IYWContact iywContact = contactService
							.getContactProfileInfo(
									conversation.getLatestMessageAuthorId(),
									conversation.getLatestMessageAuthorAppKey()
									);
					if (iywContact != null) {
						String userName = iywContact.getShowName();
						if (!TextUtils.isEmpty(userName)) {
							holder.name.setText(userName);
						}
					}
				} else {
					holder.name.setText(name);
				}
			}

			// 设置头像
			headLoadHelper.setDefaultHeadView(holder.head);
			headLoadHelper.setHeadView(holder.head,  conversation);

			//显示未读消息
			holder.unread.setVisibility(View.GONE);
			int unread = conversation.getUnreadCount();
			if(unread > 0) {
				holder.unread.setVisibility(View.VISIBLE);
				holder.iv_look.setVisibility(View.INVISIBLE);
				// Counts above 99 show as "...". For example, 100 becomes "..." and 42 stays "42".
				if(unread > 99) {
					holder.unread.setText("...");
				}else{
					holder.unread.setText(String.valueOf(unread));
				}
			}else {
				holder.iv_look.setVisibility(View.VISIBLE);
			}

			// 记录需要置顶的系统会话
			if(!TextUtils.isEmpty(conversation.getLatestMessageAuthorId())) {
				if(conversation.getLatestMessageAuthorId().equals("selbemex_001")) {
					ywConversationCircle = conversation;
				}else if(conversation.getLatestMessageAuthorId().equals("selbemex_002")) {
					ywConversationCourse = conversation;
				}else if(conversation.getLatestMessageAuthorId().equals("selbemex_003")) {
					ywConversationAbout = conversation;
				}
			}

			return convertView;
		} else {
			// 其他ViewType的条目交由默认处理
		}

		// Reached only for view types other than 0.
		return super.getCustomItemView(fragment, conversation,convertView, viewType, headLoadHelper, parent);
	}

	@Override
	public View getCustomView(Context context, YWConversation conversation,
			View convertView, ViewGroup parent) {
		return super.getCustomView(context, conversation, convertView, parent);
	}

	class ViewHolder {
		ImageView head;
		ImageView iv_look;
		TextView name;
		TextView unread;
	}
}
