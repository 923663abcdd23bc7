/*
 * Customizes the OpenIM conversation list: tribe conversations get a fixed head image, long clicks
 * are swallowed for certain latest-message authors, and tribe item clicks open the tribe chat with
 * ids taken from the tribe notice. The notice is split on the "|*****|" separator; when it yields
 * more than two parts, parts 1 and 2 become the "class_id" and "uid" intent extras. If the tribe
 * has no local notice, it is fetched from the server asynchronously and the click is reported as
 * handled at once. The success or error callback then starts the chat activity, and a successful
 * fetch is kept in the ywTribe field.
 */
package com.seltaro.crafter4Android.openim.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.openim.helper.TribeHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;

public class ConversationListOperationCustomUI extends IMConversationListOperation {

    /**
     * Written only by the server-fetch success callback in onItemClick; holds the most recently
     * fetched tribe.
     */
    private YWTribe ywTribe;

    public ConversationListOperationCustomUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        // Non-tribe conversations get an empty head path.
        String headPath = "";
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            // 群聊会话头像
            headPath = "http://img1.example/Public/images/common/salon.jpg";
        }
        return headPath;
    }

    @Override
    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation){
    	
    	// A null or empty author id skips the pattern check and goes straight to the default
    	// handling.
    	if(!TextUtils.isEmpty(conversation.getLatestMessageAuthorId())) {
    		// matches() must cover the whole id, so only selbemex_000 through selbemex_009
    		// qualify. For those the long click is consumed and the default handling is skipped.
    		String idRegex = "selbemex_00[0-9]$";
            if (conversation.getLatestMessageAuthorId().matches(idRegex)) {
            	return true;
            }
    	}
        return super.onConversationItemLongClick(fragment, conversation);
    }
    
    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        // Stays false for P2P, Custom and other types, and for tribes whose local notice splits
        // into two or fewer parts, so those clicks fall through to the SDK's default handling.
        boolean isCustomItem = false;
        if (conversation.getConversationType() == YWConversationType.P2P) {
            // 单聊不做自定义处理
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            // 如果返回true，则表示进行了自定义处理,不会触发后面默认的点击处理逻辑；
            // 如果返回false，则表示不对点击事件进行处理，这时还可触发后面默认的点击处理逻辑
            YWTribe mTribe = ((YWTribeConversationBody)conversation.getConversationBody()).getTribe();
            
            if(null != mTribe.getTribeNotice()){
            		// Example: the notice "a|*****|12|*****|34" splits into ["a", "12", "34"]; the
            		// length 3 is greater than 2, so class_id becomes "12" and uid becomes "34",
            		// while part 0 is ignored.
            		if(mTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|").length > 2){
            			isCustomItem = true;
	            		YWIMKit mIMKit = IMLoginHelper.getInstance().getIMKit();
	    	            Intent intent = mIMKit.getTribeChattingActivityIntent(mTribe.getTribeId());
	    	            intent.putExtra("class_id", mTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|")[1]);
	    	            intent.putExtra("uid", mTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|")[2]);
	    	            ActivityHandover.startActivity(fragment.getActivity(), intent);
            		}
            }else{
                // 本地无群公告时从服务器获取群信息
                TribeHelper.getTribeService().getTribeFromServer(new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        // The first result element is taken as the fetched tribe.
                        ywTribe = (YWTribe) result[0];
                        if(ywTribe.getTribeNotice() != null && ywTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|").length > 2){
                        	    YWIMKit mIMKit = IMLoginHelper.getInstance().getIMKit();
        	            Intent intent = mIMKit.getTribeChattingActivityIntent(ywTribe.getTribeId());
        	            intent.putExtra("class_id", ywTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|")[1]);
        	            intent.putExtra("uid", ywTribe.getTribeNotice().split("\\|\\*\\*\\*\\*\\*\\|")[2]);
        	            ActivityHandover.startActivity(fragment.getActivity(), intent);
                        }else{
                        	YWIMKit mIMKit = IMLoginHelper.getInstance().getIMKit();
        	            Intent intent = mIMKit.getTribeChattingActivityIntent(ywTribe.getTribeId());
        	            ActivityHandover.startActivity(fragment.getActivity(), intent);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                        YWIMKit mIMKit = IMLoginHelper.getInstance().getIMKit();
                        // On failure the chat is still opened, using the locally known tribe id
                        // and no extras.
                        ActivityHandover.startActivity(fragment.getActivity(), mIMKit.getTribeChattingActivityIntent(mTribe.getTribeId()));
                    }
                }, mTribe.getTribeId());
                // Set to true once the request has been issued and before any callback runs, so
                // the default click handling is skipped while the fetch is pending.
                isCustomItem =true;
            }
        } else if (conversation.getConversationType() == YWConversationType.Custom) {
            // 自定义会话不做自定义处理
        }
        return isCustomItem;
    }
}
