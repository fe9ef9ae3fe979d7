package com.lannoto.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.ui.activity.QianDaoLiActivity;
import com.lannoto.AdServerTest;
import com.lannoto.adview.LannoToVideoView;
import com.lannoto.video.listener.LannoToVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The make-up dialog's rewarded video (LannoToVideo), and the GDT/CSJ networks'. */
@RunWith(RobolectricTestRunner.class)
public class LannoToVideoTest extends AdServerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private LannoToVideo video;
    private final List<String> heard = new ArrayList<>();

    private void load(String key) {
        video = new LannoToVideo(activity, key);
        video.setLannoToVideoListener(new LannoToVideoListener() {
            public void onVideoReadyed() { heard.add("ready"); video.show(); } // as the sign-in screens do
            public void onVideoClick(String adType) { heard.add("click " + adType); }
            public void onVideoClose() { heard.add("close"); }
            public void onVideoShowSuccess() { heard.add("show"); }
            public void onVideoFail() { heard.add("fail"); }
            public void onVideoReward(String adType) { heard.add("reward " + adType); }
        });
        video.loadAd();
    }

    private static LannoToVideoView findVideoView(View view) {
        if (view instanceof LannoToVideoView) {
            return (LannoToVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LannoToVideoView found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void makingUpADayPlaysTheServedVideoRewardsAndSignsTheDayIn() throws InterruptedException {
        QianDaoLiActivity screen = Robolectric.buildActivity(QianDaoLiActivity.class).setup().get();
        ListView days = screen.findViewById(R.id.qiandao_list);
        days.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qiandao_bt).performClick();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(1, server.calls("file").size());

        ActivityController<LannoToVideoActivity> page = Robolectric.buildActivity(LannoToVideoActivity.class, started[0]).setup();
        LannoToVideoView player = findVideoView(page.get().getWindow().getDecorView());
        // Robolectric has no decoder: play the media framework's part, prepared then completed.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        TestSupport.waitFor(() -> server.calls("track").size() == 1);
        assertEquals("imp", server.calls("track").get(0).get("e"));
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10); // till the progress timer's next message waits in the queue
        }
        shadowOf(player).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(page.get().isFinishing());
        TestSupport.waitFor(() -> days.getAdapter().getItem(1).toString().endsWith("已签到"));
    }

    @Test
    public void aFailingNetworkHandsOverToTheNextAndSdkVideosRewardOnce() {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5001").build());
        load("LANNOTO_SDK_VIDEO");
        TestSupport.waitFor(() -> heard.contains("close"));
        assertEquals(Arrays.asList("ready", "show", "reward csj", "close"), heard);
        TestSupport.waitFor(() -> calls("count", "win", "314|2|16") == 2); // issued, show
        video.show();
        assertEquals("fail", heard.get(4));

        load("LANNOTO_GDT_VIDEO");
        TestSupport.waitFor(() -> heard.size() == 9);
        assertEquals(Arrays.asList("ready", "show", "reward gdt", "close"), heard.subList(5, 9));
    }

    @Test
    public void unknownKeyOrServerDownReportsFailure() {
        load("NO_SUCH_KEY");
        TestSupport.waitFor(() -> heard.contains("fail"));
        server.stop();
        load("LANNOTO_QIANDAO_VIDEO_ID");
        TestSupport.waitFor(() -> heard.size() == 2);
        assertEquals(Arrays.asList("fail", "fail"), heard);
    }
}
