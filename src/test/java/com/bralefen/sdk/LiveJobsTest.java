/*
 * Runs the live SDK's screens under Robolectric against a local test server that is started once
 * for the whole class. The tests drive the screens as a user would and poll until the expected
 * text or state appears. Screens opened through opened are kept in last, and the After hook
 * pauses, stops and destroys them so a player never carries over into the next test. waitFor
 * drains the main looper between polls, which lets queued callbacks run. server.store exposes the
 * rows the server has written, so tests can check what the SDK sent.
 */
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
import com.bralefen.sdk.shell.HJSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /**
     * Shared by all tests; several of them read its store to check requests the SDK made.
     */
    private static stubserver.StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        // The SDK's servers are https: the stand-in serves them on port 443 beside its port 80,
        // and TestServer trusts its certificate.
        server = com.seltaro.crafter4Android.TestServer.start();
    }

    /**
     * Drains the main looper, then checks done, sleeping 50 ms between tries, and fails with timed
     * out after 10 s. Robolectric runs posted main-thread work only when the looper is idled, so
     * callbacks queued there run inside this loop. waitFor(() -> true) therefore just drains the
     * looper once.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
        }
        throw new AssertionError("timed out");
    }

    /**
     * Scans the adapter for a ChatBean whose text equals text exactly; every row must be a
     * ChatBean or the cast fails.
     */
    private static boolean listHas(final ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatBean bean = (ChatBean) list.getAdapter().getItem(i);
            if (text.equals(bean.text)) return true;
        }
        return false;
    }

    /** The last screen opened, to close it as the system does. */
    private static org.robolectric.android.controller.ActivityController<? extends Activity> last;

    /** The replay player is one object: close the screen a test opened, as the system does, so it stops. */
    @org.junit.After
    public void close() {
        // Ending in lifecycle order lets the screen release its player before the next test opens
        // another.
        if (last != null) last.pause().stop().destroy();
        last = null;
    }

    /**
     * Takes the Intent the given screen last started, then builds that Activity through the full
     * setup lifecycle. The result is recorded in last so the After hook closes it. The test fails
     * if nothing was started.
     */
    private static Activity opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        last = Robolectric.buildActivity(classOf(next), next).setup();
        return last.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A bare Activity playing the host app's screen, from which the SDK entry points are launched.
     */
    private static Activity partnerScreen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens a live (type 1) or replay (type 2) as the app's live list does. */
    private static Activity watch(int type, String relateId) throws Exception {
        Activity partner = partnerScreen();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("liveId", relateId);
        // Both id keys get the same value, so one bundle serves either type.
        bundle.putString("replayId", relateId);
        HJSDK.watchLive(partner, UID, TOKEN, bundle);
        return opened(partner);
    }

    @Test
    public void watchLiveShowsHostAndMessagesSendsAndFollows() throws Exception {
        final Activity live = watch(1, "5001");
        final TextView hostName = (TextView) live.findViewById(com.bralefen.sdk.liveplay.R.id.tv_host_name);
        final ListView chat = (ListView) live.findViewById(com.bralefen.sdk.liveplay.R.id.chat_list);
        // Waits until the host's name and a chat message already held on the server have both
        // loaded, before the test sends anything.
        waitFor(() -> "木木手作".equals(hostName.getText().toString()) && listHas(chat, "今天做什么呀"));

        // Opens the comment box, types a message and sends it; the sent text must then show up in
        // the chat list.
        live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_comment).performClick();
        ((TextView) live.findViewById(com.bralefen.sdk.liveplay.R.id.edit_comment)).setText("好漂亮的钱包");
        live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_send).performClick();
        waitFor(() -> listHas(chat, "好漂亮的钱包"));

        final View follow = live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_focus);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Once the server accepts the follow, the follow button must be hidden.
        waitFor(() -> follow.getVisibility() == View.GONE);
    }

    /** A live opened with its id only, left before its info arrives: the late answer starts no player. */
    @Test
    public void leavingALiveBeforeItsInfoArrivesStartsNoPlayer() throws Exception {
        Activity partner = partnerScreen();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("liveId", "5001");
        HJSDK.watchLive(partner, UID, TOKEN, bundle);
        Intent next = shadowOf(partner).getNextStartedActivity();
        // The screen is built by hand so it can be stopped and destroyed without ever being
        // resumed.
        Robolectric.buildActivity(classOf(next), next).create().start().stop().destroy(); // 直播信息还没到就离开
        // Reads the player singleton's private querying flag by reflection, in order to wait until
        // the info request has been answered.
        java.lang.reflect.Field querying = com.bralefen.sdk.liveplay.player.LivePlayer.class.getDeclaredField("querying");
        querying.setAccessible(true);
        final java.util.concurrent.atomic.AtomicBoolean pending =
                (java.util.concurrent.atomic.AtomicBoolean) querying.get(com.bralefen.sdk.liveplay.player.LivePlayer.getInstance());
        waitFor(() -> !pending.get());
        shadowOf(Looper.getMainLooper()).idle();
        // After the late answer has been handled, stop must return false.
        assertTrue(!com.bralefen.sdk.liveplay.player.LivePlayer.getInstance().stop());
    }

    @Test
    public void grabbingTheRedPacketListsTheViewerAmongItsReceivers() throws Exception {
        final android.support.v4.app.FragmentActivity live = (android.support.v4.app.FragmentActivity) watch(1, "5001");
        final ListView chat = (ListView) live.findViewById(com.bralefen.sdk.liveplay.R.id.chat_list);
        waitFor(() -> listHas(chat, "发了一个红包"));
        int row = 0;
        while (!"发了一个红包".equals(((ChatBean) chat.getAdapter().getItem(row)).text)) row++;
        // Clicking that row opens the packet dialog, which is shown under the tag df.
        chat.performItemClick(null, row, row);
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("df") != null);
        final android.support.v4.app.DialogFragment dialog =
                (android.support.v4.app.DialogFragment) live.getSupportFragmentManager().findFragmentByTag("df");
        dialog.getDialog().findViewById(com.bralefen.sdk.liveplay.R.id.pre_btn_open).performClick();
        final ListView receivers = (ListView) dialog.getDialog().findViewById(com.bralefen.sdk.liveplay.R.id.detail_listview);
        // After the packet is opened, the receivers list must become visible with more than three
        // rows.
        waitFor(() -> receivers.getVisibility() == View.VISIBLE && receivers.getAdapter().getCount() > 3);
    }

    @Test
    public void tappingTheHostOfALiveOpenedInTheAppShowsTheHostsCard() throws Exception {
        // Logs in through the app's own account flow, so the live room list loads for a signed-in
        // user.
        com.seltaro.crafter4Android.activity.AccountTest.login("13800000001", "pudding123");
        Activity rooms = Robolectric.buildActivity(com.seltaro.crafter4Android.homepage.activity.ActivityHJLiveRoom.class).setup().get();
        final android.support.v7.widget.RecyclerView grid =
                (android.support.v7.widget.RecyclerView) rooms.findViewById(com.seltaro.crafter4Android.R.id.squareGridView);
        // Waits for the room grid to fill, then opens the first room.
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity live = opened(rooms);
        final TextView hostName = (TextView) live.findViewById(com.bralefen.sdk.liveplay.R.id.tv_host_name);
        waitFor(() -> "木木手作".equals(hostName.getText().toString()));
        live.findViewById(com.bralefen.sdk.liveplay.R.id.img_host_head).performClick();
        waitFor(() -> true);
        // No dialog still showing may be the viewer's own card, which is recognised by its user-id
        // view.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) { // not the viewer's own card
            assertTrue(!d.isShowing() || d.findViewById(com.bralefen.sdk.liveplay.R.id.tv_user_id) == null);
        }
        // The host's card appears as the latest popup window, and its name view must show the
        // host's name.
        android.widget.PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("木木手作", ((TextView) card.getContentView().findViewById(com.seltaro.crafter4Android.R.id.tv_hj_anchor_name)).getText().toString());
        // 木木手作 没有店铺链接: 店铺 不显示
        assertEquals(android.view.View.GONE, card.getContentView().findViewById(com.seltaro.crafter4Android.R.id.bt_hj_anchor_shop).getVisibility());
    }

    @Test
    public void replaySeekShowsTheCommentsBeforeThePosition() throws Exception {
        Activity replay = watch(2, "5002");
        final SeekBar seekBar = (SeekBar) replay.findViewById(com.bralefen.sdk.liveplay.R.id.replay_seek);
        final ListView chat = (ListView) replay.findViewById(com.bralefen.sdk.liveplay.R.id.chat_list);
        waitFor(() -> seekBar.getMax() == 5000); // its live's duration: 5 s
        // 3.5 s lies after both replay comments, at 1 s and 3 s, so both must be listed.
        seekBar.setProgress(3500);
        // setProgress alone does not seek; the stop-tracking call does, as releasing a finger
        // would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> listHas(chat, "先画稿再剪") && listHas(chat, "剪刀要锋利"));
        assertEquals(2, chat.getAdapter().getCount()); // each comment once
    }

    @Test
    public void aReplayPlayingListsEachCommentAtItsTime() throws Exception {
        Activity replay = watch(2, "5002");
        final SeekBar seekBar = (SeekBar) replay.findViewById(com.bralefen.sdk.liveplay.R.id.replay_seek);
        final ListView chat = (ListView) replay.findViewById(com.bralefen.sdk.liveplay.R.id.chat_list);
        waitFor(() -> seekBar.getMax() == 5000);
        // Advances the main looper's clock by 2 s, which passes the comment at 1 s but not the one
        // at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> listHas(chat, "先画稿再剪")); // at 1 s
        assertTrue(!listHas(chat, "剪刀要锋利")); // at 3 s
        // Two more seconds bring playback to 4 s, past the second comment.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> listHas(chat, "剪刀要锋利"));
        assertEquals(2, chat.getAdapter().getCount());
    }

    @Test
    public void aReplayOpenedAfterAnotherThatWasResumedPartWayStartsFromTheBeginning() throws Exception {
        Activity first = watch(2, "5002");
        final SeekBar seekBar = (SeekBar) first.findViewById(com.bralefen.sdk.liveplay.R.id.replay_seek);
        waitFor(() -> seekBar.getMax() == 5000);
        // Plays for 3 s, then the two clicks pause and resume, so the player holds a position part
        // way through.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        first.findViewById(com.bralefen.sdk.liveplay.R.id.replay_play).performClick(); // 暂停
        first.findViewById(com.bralefen.sdk.liveplay.R.id.replay_play).performClick(); // 从 3 秒处接着播
        // Closes the first screen now; close also clears last, and watch then records the second
        // screen.
        close();
        final SeekBar next = (SeekBar) watch(2, "5002").findViewById(com.bralefen.sdk.liveplay.R.id.replay_seek);
        waitFor(() -> next.getMax() == 5000);
        // Progress under 1000 ms shows the new replay did not take over the 3 s position.
        assertTrue(next.getProgress() < 1000);
    }

    @Test
    public void goLiveThenEndShowsTheSummary() throws Exception {
        Activity partner = partnerScreen();
        // Starts a broadcast as user 80002, the host of live 5001.
        HJSDK.startLive(partner, "80002", "tk80002b", null, null);
        Activity prepare = opened(partner);
        ((TextView) prepare.findViewById(com.bralefen.sdk.liveplay.R.id.edit_title_input)).setText("木工小板凳");
        // Drains the looper so the prepare screen's own requests finish before the live is begun.
        waitFor(() -> true);
        prepare.findViewById(com.bralefen.sdk.liveplay.R.id.btn_begin_live).performClick();
        final Activity live = opened(prepare);
        assertEquals("木工小板凳", live.getIntent().getStringExtra("CONTENTS"));
        final TextView people = (TextView) live.findViewById(com.bralefen.sdk.liveplay.R.id.txt_people_num);
        // Waits until the live screen has launched nothing further and shows a non-zero viewer
        // count.
        waitFor(() -> shadowOf(live).getNextStartedActivity() == null && people.getText().toString().endsWith("人")
                && !"0人".equals(people.getText().toString()));
        live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_close_live).performClick();
        // Confirms the end dialog; the screen must then finish and open the summary.
        shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(com.bralefen.sdk.liveplay.R.id.btn_confirm);
        waitFor(live::isFinishing);
        Activity summary = opened(live);
        waitFor(() -> true);
        // The summary's duration label must start with its fixed prefix.
        assertTrue(((TextView) summary.findViewById(com.bralefen.sdk.liveplay.R.id.tv_finish_duration)).getText().toString().startsWith("直播时长"));
    }

    @Test
    public void endingTheLiveBeforeTheServerHasAnsweredItsStartEndsItThere() throws Exception {
        Activity partner = partnerScreen();
        HJSDK.startLive(partner, "80002", "tk80002b", null, null);
        Activity prepare = opened(partner);
        waitFor(() -> true);
        final java.util.List<java.util.Map<String, Object>> feeds = server.store.rows("live_feeds"); // 新的在前
        // The row count before starting, so that a new row shows the SDK reached the server.
        final int before = feeds.size();
        prepare.findViewById(com.bralefen.sdk.liveplay.R.id.btn_begin_live).performClick();
        Intent next = shadowOf(prepare).getNextStartedActivity();
        last = Robolectric.buildActivity(classOf(next), next).create().start(); // 开播的请求已发出, 回答还没到
        final Activity live = last.get();
        // Ends the live while the screen is only created and started, before the start request has
        // been answered.
        live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_close_live).performClick();
        shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(com.bralefen.sdk.liveplay.R.id.btn_confirm);
        // Resuming afterwards lets the pending callbacks run on a screen that is already ending.
        last.resume();
        waitFor(() -> live.isFinishing() && feeds.size() > before && "2".equals(String.valueOf(feeds.get(0).get("type")))); // 服务器上也已结束
    }

    @Test
    public void chargeFromTheGiftPanelShowsThePacksAndPayingAnOtherAmountAnswersUnpaid() throws Exception {
        Activity live = watch(1, "5001");
        // Opens the gift panel, then taps its charge button, which starts the payment screen.
        live.findViewById(com.bralefen.sdk.liveplay.R.id.btn_present_gift).performClick();
        shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(com.bralefen.sdk.liveplay.R.id.btn_charge);
        final Activity pay = opened(live);
        final TextView pack = (TextView) ((android.view.ViewGroup) pay.findViewById(com.bralefen.sdk.liveplay.R.id.charge_pack_0)).getChildAt(0);
        // The first pack's label appears once the packs have loaded from the server.
        waitFor(() -> "60豆".equals(pack.getText().toString()));
        ((TextView) pay.findViewById(com.bralefen.sdk.liveplay.R.id.charge_rmb)).setText("12");
        pay.findViewById(com.bralefen.sdk.liveplay.R.id.charge_submit_btn).performClick();
        // Payment does not complete here, so the screen reports a cancellation by toast.
        waitFor(() -> "用户取消充值".equals(ShadowToast.getTextOfLatestToast()));
        // The newest order row's price_rmb must equal the Double 12.0; assertEquals(Object,
        // Object) compares boxed values, so an Integer 12 would fail.
        assertEquals(12.0, server.store.rows("live_orders").get(server.store.rows("live_orders").size() - 1).get("price_rmb"));
    }

    @Test
    public void h5PageOpensItsRightLinkInAnotherPage() throws Exception {
        // Opens the H5 page directly, with a page URL plus a label and link for the right side of
        // its top bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.bralefen.sdk.hjbaseui.dispatch.ActivityH5Inner.class)
                .putExtra("URL", "https://partner.examplelive.example/h5/rank").putExtra("rightText", "规则")
                .putExtra("rightUrl", "https://partner.examplelive.example/h5/rule");
        Activity page = Robolectric.buildActivity(com.bralefen.sdk.hjbaseui.dispatch.ActivityH5Inner.class, intent).setup().get();
        TextView right = ((com.bralefen.views.TopBarView) page.findViewById(com.bralefen.sdk.liveplay.R.id.actionbar_view_layout)).rightTextView;
        assertEquals("规则", right.getText().toString());
        // Tapping the label must start another page whose URL extra is the rightUrl.
        right.performClick();
        assertEquals("https://partner.examplelive.example/h5/rule", shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void partnerBindingAnswersTheSdkUser() throws Exception {
        // A one-slot array lets the anonymous callback store its result; either outcome ends the
        // wait, and the cast below fails if the result is an error.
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
        // The binding must answer with the SDK user 80002.
        assertEquals("80002", ((AuthorBean) result[0]).uid);
    }
}
