/*
 * Shows one tribe whose id comes from shared preferences: its name, the visible part of its
 * notice, its member count and the user's message setting. It also offers actions to edit the
 * notice, open the members screen, change how messages arrive, clear history, and quit or disband.
 * onInitData loads the cached tribe, asks the tribe service for fresh info and members, and
 * registers a change listener. Each callback stores its result in fields and posts updateView or
 * updateTribeMemberCount through handler. The listener is removed in onDestroy. Notices may carry
 * extra fields after a "|*****|" separator, and only the first field is displayed.
 */
package com.seltaro.crafter4Android.openim.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.openim.common.TribeNotification;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.openim.helper.TribeHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 【ClassroomTribeInfoActivity】
 * 功能： 显示群公告，群成员，群消息设置，清空记录与退群等功能。
 */

public class ClassroomTribeInfoActivity extends BaseActivity {

    private ImageView back;
    /**
     * Read from preferences in onInitData; every service call and the edit screen use this id.
     */
    private long mTribeId;
    private TextView tribe_name;
    private ImageView iv_edit_tribe_description;
    private RelativeLayout manage_tribe_members_layout;
    private RelativeLayout tribe_msg_rec_type_layout;
    private TextView clear_tribe_msg;
    private TextView quit_tribe;
    private IYWTribeService tribeService;
    private IYWTribeChangeListener iywTribeChangeListener;

    /**
     * Starts as the locally cached tribe and is replaced by onTribeInfoUpdated; it must be set
     * before onResume or updateView run.
     */
    private YWTribe mTribe;
    /**
     * Set from the loaded member list size, then moved by one on each join or quit event.
     */
    private int mTribeMemberCount;
    /**
     * One reused list: each member callback clears and refills it, so it holds only the most
     * recent load.
     */
    private List<YWTribeMember> mList;

    /**
     * Set by getLoginUserRole when the login user is found in mList.
     */
    private YWTribeMember myself;
    private TextView tribe_description;
    private TextView member_count;

    private TextView tribe_msg_rec_type;

    //0表示允许接收并提醒
    //1表示接收消息但不提醒
    //2表示屏蔽群消息
    private int checkedState;

    /**
     * Indexed both by checkedState and by the dialog's choice position, so the order must match
     * states 0, 1 and 2 and the cases in setTribeMsgState.
     */
    String[] msgType = new String[]{"接收消息并提醒", "接收消息但不提醒", "屏蔽群消息"};

    /**
     * Re-renders the notice from the current mTribe each time the screen returns;
     * "Hi|*****|a|*****|7" shows "Hi", and a notice without the separator is shown in full.
     */
    @Override
    protected void onResume() {
        if (mTribe.getTribeNotice().contains("|*****|")) {
            if (!TextUtils.isEmpty(mTribe.getTribeNotice())) {
                String text = mTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|")[0];
                tribe_description.setText(text);
            } else {
                tribe_description.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(mTribe.getTribeNotice())) {
                tribe_description.setText(mTribe.getTribeNotice());
            } else {
                tribe_description.setText("");
            }
        }
        super.onResume();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_classroom_tribe_info;
    }

    @Override
    protected void onInitView() {
        tribe_name = (TextView) findViewById(R.id.text_layout_common_top_title);
        // 30 px of padding on each side keeps a long name clear of the bar's edges.
        tribe_name.setPadding(30, 0, 30, 0);
        back = (ImageView) findViewById(R.id.img_layout_common_top_left);
        back.setVisibility(View.GONE);
        ImageView img_layout_common_top_right = (ImageView) findViewById(R.id.img_layout_common_top_right);
        img_layout_common_top_right.setVisibility(View.GONE);
        iv_edit_tribe_description = (ImageView) findViewById(R.id.iv_edit_tribe_description);
        manage_tribe_members_layout = (RelativeLayout) findViewById(R.id.manage_tribe_members_layout);
        tribe_description = (TextView) findViewById(R.id.tribe_description);
        tribe_msg_rec_type_layout = (RelativeLayout) findViewById(R.id.tribe_msg_rec_type_layout);
        member_count = (TextView) findViewById(R.id.member_count);
        tribe_msg_rec_type = (TextView) findViewById(R.id.tribe_msg_rec_type);
        clear_tribe_msg = (TextView) findViewById(R.id.clear_tribe_msg);
        quit_tribe = (TextView) findViewById(R.id.quit_tribe);
    }

