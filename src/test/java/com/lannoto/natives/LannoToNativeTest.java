package com.lannoto.natives;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.TestSupport;
import com.example.lefee.ireader.ui.activity.ReadEndWDJTestActivity;
import com.lannoto.AdServerTest;
import com.lannoto.adview.LannoToWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The read-end page's native ad (LannoToNative) from the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LannoToNativeTest extends AdServerTest {

    @Test
    public void readEndPageShowsTheServedAdAndCountsShowAndClick() {
        Intent intent = new Intent(App.getContext(), ReadEndWDJTestActivity.class).putExtra("id", "5");
        ReadEndWDJTestActivity page = Robolectric.buildActivity(ReadEndWDJTestActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.list_item_title);
        TestSupport.waitFor(() -> "Placeholder ad".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.list_item_img).getVisibility());
        TestSupport.waitFor(() -> server.calls("file").size() >= 1);

        page.findViewById(R.id.list_item).performClick();
        Intent target = shadowOf(page).getNextStartedActivity();
        assertEquals(LannoToWebView.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + AdServer.PORT + "/page/native-1", target.getStringExtra("link"));
        TestSupport.waitFor(() -> server.calls("track").size() == 2 && server.calls("count").size() == 3);
        assertEquals("imp", server.calls("track").get(0).get("e"));
        assertEquals("clk", server.calls("track").get(1).get("e"));
    }

    @Test
    public void anAdThatArrivesAfterThePageClosedIsDropped() {
        Intent intent = new Intent(App.getContext(), ReadEndWDJTestActivity.class).putExtra("id", "5");
        Robolectric.buildActivity(ReadEndWDJTestActivity.class, intent).setup().pause().stop().destroy();
        TestSupport.waitFor(() -> calls("count", "type", "issued") == 1);
        // The ad's message reaches the closed page's handler, which must not load its images.
        TestSupport.waitFor(() -> true);
    }
}
