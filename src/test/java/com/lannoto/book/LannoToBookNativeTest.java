/*
 * Robolectric tests of LannoToBookNative ads, run on AdServerTest's per-test ad server with the
 * LoadingWebView shadow so that HTML loads finish. One test opens the sign-in dialog of
 * QianDaoLiActivity and expects the served ad to appear. It then finishes the page again and
 * checks that the server recorded one impression track and only one show count. The other test
 * loads a GDT ad directly and attaches it to a container. It clicks it twice and expects one show
 * count and one click count among three count calls.
 */
package com.lannoto.book;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.ui.activity.QianDaoLiActivity;
import com.lannoto.AdServerTest;
import com.lannoto.LoadingWebView;
import com.lannoto.book.listener.LannoToBookNativeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Book native: the sign-in dialog's ad from the ad server, and the GDT network's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingWebView.class)
public class LannoToBookNativeTest extends AdServerTest {

    @Test
    public void signInDialogShowsTheServedAdAfterAFailingGdtRation() {
        // The dialog and its ad request are triggered by clicking the list's first item.
        QianDaoLiActivity screen = Robolectric.buildActivity(QianDaoLiActivity.class).setup().get();
        ((ListView) screen.findViewById(R.id.qiandao_list)).performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.book_ad_content);
        // One child in the content means the served ad has been added.
        TestSupport.waitFor(() -> content.getChildCount() == 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.book_ad).getVisibility());
        // The ad's WebView sits one level down, as the first child of the content's child.
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank"); // finishing again, as a redirect does
        // Two count calls are awaited, but only one of them may be a show, so finishing the page a
        // second time must not count another show.
        TestSupport.waitFor(() -> server.calls("track").size() == 1 && server.calls("count").size() == 2);
        assertEquals("imp", server.calls("track").get(0).get("e"));
        assertEquals(1, calls("count", "type", "show"));
    }

    @Test
    public void gdtAdRendersOnAttachAndCountsShowAndFirstClick() {
        // A plain Activity is used, with no app layout, so the container is the only content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        List<LannoToBookNativeAdInfo> ads = new ArrayList<>();
        // The listener collects each ad the success callback delivers, and a failure leaves the
        // list empty.
        new LannoToBookNative(activity, "LANNOTO_GDT_BOOK", 230, 177, new LannoToBookNativeListener() {
            public void onRequestBookNativeAdSuccess(List<LannoToBookNativeAdInfo> list) { ads.addAll(list); }
            public void onRequestBookNativeAdFail(int errorCode) { }
        }).loadAd();
        TestSupport.waitFor(() -> !ads.isEmpty());
        LannoToBookNativeAdInfo ad = ads.get(0);
        // The ad is added to the container before attachAdView is called, so it is already in the
        // view tree when the GDT view renders.
        container.addView(ad);
        ad.attachAdView(container);
        View gdt = ad.getChildAt(0);
        assertEquals("GDT ad", ((TextView) ((ViewGroup) gdt).getChildAt(0)).getText().toString());
        // The second click must not be counted, so the calls total three, with one show and one
        // click among them.
        gdt.performClick();
        gdt.performClick();
        TestSupport.waitFor(() -> server.calls("count").size() == 3);
        assertEquals(1, calls("count", "type", "show")); // the SDK's exposure, heard after the attach
        assertEquals(1, calls("count", "type", "click"));
    }
}
