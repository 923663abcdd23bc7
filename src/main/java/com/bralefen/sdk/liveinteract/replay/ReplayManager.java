package com.bralefen.sdk.liveinteract.replay;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.sdk.hjbase.utils.GsonUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A replay's recorded comments: a gzip'd JSON list of {offset (ms into the live), chat}. During
 * playback each comment is handed on when its time comes; after a seek all comments before the
 * new position are handed on at once.
 */
public class ReplayManager {
    /** Parsed recordings by url, kept while the app runs. */
    private static final Map<String, List<Record>> CACHE = new HashMap<>();

    static class Record {
        int offset;
        ChatBean chat;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private List<Record> records = new ArrayList<>();
    private String url;
    private int playTime;
    private int next;
    private long publishTime;
    private int total;
    private boolean loading = true;
    private boolean playing;
    private OnSeekListener seekListener;
    private ReplayManagerListener listener;

    public void setOnSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setListener(ReplayManagerListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Uses the recording already parsed for this replay, if any. */
    public void getContentFromMem() {
        synchronized (CACHE) {
            if (url != null && CACHE.containsKey(url)) {
                records = CACHE.get(url);
            }
        }
    }

    /** Downloads and parses the recording in the background. */
    public void startParseGzip(final String subtitleUrl) {
        url = subtitleUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Reader reader = new InputStreamReader(new GZIPInputStream(new URL(subtitleUrl).openStream()), "UTF-8")) {
                    final List<Record> parsed = GsonUtils.getGson().fromJson(reader, new TypeToken<List<Record>>() {
                    }.getType());
                    synchronized (CACHE) {
                        CACHE.put(subtitleUrl, parsed);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            records = parsed;
                            seek();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setPlayTime(long publishTime, int total) {
        this.publishTime = publishTime;
        this.total = total;
    }

    /**
     * Sets the play time and hands on the comments up to it after the caller's turn, so that a
     * seek() the caller makes next moves the cursor first and no comment is handed on twice.
     */
    public void updatePlayTime(int current) {
        playTime = current;
        main.post(handOn);
    }

    private final Runnable handOn = new Runnable() {
        @Override
        public void run() {
            if (loading || !playing) {
                return;
            }
            while (next < records.size() && records.get(next).offset <= playTime) {
                if (listener != null) {
                    listener.onReceiveChatMessage(records.get(next).chat);
                }
                next++;
            }
        }
    };

    /** After a seek: all comments before the play time, and their senders. */
    public void seek() {
        List<ChatBean> chats = new ArrayList<>();
        List<AuthorBean> users = new ArrayList<>();
        next = 0;
        while (next < records.size() && records.get(next).offset <= playTime) {
            ChatBean chat = records.get(next).chat;
            chats.add(chat);
            if (chat.sender != null && !users.contains(chat.sender)) {
                users.add(chat.sender);
            }
            next++;
        }
        if (seekListener != null) {
            seekListener.onSeek(chats, users, users.size(), records.size(), 0);
        }
    }
}
