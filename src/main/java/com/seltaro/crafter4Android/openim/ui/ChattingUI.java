/*
 * Customizes the OpenIM chatting page: every message-bubble and chat background resource id
 * override returns 0, chat images use rounded corners, and the title bar is replaced by an
 * inflated custom layout. getCustomTitleView picks the title text by conversation type and wires
 * the right-hand icon. For one-to-one chats the icon opens another chat screen for a mapped user
 * id. For any other conversation it opens the classroom tribe info screen, and tribe conversations
 * also store their tribe id in shared preferences. The image-preview title button only shows a
 * toast and reports the click as handled.
 */
package com.seltaro.crafter4Android.openim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.openim.Activity.ClassroomTribeInfoActivity;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;

public class ChattingUI extends IMChattingPageUI {

    /**
     * The left and right bubble background overrides for image, text, geo and custom messages all
     * return 0 instead of a drawable id, whatever the conversation.
     */
    @Override
    public int getLeftImageMsgBackgroundResId() {
        return 0;
    }

    @Override
    public int getLeftTextMsgBackgroundResId() {
        return 0;
    }

    @Override
    public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
        return 0;
    }

    @Override
    public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
        return 0;
    }

    @Override
    public int getRightImageMsgBackgroundResId() {
        return 0;
    }

    @Override
    public int getRightTextMsgBackgroundResId() {
        return 0;
    }

    @Override
    public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
        return 0;
    }

    @Override
    public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
        return 0;
    }

    /**
     * 会话界面图片消息是否采用圆角
     * @return 是否需要设置圆角图片
     */
    @Override
    public boolean needRoundChattingImage() {
        //返回true表示要采用圆角图片
        return true;
    }
    /**
     * 与needRoundChattingImage配套使用，当返回为true时，此处应该返回的是圆角的角度值
     * @return 圆角的角度值
     */
    @Override
    public float getRoundRadiusDps() {
        return 12.6f;
    }

    @Override
    public int getChattingBackgroundResId() {
        return 0;
    }

    /**
     * The Pointcut is handed unchanged to the SDK base class.
     */
    public ChattingUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        // Returns false for every conversation and fragment, so hiding the title is never
        // requested.
        return false;
    }

    @Override
    public View getCustomTitleView(Fragment fragment, final Context context,
            LayoutInflater inflater, YWConversation conversation) {

        // A throwaway RelativeLayout is passed as parent with attachToRoot false, so the root's
        // layout params are resolved without the view being attached to it.
        View view = inflater.inflate(R.layout.sgk_layout_top_openim, new RelativeLayout(context),
                false);
        TextView title_tv = (TextView) view.findViewById(R.id.text_layout_common_top_title);
        ImageView img_layout_common_top_right = (ImageView) view
                .findViewById(R.id.img_layout_common_top_right);
        // Stays null when no branch below assigns it, for example a conversation that is neither
        // P2P, tribe nor SHOP, and that null then reaches setText.
        String titleStr = null;
        // 单聊显示对方昵称
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation
                    .getConversationBody();
            // The title falls back in order: the contact's own show name, then the profile looked
            // up by user id and app key, then the raw user id; a contact with no show name and no
            // profile is titled by its user id.
            if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
                titleStr = conversationBody.getContact().getShowName();
            } else {
                // 如果会话中的Contact不包含用户昵称信息，可通过联系人服务获取用户的昵称
                IYWContact contact = IMUtility.getContactProfileInfo(conversationBody.getContact()
                        .getUserId(), conversationBody.getContact().getAppKey());
                if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                    titleStr = contact.getShowName();
                }
            }
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = conversationBody.getContact().getUserId();
            }
            img_layout_common_top_right.setImageResource(R.drawable.sgk_openim_chat_log);
            img_layout_common_top_right.setVisibility(View.VISIBLE);
            // The OpenIM user id is mapped through IMLoginHelper once, when the title is built,
            // and the listener captures that mapped value.
            final String toid = IMLoginHelper.getInstance().getSgkUserId(
                    conversationBody.getContact().getUserId());
            img_layout_common_top_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    // Opens the app's chat screen for the captured mapped id, not the OpenIM id
                    // shown in the title.
                    GoToOtherActivity.go2ChatActivity(context,toid);
                }
            });

        } else {
            // Decided by the body's class rather than the conversation type, and an empty tribe
            // name falls back to the fixed display text.
            if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
                YWTribe mTribe = ((YWTribeConversationBody) conversation.getConversationBody())
                        .getTribe();
                titleStr = mTribe.getTribeName();
                if (TextUtils.isEmpty(titleStr)) {
                    titleStr = "在线直播";
                }

            } else if (conversation.getConversationType() == YWConversationType.SHOP) {
                // SHOP conversations are titled with the short form of the conversation id from
                // AccountUtils.
                titleStr = AccountUtils.getShortUserID(conversation.getConversationId());
            }
            // The settings icon and its listener are attached to every non-P2P conversation,
            // including SHOP and other types, not only tribes.
            img_layout_common_top_right.setImageResource(R.drawable.sgk_openim_tribe_setting);
            img_layout_common_top_right.setVisibility(View.VISIBLE);
            img_layout_common_top_right.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            ClassroomTribeInfoActivity.class);
                    // The context is cast to Activity, so this listener expects the title view to
                    // be built with an Activity context; the intent carries no extras.
                    ActivityHandover.startActivity((Activity) context, intent);
                }
            });
            
            // 保存当前群ID
            if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
                long tribeId = ((YWTribeConversationBody) conversation.getConversationBody())
                        .getTribe().getTribeId();
                // This overwrites the stored tribe id each time a tribe title view is built, so
                // the last tribe chat opened wins.
                SharedPreferencesUtil.saveTribeId(context, tribeId);
            }
        }

        title_tv.setText(titleStr);
        return view;
    }

    @Override
    public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage msg) {
        // Returning true reports the button click as handled after the toast.
        Toast.makeText(fragment.getActivity(), "你点击了该按钮~", Toast.LENGTH_SHORT).show();
        return true;
    }
}
