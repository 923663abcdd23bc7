/*
 * Wraps a comment field and a send button. A tap trims the text and, if anything is left and a
 * listener is set, hands it over and empties the field.
 */
package com.bralefen.sdk.liveinteract.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralefen.sdk.liveplay.R;

/**
 * 评论输入框与发送键; 发送时把文字交给监听并清空.
 */
public class EmojiEditView extends LinearLayout implements View.OnClickListener {
    public interface OnSendListener {
        void onSend(String text);
    }

    private EditText editText;
    private OnSendListener listener;

    public EmojiEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_interact_emojiedit_fragment, this);
        editText = (EditText) findViewById(R.id.edit_comment);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    public void setEditTextText(String text) {
        editText.setText(text);
        // Puts the cursor at the end. text must not be null, since its length is read.
        editText.setSelection(text.length());
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onClick(View v) {
        String text = editText.getText().toString().trim();
        // Whitespace-only input is dropped and left in the field. With no listener set, the text
        // also stays.
        if (text.length() > 0 && listener != null) {
            listener.onSend(text);
            editText.setText("");
        }
    }
}
