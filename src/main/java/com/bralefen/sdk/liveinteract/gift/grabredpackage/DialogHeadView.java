/*
 * Header panel for a red-packet dialog showing the sender's nickname, the packet comment, the
 * caller's own grabbed amount and a luck icon. The constructors look up the child views once. bind
 * stores a ChatBean and a DialogPackageInfoBean, and refreshViews copies their fields into those
 * views. setContentVisible(false) hides every child and turns the luck icon off for the rest of
 * the panel's life.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralefen.sdk.base.R;
import com.bralefen.sdk.imchat.push.bean.ChatBean;

public class DialogHeadView extends RelativeLayout {

	private Context context;
	private TextView usernameView;
	private TextView descView;
	private LayoutInflater inflater;
	private TextView numView;
	private TextView huajiaodouView;
	private TextView luckIconView;
	private ChatBean chatBean;
	private DialogPackageInfoBean packageInfo;

	/**
	 * Cleared only by setContentVisible(false); once false, refreshViews keeps the luck icon
	 * invisible even for type 2 packets.
	 */
	private boolean luckEnabled = true;
	public DialogHeadView(Context context) {
		super(context);
		initViews(context);
	}
	
	public DialogHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DialogHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	public void bind(ChatBean bean , DialogPackageInfoBean info){
		this.chatBean = bean;
		this.packageInfo = info;
		refreshViews();
		
	}
	
	private void initViews(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout directly, so the returned view is
		// this panel and the lookups below search its children.
		View view = inflater.inflate(R.layout.live_interact_dialog_list_header,
				this);
		usernameView = (TextView) view.findViewById(R.id.head_tv_username);
		descView = (TextView) view.findViewById(R.id.head_tv_desc);
		numView = (TextView) view.findViewById(R.id.head_num);
		huajiaodouView = (TextView) view.findViewById(R.id.head_huajiaodou);
		luckIconView = (TextView) view.findViewById(R.id.tv_luck_icon);
	}
	
	
	/**
	 * Only hiding is handled: passing true leaves the current visibility unchanged.
	 */
	public void setContentVisible(boolean visible){
		if(!visible){
			usernameView.setVisibility(INVISIBLE);
			descView.setVisibility(INVISIBLE);
			numView.setVisibility(INVISIBLE);
			huajiaodouView.setVisibility(INVISIBLE);
			luckIconView.setVisibility(INVISIBLE);
			luckEnabled = false;
		}
	}
	
	public void refreshViews(){
		// Both beans are needed, so calls made before bind do nothing.
		if(packageInfo == null || chatBean == null)
			return;
		// A zero or negative own amount removes the amount views with GONE, and nothing in this
		// class makes them visible again on a later bind.
		if(packageInfo.mamountself <= 0){
			huajiaodouView.setVisibility(GONE);
			numView.setVisibility(GONE);
		}
		usernameView.setText(chatBean.sender.nickname);
		descView.setText(chatBean.redBean.comment);
		numView.setText(String.valueOf(packageInfo.mamountself));
        // The luck icon shows only for packet type 2; type 1 or 3 gives INVISIBLE, which keeps its
        // space in the layout.
        if (chatBean.redBean.type == 2 && luckEnabled) {
            luckIconView.setVisibility(VISIBLE);
        } else {
            luckIconView.setVisibility(INVISIBLE);
        }
	}
	

}
