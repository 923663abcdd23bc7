/*
 * Serves as the ListView's adapter, attaching itself in the constructor, and keeps its own list of
 * messages. Each add appends, refreshes and jumps to the last row. Each row shows the sender's
 * nickname followed by the text.
 */
package com.bralefen.sdk.liveinteract.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.liveplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论区: 一列消息, 新消息加在末尾并滚到底.
 */
public class ChatManager extends BaseAdapter {
    private final ListView listView;
    private final List<ChatBean> comments = new ArrayList<>();
    private int basePeopleCount;
    private int baseChatCount;

    public ChatManager(ListView listView) {
        this.listView = listView;
        listView.setAdapter(this);
    }

    public void addCommentData(ChatBean bean) {
        comments.add(bean);
        notifyDataSetChanged();
        // The selection comes after notifyDataSetChanged, so the new last index already exists in
        // the list.
        listView.setSelection(comments.size() - 1);
    }

    public void addCommentData(List<ChatBean> beans) {
        // A null list is ignored.
        if (beans != null) {
            comments.addAll(beans);
            notifyDataSetChanged();
            listView.setSelection(comments.size() - 1);
        }
    }

    public void setBasePeopleCount(int count) {
        basePeopleCount = count;
    }

    public void setBaseChatCount(int count) {
        baseChatCount = count;
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public ChatBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise it inflates a new row without
        // attaching it to the parent, as ListView requires.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.live_interact_list_item_comment, parent, false);
        ChatBean bean = getItem(position);
        // A missing sender drops the name prefix, and null text shows as empty. For example,
        // sender "A" with text "hi" gives "A：hi".
        String name = bean.sender == null ? "" : bean.sender.nickname + "：";
        ((TextView) view.findViewById(R.id.tv_comment)).setText(name + (bean.text == null ? "" : bean.text));
        return view;
    }
}
