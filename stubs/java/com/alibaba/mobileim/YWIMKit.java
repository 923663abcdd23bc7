/*
 * Nothing reaches an IM server, so accounts, tribes, conversations and messages last only as long
 * as this process and never reach another device, unlike OpenIM, whose server keeps them.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stand-in for the OpenIM kit of one user. The IM server can't be had: its accounts, tribes and
 * conversations are held in memory here, shared by every kit of this process. A user's first login
 * sets the password; later logins must give it. Results are called back on the calling thread. The
 * kit's own screens are YWKitActivity.
 */
public class YWIMKit {
	public static final int ERROR_LOGIN = 1;
	public static final int ERROR_NOT_FOUND = 2;
	public static final int ERROR_NOT_ALLOWED = 3;
	private static final HashMap<String, String> passwords = new HashMap<String, String>();
	private static final LinkedHashMap<Long, YWTribe> tribes = new LinkedHashMap<Long, YWTribe>();
	private static final List<IYWTribeChangeListener> tribeListeners = new ArrayList<IYWTribeChangeListener>();
	private static final LinkedHashMap<String, YWConversation> conversations = new LinkedHashMap<String, YWConversation>();
	private static YWIMKit current;

	private final Context context;
	private final String userId;
	private final String appKey;
	private final LinkedHashSet<String> topConversations = new LinkedHashSet<String>();
	private boolean loggedIn;

	public YWIMKit(Context context, String userId, String appKey) {
		this.context = context.getApplicationContext();
		this.userId = userId;
		this.appKey = appKey;
	}

	/** The kit that logged in last, or null. */
	public static synchronized YWIMKit getCurrent() {
		return current;
	}

