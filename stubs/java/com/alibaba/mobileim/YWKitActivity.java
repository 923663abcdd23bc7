/*
 * Shows only text. Chat messages appear as author and content lines, and conversations as title,
 * unread count and last text, where the OpenIM kit's screens also show pictures, head icons and
 * times. Of the bound advices, this stub uses only the title hooks, custom list items, item clicks
 * and the list's created and resume hooks. The views refresh on resume and after a send, never on
 * a pushed message.
 */
package com.alibaba.mobileim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenIM kit's screens: the conversation list, or with EXTRA_CONVERSATION one chat
 * (its messages, a text box and a send button). Screens are built in code and take the UI advices
 * bound in AdviceBinder.
 */
public class YWKitActivity extends FragmentActivity {
	public static final String EXTRA_CONVERSATION = "conversationId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new KitFragment()).commit();
		}
	}

	public static class KitFragment extends Fragment {
		private final Pointcut pointcut = new Pointcut();
		private YWIMKit kit;
		private YWConversation conversation;
		private IMConversationListUI listUI;
		private IMConversationListOperation listOperation;
		private ListView listView;
		private EditText input;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			kit = YWIMKit.getCurrent();
			LinearLayout root = new LinearLayout(getActivity());
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			if (kit == null) {
				root.addView(text("未登录"));
				return root;
			}
			String conversationId = getActivity().getIntent().getStringExtra(EXTRA_CONVERSATION);
			listView = new ListView(getActivity());
			listView.setId(android.R.id.list);
			if (conversationId == null) {
				listUI = AdviceBinder.getAdvice(IMConversationListUI.class, pointcut);
				listOperation = AdviceBinder.getAdvice(IMConversationListOperation.class, pointcut);
				View title = listUI == null || listUI.needHideTitleView(this) ? null
						: listUI.getCustomConversationListTitle(this, getActivity(), inflater);
				root.addView(title != null ? title : text("消息"));
				root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						YWConversation item = (YWConversation) parent.getItemAtPosition(position);
						if (listOperation == null || !listOperation.onItemClick(KitFragment.this, item)) {
							startActivity(new android.content.Intent(getActivity(), YWKitActivity.class)
									.putExtra(EXTRA_CONVERSATION, item.getConversationId()));
						}
					}
				});
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						return listOperation != null && listOperation.onConversationItemLongClick(KitFragment.this,
								(YWConversation) parent.getItemAtPosition(position));
					}
				});
				return root;
			}
			conversation = kit.getConversation(conversationId);
			if (conversation == null) {
				Toast.makeText(getActivity(), "会话不存在", Toast.LENGTH_SHORT).show();
				getActivity().finish();
				return root;
			}
			IMChattingPageUI chattingUI = AdviceBinder.getAdvice(IMChattingPageUI.class, pointcut);
			if (chattingUI == null || !chattingUI.needHideTitleView(this, conversation)) {
				View title = chattingUI == null ? null
						: chattingUI.getCustomTitleView(this, getActivity(), inflater, conversation);
				root.addView(title != null ? title : text(titleOf(conversation)));
			}
			root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
			LinearLayout bar = new LinearLayout(getActivity());
			input = new EditText(getActivity());
			input.setId(android.R.id.edit);
			bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
			Button send = new Button(getActivity());
			send.setId(android.R.id.button1);
			send.setText("发送");
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String content = input.getText().toString().trim();
					if (!TextUtils.isEmpty(content)) {
						conversation.sendMessage(new YWMessage(kit.getLoginUserId(), content));
						input.setText("");
						refresh();
					}
				}
			});
			bar.addView(send);
			root.addView(bar);
			return root;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			if (listUI != null) {
				listUI.onActivityCreated(savedInstanceState, this);
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			if (listUI != null) {
				listUI.onResume(this);
			}
			if (listView != null) {
				refresh();
			}
		}

		private void refresh() {
			if (conversation != null) {
				conversation.markRead();
				List<String> lines = new ArrayList<String>();
				for (YWMessage message : conversation.getMessages()) {
					lines.add(message.getAuthorUserName() + ": " + message.getContent());
				}
				listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
			} else {
				listView.setAdapter(new ConversationAdapter(kit.getConversationService().getConversationList()));
			}
		}

		private TextView text(String text) {
			TextView view = new TextView(getActivity());
			view.setId(android.R.id.title);
			view.setText(text);
			view.setTextColor(Color.BLACK);
			view.setTextSize(18);
			view.setPadding(24, 24, 24, 24);
			return view;
		}

		private static String titleOf(YWConversation conversation) {
			Object body = conversation.getConversationBody();
			if (body instanceof YWTribeConversationBody) {
				YWTribe tribe = ((YWTribeConversationBody) body).getTribe();
				return TextUtils.isEmpty(tribe.getTribeName()) ? "群 " + tribe.getTribeId() : tribe.getTribeName();
			}
			return ((YWP2PConversationBody) body).getContact().getShowName();
		}

		private class ConversationAdapter extends BaseAdapter {
			private final List<YWConversation> items;
			private final YWContactHeadLoadHelper headLoadHelper = new YWContactHeadLoadHelper();

			ConversationAdapter(List<YWConversation> items) {
				this.items = items;
			}

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getViewTypeCount() {
				return 1 + (listUI == null ? 0 : listUI.getCustomItemViewTypeCount());
			}

			/** The kit's own item is the last type; an advice's types come first. */
			@Override
			public int getItemViewType(int position) {
				int type = listUI == null ? -1 : listUI.getCustomItemViewType(items.get(position));
				return type < 0 ? getViewTypeCount() - 1 : type;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				YWConversation item = items.get(position);
				int type = getItemViewType(position);
				if (type < getViewTypeCount() - 1) {
					View custom = listUI.getCustomItemView(KitFragment.this, item, convertView, type, headLoadHelper, parent);
					if (custom != null) {
						return custom;
					}
				}
				TextView view = convertView instanceof TextView ? (TextView) convertView : text("");
				int unread = item.getUnreadCount();
				view.setText(titleOf(item) + (unread > 0 ? " (" + unread + ")" : "") + "\n"
						+ item.getLastestMessage().getContent());
				return view;
			}
		}
	}
}
