package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

/** Stand-in for the OpenIM kit's listener of changes in a tribe. */
public interface IYWTribeChangeListener {
	void onInvite(YWTribe tribe, YWTribeMember member);

	void onUserJoin(YWTribe tribe, YWTribeMember member);

	void onUserQuit(YWTribe tribe, YWTribeMember member);

	void onUserRemoved(YWTribe tribe, YWTribeMember member);

	void onTribeDestroyed(YWTribe tribe);

	void onTribeInfoUpdated(YWTribe tribe);

	void onTribeManagerChanged(YWTribe tribe, YWTribeMember member);

	void onTribeRoleChanged(YWTribe tribe, YWTribeMember member);
}
