package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

/** Stand-in for the OpenIM kit's tribe service of the signed-in user. */
public interface IYWTribeService {
	YWTribe getTribe(long tribeId);

	void getAllTribesFromServer(IWxCallback callback);

	void getTribeFromServer(IWxCallback callback, long tribeId);

	void getMembers(IWxCallback callback, long tribeId);

	void getMembersFromServer(IWxCallback callback, long tribeId);

	void joinTribe(IWxCallback callback, long tribeId);

	void exitFromTribe(IWxCallback callback, long tribeId);

	void disbandTribe(IWxCallback callback, long tribeId);

	void blockTribe(YWTribe tribe, IWxCallback callback);

	void unblockTribe(YWTribe tribe, IWxCallback callback);

	void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback);

	void modifyTribeNotice(IWxCallback callback, long tribeId, String notice);

	void addTribeListener(IYWTribeChangeListener listener);

	void removeTribeListener(IYWTribeChangeListener listener);
}
