/*
 * Dialog fragment that shows one red packet in one of three states chosen by its type argument.
 * State 0 shows the open button with the packet comment, 2902 shows the finish text with a link to
 * other receivers, and 2903 shows the receiver list. Tapping open or view-others posts a paged
 * receiver request. Returned users are merged through addReceivers, which keeps a title item first
 * and an end item last, refreshes the adapter and both head views, and switches to the list state.
 * The parallel uids list removes duplicate receivers by t_uid.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralefen.sdk.base.R;
import com.bralefen.sdk.hjbase.env.AppConstants;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpUtils;
import com.bralefen.sdk.hjbase.network.Request.SecurityPostRequest;
import com.bralefen.sdk.image.ImageOptions;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabPackageDialog extends DialogFragment implements View.OnClickListener{
	

	    Button closeButton;
	    View closeLayout;
	    
	    
	    Button openButton;
	    View prePageLayout;
	    RoundedImageView preUserHead;
	    RoundedImageView headUserHead;
	    TextView preUsername;
	    TextView preDesc;
	    
	    View detailLayout;
	    ListView detailListView;
	    /**
	     * Backed by items, so changes to items followed by notifyDataSetChanged update the list.
	     */
	    GrabPackageAdapter adapter;
	    
	    ArrayList<GrabListItem> items;
	    /**
	     * The t_uid of every receiver already in items, used to skip duplicates when pages
	     * overlap.
	     */
	    ArrayList<String> uids;
	    /**
	     * preHead comes from the layout, while headView is created in code and added as the
	     * ListView header with its content hidden.
	     */
	    DialogHeadView preHead;
	    DialogHeadView headView;
	    /**
	     * firstItem is the type 3 title row kept at index 0; endItem is the type 2 row kept at the
	     * end.
	     */
	    GrabListItem firstItem;
	    GrabListItem endItem;
	    View viewOthersLayout;
	    TextView preFinishText;
	    TextView titleView;
	   
	    ChatBean chatBean;
	    DialogPackageInfoBean packageDetail;
	    private Rotate3dAnimation rotateAnim;
	    /**
	     * Set when a receiver request is sent; while it is set, requestReceivers does nothing.
	     */
	    boolean requesting = false;
	    
	    /**
	     * Current display state passed to applyState; the type argument replaces it when arguments
	     * exist.
	     */
	    int type = 2902;
	    /**
	     * Set on the first spin and never cleared in this class, so the open button starts its
	     * animation at most once.
	     */
	    boolean animating = false;
	   
	    public GrabPackageDialog(){
	    	// Frameless style with the GrabPackageDialog theme, set before the fragment creates
	    	// its dialog.
	    	setStyle(DialogFragment.STYLE_NO_FRAME, R.style.GrabPackageDialog);
	    }
		 @Nullable
		 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.live_interact_layout_dialog_comment, container, false);
	        // Order matters: bindViews must create items, the adapter and the head views before
	        // readArguments can call addReceivers, and chatBean must be read before bindSender
	        // uses it.
	        bindViews(view);
	        readArguments(getArguments());
	        bindSender();
	        applyState(type);
	        return view;
	    }

	
	    private void readArguments(Bundle args){
	    	if(args != null){
	    		chatBean = args.getParcelable("packageinfo");
	    		packageDetail = args.getParcelable("packagedetail");
	    		// A missing key makes Bundle.getInt return 0, which selects the state with the
	    		// open button.
	    		type = args.getInt("type");
	    		// Receivers carried in the arguments are listed only in state 2903; addReceivers
	    		// then switches to the list itself.
	    		if(packageDetail!=null&& type == 2903){
	    			addReceivers(packageDetail.receivers);
	    		}
	    	}
	    }
	    
	    @Override
	    public void onDismiss(DialogInterface dialog) {
	    	super.onDismiss(dialog);
	    }
	    
	    private void bindViews(View view){
	    	if(view != null){
	    		closeButton = (Button) view.findViewById(R.id.btn_close);
	    		closeLayout = view.findViewById(R.id.layout_close);
	    		openButton = (Button) view.findViewById(R.id.pre_btn_open);
	    		prePageLayout = view.findViewById(R.id.layout_Page_Pre);
	    		preDesc = (TextView) view.findViewById(R.id.pre_tv_desc);
	    		preUsername = (TextView) view.findViewById(R.id.pre_tv_username);
	    		viewOthersLayout = view.findViewById(R.id.layout_Viewothers);
	    		preFinishText = (TextView) view.findViewById(R.id.pre_tv_finish);
	    		detailListView = (ListView) view.findViewById(R.id.detail_listview);
	    		preUserHead = (RoundedImageView) view.findViewById(R.id.pre_user_head);
	    		headUserHead = (RoundedImageView) view.findViewById(R.id.head_user_head);
	    		detailLayout = view.findViewById(R.id.layout_Page_detail);
	    		preHead = (DialogHeadView) view.findViewById(R.id.layout_head);
	    		titleView = (TextView) view.findViewById(R.id.head_title);
	    		// The floating title stays hidden until the list scrolls past its header; see
	    		// ScrollListener.
	    		titleView.setVisibility(View.INVISIBLE);
	    		items = new ArrayList<GrabListItem>();
	    		uids = new ArrayList<String>();
	    		firstItem = new GrabListItem();
	    		// The title item starts the list and is never removed; addEndItem then appends the
	    		// end item, so a fresh list holds exactly these two.
	    		firstItem.type = 3;
	    		items.add(firstItem);
	    		addEndItem();
	    		headView = new DialogHeadView(getActivity());
	    		// The in-list header hides its content and luck icon; the title row and the
	    		// floating title show the totals instead.
	    		headView.setContentVisible(false);
	    		detailListView.addHeaderView(headView);
	    		adapter = new GrabPackageAdapter(items , getActivity());
	    		detailListView.setAdapter(adapter);
	    		
	    		closeButton.setOnClickListener(this);
	    		openButton.setOnClickListener(this);
	    		closeLayout.setOnClickListener(this);
	    		viewOthersLayout.setOnClickListener(this);
	    		detailListView.setOnScrollListener( new ScrollListener());
	    		
	    	}
	    }
	    
	    
	    private void bindSender(){
	       // Both avatar views show the sender's image; this needs chatBean, so the arguments must
	       // have held it.
	       ImageLoader.getInstance().displayImage(chatBean.sender.avatar, preUserHead, ImageOptions.getDisplayOptions());
	      ImageLoader.getInstance().displayImage(chatBean.sender.avatar, headUserHead, ImageOptions.getDisplayOptions());
	       preUsername.setText(chatBean.sender.nickname);
	       preDesc.setText(chatBean.redBean.comment);
	    }
	    
	    @Override
	    public void onClick(View v) {
	        int id = v.getId();
	        if (id == R.id.layout_close || id == R.id.btn_close) {
	            dismiss();
	        } else if (id == R.id.layout_Viewothers) {
	            requestReceivers();
	        } else if (id == R.id.pre_btn_open) {
	            startRotateAnimation();
	            requestReceivers();
	        }
	    }
	    
	    private void requestReceivers(){
	    	if(chatBean == null || requesting)
	    		return;
	    	Map<String , String > params = new HashMap<String , String>();
	    	params.put("f", AppConstants.ES_FROM);
	    	String url =  HttpConstant.WALLET.getRedPacket;
	    	url = HttpUtils.formatUrlByMethod(url, params);
	    	SecurityPostRequest request = new SecurityPostRequest(url , new ReceiversListener(this));
	    	request.addSecurityPostParameter("sender", chatBean.sender.uid);
	    	request.addSecurityPostParameter("ts_id", chatBean.redBean.tsId);
	    	// The start offset is the number of receivers already listed, since items always holds
	    	// the title and end items around them. For example, 3 receivers make a size of 5 and a
	    	// start of 3; an empty list has size 2 and start 0.
	    	int size = items.size() - 2;
	    	// Clamped to 0 in case items holds fewer than two entries.
	    	size = size > 0 ? size : 0;
	    	request.addSecurityPostParameter("start", String.valueOf(size));
	    	request.addSecurityPostParameter("length", "100");
	    	requesting = true;
	    	HttpClient.addRequest(request);
	    }
	    
	    /**
	     * Any type other than 0, 2902 and 2903 leaves every visibility as it was.
	     */
	    private void applyState(int type){
	    	switch(type){
	    	// Before opening, the sender, comment and open button show, while the finish text,
	    	// view-others link and list stay hidden.
	    	case 0:
	    		detailLayout.setVisibility(View.INVISIBLE);
	    		prePageLayout.setVisibility(View.VISIBLE);
	    		closeButton.setVisibility(View.VISIBLE);
	    		preFinishText.setVisibility(View.INVISIBLE);
	    		viewOthersLayout.setVisibility(View.INVISIBLE);
	    		preDesc.setVisibility(View.VISIBLE);
	    		openButton.setVisibility(View.VISIBLE);
	    		preUsername.setVisibility(View.VISIBLE);
	    		detailListView.setVisibility(View.INVISIBLE);
	    		preUserHead.setVisibility(View.VISIBLE);
	    		break;
	    	// Same sender page, but the finish text and the view-others link replace the comment
	    	// and the open button.
	    	case 2902:
	    		detailLayout.setVisibility(View.INVISIBLE);
	    		prePageLayout.setVisibility(View.VISIBLE);
	    		closeButton.setVisibility(View.VISIBLE);
	    		preFinishText.setVisibility(View.VISIBLE);
	    		viewOthersLayout.setVisibility(View.VISIBLE);
	    		preDesc.setVisibility(View.INVISIBLE);
	    		openButton.setVisibility(View.INVISIBLE);
	    		preUsername.setVisibility(View.VISIBLE);
	    		detailListView.setVisibility(View.INVISIBLE);
	    		preUserHead.setVisibility(View.VISIBLE);
	    		break;
	    	// Only the detail page, its list and the close button are visible.
	    	case 2903:
	    		detailLayout.setVisibility(View.VISIBLE);
	    		prePageLayout.setVisibility(View.INVISIBLE);
	    		closeButton.setVisibility(View.VISIBLE);
	    		preFinishText.setVisibility(View.INVISIBLE);
	    		viewOthersLayout.setVisibility(View.INVISIBLE);
	    		preDesc.setVisibility(View.INVISIBLE);
	    		openButton.setVisibility(View.INVISIBLE);
	    		preUsername.setVisibility(View.INVISIBLE);
	    		detailListView.setVisibility(View.VISIBLE);
	    		preUserHead.setVisibility(View.INVISIBLE);
	    		break;
	    	}

	    }
	    
	    public void addReceivers(List<DialogPackageUser> users)
	    {
	    	// A null or empty page changes nothing, neither the list nor the state.
	    	if(users != null && users.size() > 0){
		    	//detach end item before adding receivers
	    		removeEndItem();
	    		for(int i = 0; i < users.size() ; i++)
	    		{
	    			DialogPackageUser user = users.get(i);
	    			// A user whose t_uid is already in uids is skipped; for example, two pages
	    			// that both hold t_uid "a" produce one row.
	    			if(!uids.contains(user.t_uid)){
	    				GrabListItem item = new GrabListItem();
	    				item.type = 1;
	    				item.user = user;
	    				items.add(item);
	    				uids.add(user.t_uid);
	    			}
	    		}
	    		//attach end item to bottom
	    		addEndItem();
	    		
	    		adapter.notifyDataSetChanged();
	    		
				//bindHeadView
				preHead.bind(chatBean, packageDetail);
				headView.bind(chatBean, packageDetail);
				// Built from shares and amount around fixed text; for example, shares 5 and amount
				// 200 put 5 and 200 into the title.
				String text = String.valueOf(packageDetail.shares) + "个红包,共" + String.valueOf(packageDetail.amount) + "花椒豆";
				adapter.setHeaderText(text);
				titleView.setText(text);
				// Because the switch happens here, any non-empty page moves the dialog to the list
				// view.
				applyState(2903);
	    	}
	    }
	    
	    public void removeEndItem(){
	    	// endItem is a single instance created once, so this removes the same object that
	    	// addEndItem appended.
	    	if(items.contains(endItem))
	    	items.remove(endItem);
	    }
	    
	    public void addEndItem(){
	    	if(endItem == null)
	    	{
	    		endItem = new GrabListItem();
	    		endItem.type = 2;
	    	}
	    	items.add(endItem);
	    }
	 
	    
	    private void startRotateAnimation() {
	        if (!animating) {
	            animating = true;
	            // Half the button's width and height are passed to the animation, and they are
	            // captured only when the animation is first built.
	            final float centerX = openButton.getWidth() / 2.0f;
	            final float centerY = openButton.getHeight() / 2.0f;
	            if (rotateAnim == null) {
	                rotateAnim = new Rotate3dAnimation(0, 360, centerX, centerY, 0.0f, false);
	            }
	            rotateAnim.setDuration(800);
	            // Repeats without end at 800 ms per cycle; nothing in this class stops it.
	            rotateAnim.setRepeatCount(Animation.INFINITE);
	            openButton.startAnimation(rotateAnim);
	        }
	    }
	    
	    public class ScrollListener implements AbsListView.OnScrollListener{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Position 0 is the headView header, so once it scrolls off the floating title
				// shows the totals, and scrolling back hides it.
				if(firstVisibleItem >= 1)
				{
					titleView.setVisibility(View.VISIBLE);
				}
				else
				{
					titleView.setVisibility(View.INVISIBLE);
				}
				
			}
	    	
	    }
	 
}