	public void login(String password, IWxCallback callback) {
		synchronized (YWIMKit.class) {
			if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
				callback.onError(ERROR_LOGIN, "no user id or password");
				return;
			}
			String known = passwords.get(userId);
			if (known != null && !known.equals(password)) {
				callback.onError(ERROR_LOGIN, "wrong password");
				return;
			}
			passwords.put(userId, password);
			loggedIn = true;
			current = this;
		}
		callback.onSuccess();
	}

	public void logout(IWxCallback callback) {
		synchronized (YWIMKit.class) {
			loggedIn = false;
			if (current == this) {
				current = null;
			}
		}
		callback.onSuccess();
	}

	public YWIMKit getIMCore() {
		return this;
	}

	public String getLoginUserId() {
		return loggedIn ? userId : null;
	}

	public Intent getConversationActivityIntent() {
		return new Intent(context, YWKitActivity.class);
	}

	public Intent getChattingActivityIntent(String otherUserId) {
		return new Intent(context, YWKitActivity.class).putExtra(YWKitActivity.EXTRA_CONVERSATION,
				p2pConversation(otherUserId).getConversationId());
	}

	public Intent getTribeChattingActivityIntent(long tribeId) {
		YWConversation conversation = tribeConversation(tribeId);
		return new Intent(context, YWKitActivity.class).putExtra(YWKitActivity.EXTRA_CONVERSATION,
				conversation == null ? null : conversation.getConversationId());
	}

	YWConversation getConversation(String conversationId) {
		synchronized (YWIMKit.class) {
			YWConversation conversation = conversations.get(conversationId);
			if (conversation != null) {
				conversation.setViewer(userId);
			}
			return conversation;
		}
	}

	private YWConversation p2pConversation(String otherUserId) {
		String a = userId.compareTo(otherUserId) < 0 ? userId : otherUserId;
		String id = "p2p:" + a + "|" + (a.equals(userId) ? otherUserId : userId);
		synchronized (YWIMKit.class) {
			if (!conversations.containsKey(id)) {
				YWConversation conversation = new YWConversation(id, YWConversationType.P2P,
						new YWP2PConversationBody(new Contact(otherUserId)), appKey);
				conversation.setBody(otherUserId, new YWP2PConversationBody(new Contact(userId)));
				conversations.put(id, conversation);
			}
		}
		return getConversation(id);
	}

	/** The conversation of a tribe that exists, or null. */
	private YWConversation tribeConversation(long tribeId) {
		String id = "tribe:" + tribeId;
		synchronized (YWIMKit.class) {
			YWTribe tribe = tribes.get(tribeId);
			if (tribe == null) {
				return null;
			}
			if (!conversations.containsKey(id)) {
				conversations.put(id, new YWConversation(id, YWConversationType.Tribe,
						new YWTribeConversationBody(tribe), appKey));
			}
		}
		return getConversation(id);
	}

	private boolean takesPart(YWConversation conversation) {
		Object body = conversation.getConversationBody();
		if (body instanceof YWTribeConversationBody) {
			YWTribe tribe = ((YWTribeConversationBody) body).getTribe();
			return tribes.containsKey(tribe.getTribeId()) && tribe.getMember(userId) != null;
		}
		return conversation.getConversationId().contains(":" + userId + "|")
				|| conversation.getConversationId().endsWith("|" + userId);
	}

	public IYWConversationService getConversationService() {
		return new IYWConversationService() {
			@Override
			public List<YWConversation> getConversationList() {
				List<YWConversation> list = new ArrayList<YWConversation>();
				synchronized (YWIMKit.class) {
					for (YWConversation conversation : conversations.values()) {
						if (takesPart(conversation) && conversation.getLastestMessage() != null) {
							conversation.setViewer(userId);
							boolean top = topConversations.contains(conversation.getConversationId());
							list.add(top ? 0 : list.size(), conversation);
						}
					}
				}
				return list;
			}

			@Override
			public YWConversation getTribeConversation(long tribeId) {
				return tribeConversation(tribeId);
			}

			@Override
			public int getAllUnreadCount() {
				int count = 0;
				for (YWConversation conversation : getConversationList()) {
					count += conversation.getUnreadCount();
				}
				return count;
			}

			@Override
			public void setTopConversation(YWConversation conversation) {
				if (conversation != null) {
					topConversations.add(conversation.getConversationId());
				}
			}
		};
	}

	public IYWContactService getContactService() {
		return new IYWContactService() {
			@Override
			public IYWContact getContactProfileInfo(String contactId, String contactAppKey) {
				synchronized (YWIMKit.class) {
					return passwords.containsKey(contactId) ? new Contact(contactId) : null;
				}
			}
		};
	}

	public IYWTribeService getTribeService() {
		return new TribeService();
	}

	/** A user as the kit knows it: no profile but the id, which is also shown as the name. */
	private class Contact implements IYWContact {
		private final String contactId;

		Contact(String contactId) {
			this.contactId = contactId;
		}

		@Override
		public String getUserId() {
			return contactId;
		}

		@Override
		public String getAppKey() {
			return appKey;
		}

		@Override
		public String getShowName() {
			return contactId;
		}
	}

	private class TribeService implements IYWTribeService {
		@Override
		public YWTribe getTribe(long tribeId) {
			synchronized (YWIMKit.class) {
				return tribes.get(tribeId);
			}
		}

		@Override
		public void getAllTribesFromServer(IWxCallback callback) {
			List<YWTribe> mine = new ArrayList<YWTribe>();
			synchronized (YWIMKit.class) {
				for (YWTribe tribe : tribes.values()) {
					if (tribe.getMember(userId) != null) {
						mine.add(tribe);
					}
				}
			}
			callback.onSuccess(mine);
		}

		@Override
		public void getTribeFromServer(IWxCallback callback, long tribeId) {
			YWTribe tribe = getTribe(tribeId);
			if (tribe == null) {
				callback.onError(ERROR_NOT_FOUND, "no tribe " + tribeId);
			} else {
				callback.onSuccess(tribe);
			}
		}

		@Override
		public void getMembers(IWxCallback callback, long tribeId) {
			getMembersFromServer(callback, tribeId);
		}

		@Override
		public void getMembersFromServer(IWxCallback callback, long tribeId) {
			YWTribe tribe = getTribe(tribeId);
			if (tribe == null) {
				callback.onError(ERROR_NOT_FOUND, "no tribe " + tribeId);
				return;
			}
			List<YWTribeMember> members;
			synchronized (YWIMKit.class) {
				members = new ArrayList<YWTribeMember>(tribe.getMembers());
			}
			callback.onSuccess(members);
		}

		/** A tribe is made by the first user who joins it. */
		@Override
		public void joinTribe(IWxCallback callback, long tribeId) {
			YWTribe tribe;
			synchronized (YWIMKit.class) {
				if (!loggedIn) {
					callback.onError(ERROR_LOGIN, "not logged in");
					return;
				}
				tribe = tribes.get(tribeId);
				if (tribe == null) {
					tribe = new YWTribe(tribeId);
					tribes.put(tribeId, tribe);
				}
				if (tribe.getMember(userId) == null) {
					tribe.getMembers().add(new YWTribeMember(userId, YWTribeMember.ROLE_MEMBER));
				}
			}
			callback.onSuccess(tribe);
		}

		@Override
		public void exitFromTribe(IWxCallback callback, long tribeId) {
			YWTribe tribe = getTribe(tribeId);
			YWTribeMember member;
			synchronized (YWIMKit.class) {
				member = tribe == null ? null : tribe.getMember(userId);
				if (member != null) {
					tribe.getMembers().remove(member);
				}
			}
			if (member == null) {
				callback.onError(ERROR_NOT_FOUND, "not a member of tribe " + tribeId);
			} else {
				callback.onSuccess();
			}
		}

		/** Only the tribe's host may disband it. */
		@Override
		public void disbandTribe(IWxCallback callback, long tribeId) {
			YWTribe tribe = getTribe(tribeId);
			YWTribeMember member = tribe == null ? null : tribe.getMember(userId);
			if (member == null || member.getTribeRole() != 1) {
				callback.onError(ERROR_NOT_ALLOWED, "not the host of tribe " + tribeId);
				return;
			}
			synchronized (YWIMKit.class) {
				tribes.remove(tribeId);
				conversations.remove("tribe:" + tribeId);
			}
			callback.onSuccess();
		}

		/** No message is ever pushed here, so how the user is alerted changes nothing. */
		@Override
		public void blockTribe(YWTribe tribe, IWxCallback callback) {
			callback.onSuccess();
		}

		@Override
		public void unblockTribe(YWTribe tribe, IWxCallback callback) {
			callback.onSuccess();
		}

		@Override
		public void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback) {
			callback.onSuccess();
		}

		/** A member sets the tribe's notice, which every member then reads. */
		@Override
		public void modifyTribeNotice(IWxCallback callback, long tribeId, String notice) {
			YWTribe tribe = getTribe(tribeId);
			if (tribe == null || tribe.getMember(userId) == null) {
				callback.onError(ERROR_NOT_ALLOWED, "not a member of tribe " + tribeId);
				return;
			}
			synchronized (YWIMKit.class) {
				tribe.setTribeNotice(notice);
			}
			callback.onSuccess(tribe);
		}

		/** Other members' changes never come on this one device, so a listener is only held. */
		@Override
		public void addTribeListener(IYWTribeChangeListener listener) {
			synchronized (YWIMKit.class) {
				tribeListeners.add(listener);
			}
		}

		@Override
		public void removeTribeListener(IYWTribeChangeListener listener) {
			synchronized (YWIMKit.class) {
				tribeListeners.remove(listener);
			}
		}
	}
}
