package com.bralefen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralefen.sdk.hjbase.env.PartnerResultCallback;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.liveinteract.replay.ReplayControlView;
import com.bralefen.sdk.shell.HJSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live SDK's jobs against stubs/server (started here when nothing answers on port 80): watch a
 * live, watch a replay, go live, charge, and the partner account binding.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /** Viewer 80001 (partner user 1); the live 5001 is hosted by 80002, the replay 5002 by 80003. */
    private static final String UID = "80001", TOKEN = "tk80001a";

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", "target/stub-tls.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // The SDK's servers are https (port 443): a stand-in on port 80 without them gets a second one.
        if (!listening(443)) {
            stubserver.StubServer.start(listening(80) ? 0 : 80);
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
        }
        throw new AssertionError("timed out");
    }

    private static boolean listHas(final ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatBean bean = (ChatBean) list.getAdapter().getItem(i);
            if (text.equals(bean.text)) return true;
        }
        return false;
    }

    private static Activity opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity partnerScreen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void watchLiveShowsHostAndMessagesSendsAndFollows() throws Exception {
        Activity partner = partnerScreen();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("liveId", "5001");
        bundle.putString("sn", "sn5001");
        bundle.putString("channel", "live_handcraft");
        bundle.putString("usign", "us5001");
        HJSDK.watchLive(partner, UID, TOKEN, bundle);
        final Activity live = opened(partner);
        final TextView hostName = (TextView) live.findViewById(com.bralefen.sdk.liveplay.R.id.tv_host_name);
        final ListView chat = (ListView) live.findViewById(com.bralefen.sdk.liveplay.R.id.chat_list);
        waitFor(() -> "木木手作".equals(hostName.getText().toString()) && listHas(chat, "今天做什么呀"));

        live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_comment).performClick();
        ((TextView) live.findViewById(com.bralefen.sdk.liveplay.R.id.edit_comment)).setText("好漂亮的钱包");
        live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_send).performClick();
        waitFor(() -> listHas(chat, "好漂亮的钱包"));

        final View follow = live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_focus);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        waitFor(() -> follow.getVisibility() == View.GONE);
    }

    @Test
    public void replaySeekShowsTheCommentsBeforeThePosition() throws Exception {
        Activity partner = partnerScreen();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("replayId", "5002");
        HJSDK.watchLive(partner, UID, TOKEN, bundle);
        Activity replay = opened(partner);
        final SeekBar seekBar = ((ReplayControlView) replay.findViewById(com.bralefen.sdk.liveplay.R.id.replay_control)).getSeekBar();
        final ListView chat = (ListView) replay.findViewById(com.bralefen.sdk.liveplay.R.id.chat_list);
        waitFor(() -> seekBar.getMax() > 0);
        seekBar.setProgress(3500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> listHas(chat, "先画稿再剪") && listHas(chat, "剪刀要锋利"));
    }

    @Test
    public void partnerBindingAnswersTheSdkUser() throws Exception {
        final Object[] result = new Object[1];
        HJSDK.checkPasswordBinding(partnerScreen(), "80002", "tk80002b", true, new PartnerResultCallback() {
            @Override
            public void onSuccess(Object r) {
                result[0] = r;
            }

            @Override
            public void onFailure(Object error) {
                result[0] = error;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("80002", ((AuthorBean) result[0]).uid);
    }
}
