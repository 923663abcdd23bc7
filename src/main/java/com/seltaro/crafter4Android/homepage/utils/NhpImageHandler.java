/*
 * Drives automatic rotation of the pager in FragmentChoiceness through delayed messages. Each
 * MSG_UPDATE_IMAGE advances currentItem, wraps it to 0, shows that page, and reposts itself after
 * MSG_DELAY ms, which forms a loop. MSG_KEEP_SILENT pauses the loop because pending updates are
 * removed and nothing is reposted. MSG_BREAK_SILENT restarts the loop, and MSG_PAGE_CHANGED sets
 * currentItem from msg.arg1.
 */
package com.seltaro.crafter4Android.homepage.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.seltaro.crafter4Android.homepage.fragment.FragmentChoiceness;

import java.lang.ref.WeakReference;

/**
 * @ClassName: NhpImageHandler
 * @Description: 应用主页活动图的轮播
 */
public class NhpImageHandler extends Handler {

  private static final String LOG_TAG = "NhpImageHandler";

  /** 记录最后停留页面 */
  private int currentItem = 0;

  public static final int MSG_UPDATE_IMAGE = 1;

  public static final int MSG_KEEP_SILENT = 2;

  public static final int MSG_BREAK_SILENT = 3;

  public static final int MSG_PAGE_CHANGED = 4;

  public static final long MSG_DELAY = 3000;

  /**
   * Queued delayed messages reference this handler, and the weak reference does not keep the
   * fragment from being collected.
   */
  private WeakReference<FragmentChoiceness> weakReference;

  public NhpImageHandler(WeakReference<FragmentChoiceness> wk) {
    this.weakReference = wk;
  }

  @Override
  public void handleMessage(Message msg) {

    super.handleMessage(msg);

    Log.d(LOG_TAG, "receive message " + msg.what);
    FragmentChoiceness fragmengNhpHome = weakReference.get();
    if (fragmengNhpHome == null) {
      // Fragment已经回收，无需再处理UI了
      return;
    }
    // 检查消息队列并移除未发的消息，避免发送重复的消息导致界面跳动
    if (fragmengNhpHome.imageHandler.hasMessages(MSG_UPDATE_IMAGE)) {
      fragmengNhpHome.imageHandler.removeMessages(MSG_UPDATE_IMAGE);
    }
    switch (msg.what) {
      case MSG_UPDATE_IMAGE:
        currentItem++;
        // With no pages yet, the loop keeps polling every MSG_DELAY without moving the pager.
        if (fragmengNhpHome.mAdapter.getChildPagerCount() == 0) {
          fragmengNhpHome.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
          break;
        }
        // For example, with 3 pages and currentItem at 2, the increment gives 3, which wraps to 0.
        if (currentItem >= fragmengNhpHome.mAdapter.getChildPagerCount()) {
          currentItem = 0;
        }
        // 设置图片滚动
        if (fragmengNhpHome.mAdapter.pagerChild != null) {
          fragmengNhpHome.mAdapter.pagerChild.setCurrentItem(currentItem);
        }
        fragmengNhpHome.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
        break;
      case MSG_KEEP_SILENT:
        // 只要不发送消息就暂停了
        break;
      case MSG_BREAK_SILENT:
        fragmengNhpHome.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
        break;
      case MSG_PAGE_CHANGED:
        // 记录当前的页号，避免播放的时候页面显示不正确。
        currentItem = msg.arg1;
        break;
      default:
        break;
    }
  }
}