    @Override
    protected void onInitData() {
        // Must exist before either member callback runs, since both clear and refill it.
        mList = new ArrayList<>();
        tribeService = TribeHelper.getTribeService();
        // mTribe comes from the local cache; later steps and onResume read it directly.
        mTribeId = SharedPreferencesUtil.getTribeId(this);
        mTribe = TribeHelper.getTribe(mTribeId);
        // 向服务器获取群资料
        getTribeInfoFromServer();
        // 创建群资料变更监听
        initTribeChangedListener();
        // 获取群成员列表
        initTribeMemberList();
        // 更新群资料显示
        updateView();
        String loginUser = IMLoginHelper.getInstance().getIMKit().getIMCore().getLoginUserId();
        // The notice is split on the regex-escaped "|*****|" separator: part 0 is the visible text
        // and part 2 is the id that, prefixed with "selbemex_", may edit it. For example,
        // "Welcome|*****|x|*****|123" shows "Welcome" and gives the edit icon to "selbemex_123".
        if (mTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|").length > 2 && loginUser.equals("selbemex_" + mTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|")[2])) {
            iv_edit_tribe_description.setVisibility(View.VISIBLE);
        }
        // The stored value indexes msgType, so it has to be 0, 1 or 2.
        checkedState = SharedPreferencesUtil.getTribeMsgState(this);
        tribe_msg_rec_type.setText(msgType[checkedState]);
    }

    /**
     * Loads local members first and then the server list; whichever callback finishes last sets
     * mList and the count.
     */
    private void initTribeMemberList() {
        getTribeMembersFromLocal();
        getTribeMembersFromServer();
    }

    private void updateView() {
        // An empty name falls back to the numeric tribe id.
        if (!TextUtils.isEmpty(mTribe.getTribeName())) {
            tribe_name.setText(mTribe.getTribeName());
        } else {
            tribe_name.setText(mTribeId + "");
        }
        if (mTribe.getTribeNotice().contains("|*****|")) {
            if (!TextUtils.isEmpty(mTribe.getTribeNotice())) {
                String text = mTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|")[0];
                tribe_description.setText(text);
            } else {
                tribe_description.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(mTribe.getTribeNotice())) {
                tribe_description.setText(mTribe.getTribeNotice());
            } else {
                tribe_description.setText("");
            }
        }
        // The count is shown with 人 appended, e.g. 12 gives "12人"; zero or less leaves the old
        // text.
        if (mTribeMemberCount > 0) {
            member_count.setText(mTribeMemberCount + "人");
        }
    }

    /**
     * Success ignores the result and re-renders from mTribe as it stands; errors and progress are
     * ignored.
     */
    private void getTribeInfoFromServer() {
        //获取最新的群资料
        tribeService.getTribeFromServer(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
            }

            @Override
            public void onError(int code, String info) {

            }

            @Override
            public void onProgress(int progress) {

            }
        },mTribeId);
    }

    /**
     * Result slot 0 is cast to the member list; the count is taken from it and the view refresh is
     * posted through handler.
     */
    private void getTribeMembersFromLocal() {

        //从本地获取群成员
        tribeService.getMembers(new IWxCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object... result) {
                mList.clear();
                mList.addAll((List<YWTribeMember>) result[0]);
                if (mList != null || mList.size() > 0) {
                    mTribeMemberCount = mList.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i) {
            }
        },mTribeId);
    }

    /**
     * Handled the same way as the local load, and it replaces whatever the local load put in
     * mList.
     */
    private void getTribeMembersFromServer() {
        tribeService.getMembersFromServer(new IWxCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object... result) {
                mList.clear();
                mList.addAll((List<YWTribeMember>) result[0]);
                if (mList != null || mList.size() > 0) {
                    mTribeMemberCount = mList.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        },mTribeId);
    }

    /**
     * Only the count label changes; zero or less leaves the label as it was.
     */
    private void updateTribeMemberCount() {
        if (mTribeMemberCount > 0) {
            member_count.setText(mTribeMemberCount + "人");
        }
    }

    @SuppressWarnings("unused")
    private void initTribeChangedListener() {
        // Join and quit events move the count by one without reloading mList, and info updates
        // replace mTribe; all other events are ignored.
        iywTribeChangeListener = new IYWTribeChangeListener() {
            @Override
            public void onInvite(YWTribe ywTribe, YWTribeMember ywTribeMember) {

            }

            @Override
            public void onUserJoin(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                // For example, a count of 12 becomes 13 and the label then reads "13人".
                mTribeMemberCount = mTribeMemberCount + 1;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        updateTribeMemberCount();
                    }
                });
            }

            @Override
            public void onUserQuit(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                mTribeMemberCount = mTribeMemberCount - 1;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        updateTribeMemberCount();
                    }
                });
            }

            @Override
            public void onUserRemoved(YWTribe ywTribe, YWTribeMember ywTribeMember) {

            }

            @Override
            public void onTribeDestroyed(YWTribe ywTribe) {

            }

            @Override
            public void onTribeInfoUpdated(YWTribe tribe) {
                // Keeps the tribe passed in, so later renders and notice edits use its new name
                // and notice.
                mTribe = tribe;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
            }

            @Override
            public void onTribeManagerChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {

            }

            @Override
            public void onTribeRoleChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {

            }
        };
        // Must be matched by removeTribeListener in onDestroy.
        tribeService.addTribeListener(iywTribeChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Guarded so that destroying the screen before these were set does not dereference null.
        if (tribeService != null && iywTribeChangeListener != null) {
            tribeService.removeTribeListener(iywTribeChangeListener);
        }
        super.onDestroy();
    }

    /**
     * The edit icon, members row, message-setting row and clear button go to onClick; the quit
     * button gets its own listener chosen by role.
     */
    @Override
    protected void onSetLinstener() {
        iv_edit_tribe_description.setOnClickListener(this);
        manage_tribe_members_layout.setOnClickListener(this);
        tribe_msg_rec_type_layout.setOnClickListener(this);
        clear_tribe_msg.setOnClickListener(this);
        // Role 1 gets the disband action, and every other role gets the confirm-and-quit dialog;
        // the role is read from mList as it is at this moment.
        if (getLoginUserRole() == 1) {
            quit_tribe.setText("解散群");
            // Disbands at once with no confirmation; success shows a toast and opens the main
            // screen, while failure is only logged.
            quit_tribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //解散群
                    tribeService.disbandTribe(new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            YWLog.i(TAG, "解散群成功！");
                            TribeNotification.showToastMsg(ClassroomTribeInfoActivity.this, "解散群成功！");
                            exitTribeSuccess();
                        }

                        @Override
                        public void onError(int i, String s) {
                            YWLog.i(TAG, "解散群失败， code = " + i + ", info = " + s);
                        }

                        @Override
                        public void onProgress(int i) {

                        }
                    }, mTribeId);
                }
            });

        } else {
            quit_tribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitTribe();
                }
            });
        }
    }

    /**
     * Scans every member and keeps the last match on user id; it returns 4 when the login user is
     * not in mList.
     */
    private int getLoginUserRole() {
        int role = 4;
        String loginUser = IMLoginHelper.getInstance().getIMKit().getIMCore().getLoginUserId();
        for (YWTribeMember member : mList) {
            if (member.getUserId().equals(loginUser)) {
                myself = member;
                role = member.getTribeRole();
            }
        }

        return role;
    }


    /**
     * The quit button is handled by its own listener from onSetLinstener, not here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_tribe_description:
                // Passes the full raw notice, separators and extra fields included, together with
                // the tribe id.
                Intent intent1 = new Intent(this, EditTribeNoticeActivity.class);
                intent1.putExtra("tribeId", mTribeId);
                intent1.putExtra("tribeNotice", mTribe.getTribeNotice());
                ActivityHandover.startActivity(this, intent1);
                break;
            case R.id.manage_tribe_members_layout:
                Intent intent = new Intent(this, TribeMembersActivity.class);
                ActivityHandover.startActivity(this, intent);
                break;
            case R.id.tribe_msg_rec_type_layout:
                setTribeMessage();
                break;
            case R.id.clear_tribe_msg:
                clearMsgRecord();
                break;
        }
    }

    //退群操作
    private void exitTribe() {
        // Asks for confirmation first; only the positive button leaves the tribe.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("真的要退出吗");
        dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitFromTribe();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 退出群，退群后，登陆用户将不再是群成员
     */
    public void exitFromTribe() {
        // Does nothing if the tribe service was never obtained.
        if (tribeService != null) {
            IWxCallback callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // 记录当前用户已不是群成员
                    SharedPreferencesUtil.saveIsTribeMember(mContext,false);
                    LogUtil.i("tribe_info", "__________________退出群成功");
                    // Opens the main screen straight from the callback, not through handler.
                    exitTribeSuccess();
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int errCode, String description) {
                    LogUtil.i("tribe_info", "退出群失败， code = " + errCode + ", info = " + description);
                    // The failure toast is posted through handler, unlike the success path.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            IMNotificationUtils.showToast("退出群失败", ClassroomTribeInfoActivity.this);
                        }
                    });
                }
            };
            tribeService.exitFromTribe(callback, mTribeId);
        }
    }

    /**
     * The intent is built on the application context but started from this activity.
     */
    public void exitTribeSuccess(){
        Intent intent = new Intent(CrafterApplication.mContext, ActivityMain.class);
        ActivityHandover.startActivity(this, intent);
    }

    //设置群消息
    private void setTribeMessage() {
        // The current state is pre-checked. Picking an item saves it, relabels the row, calls the
        // service and closes the dialog, all without waiting for the service to answer.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("群消息设置");
        dialog.setSingleChoiceItems(msgType, checkedState, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedState = which;
                SharedPreferencesUtil.saveTribeMsgState(ClassroomTribeInfoActivity.this,checkedState);
                tribe_msg_rec_type.setText(msgType[which]);
                // The service result is not checked, so the saved and shown state stays even if
                // the call fails.
                setTribeMsgState(which);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Clears history only after the positive button is pressed.
     */
    private void clearMsgRecord() {
        String message = "清空的消息再次漫游时不会出现。你确定要清空聊天消息吗？";
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(message);
        dialog.setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Clears by tribe id through TribeHelper; the toast that follows does not wait for
                // any result.
                TribeHelper.cleanAllMessage(mTribeId);

                IMNotificationUtils.showToast("记录已清空", ClassroomTribeInfoActivity.this);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps 0 to unblock, 1 to receive without alert and 2 to block; any other value does nothing,
     * and every callback is empty.
     */
    public void setTribeMsgState(int msgState) {
        switch (msgState) {
            case 0:
                tribeService.unblockTribe(mTribe, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                    }
                });
                break;
            case 1:
                tribeService.receiveNotAlertTribeMsg(mTribe, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                    }
                });
                break;
            case 2:
                tribeService.blockTribe(mTribe, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                    }
                });
                break;

            default:
                break;
        }
    }


    /**
     * This screen registers no receivers, so both receiver hooks are empty.
     */
    @Override
    protected void onRegistReceiver() {

    }

    @Override
    protected void onUnRegistReceiver() {

    }

    /**
     * Left empty, since this screen uses no adapter layout.
     */
    @Override
    protected void onAdapterLayout() {

    }
}
