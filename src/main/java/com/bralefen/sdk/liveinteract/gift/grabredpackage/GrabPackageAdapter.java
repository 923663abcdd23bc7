/*
 * List adapter for the grab-result dialog that maps GrabListItem entries to three row layouts
 * chosen by item.type. Type 1 is a receiver row with avatar, amount and nickname, type 2 is a
 * closing row, and type 3 is a title row showing headerText. getView reuses a recycled row only
 * when its holder type matches; otherwise createView inflates a new one, and bindView then fills
 * the holder's views. The items list is kept by reference, so the caller edits it and then calls
 * notifyDataSetChanged.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.sdk.base.R;
import com.bralefen.sdk.image.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GrabPackageAdapter extends BaseAdapter{
	
		private ArrayList<GrabListItem> items;
		private Context context;
		private LayoutInflater inflater; 
		/**
		 * Text for type 3 rows, read at bind time, so a change appears only after the rows are
		 * redrawn.
		 */
		String headerText;
		public GrabPackageAdapter(ArrayList<GrabListItem> items , Context context) {
				this.items = items;
				this.context = context;
				inflater = LayoutInflater.from(context);
		}
		
		public void setHeaderText(String text)
		{
			headerText = text;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; every position reports 0.
			return 0;
		}
		
		 @Override
		 public int getItemViewType(int position) {
			 // The raw item.type (1, 2 or 3) is returned as the view type.
			 GrabListItem item = getItemAt(position);
			 return item.type;

		 }
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			GrabListItem item;
			View view = null;
			GrabViewHolder holder = null;
			item = getItemAt(position);
            // A recycled row is reused only if the holder in its tag was built for the same item
            // type. For example, a type 1 row offered for a type 3 item is dropped and a fresh
            // view is inflated.
            if (convertView != null) {
                holder = (GrabViewHolder) convertView.getTag();
                if (holder.type != item.type) {
                    holder = null;
                } else {
                    view = convertView;
                }
            }
            if (view == null) {
                holder = new GrabViewHolder();
                holder.type = item.type;
                // The position is recorded only when the holder is created, so a reused holder
                // keeps the position it was first made for.
                holder.position = position;
                view = createView(holder, item.type);
            }
            bindView(holder, holder.type, item);
            view.setTag(holder);
            return view;
			
		}
		
		public GrabListItem getItemAt(int position){
			return items.get(position);
		}
		
		
		public View createView(GrabViewHolder holder, int type) {
			View view = null;
			if (holder != null) {
				switch (type) {
				case 1:
					// Inflating with a null parent leaves the layout params to the ListView when
					// the row is attached.
					view = inflater.inflate(R.layout.live_interact_dialog_list_item_normal, null);
					holder.avatarView = (ImageView) view
							.findViewById(R.id.user_head);
					holder.textView = (TextView) view.findViewById(R.id.tv_num);
					holder.nameView = (TextView) view.findViewById(R.id.tv_username);
					break;
				// End rows have no dynamic content, so the holder stores no views for them.
				case 2:
					view = inflater
							.inflate(R.layout.hj_live_interact_dialog_list_item_end, null);
					break;
				case 3:
					view = inflater.inflate(R.layout.hj_live_interact_dialog_list_item_first, null);
					holder.textView = (TextView) view.findViewById(R.id.head_title);
					break;
				// Any other type, or a null holder, makes this method return null.
				default:
					break;
				}
			}

			return view;

		}
		
		
		
		public void bindView(GrabViewHolder holder,int type, GrabListItem item){
			if(holder != null && item != null){
				switch(type){
				case 1:
					ImageLoader.getInstance().displayImage(item.user.icon, holder.avatarView, ImageOptions.getDisplayOptions());
					// The amount text is item.user.amount followed by a fixed label; for example,
					// 50 gives "50" and then that label.
					holder.textView.setText(String.valueOf(item.user.amount) + "花椒豆");
					holder.nameView.setText(item.user.nickname);
					break;
				case 3:
					holder.textView.setText(headerText);
					break;
				}
			}
		}

	
}
