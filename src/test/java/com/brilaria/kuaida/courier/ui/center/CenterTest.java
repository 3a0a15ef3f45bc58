/*
 * Checks the comment centre, the paged comment and money-flow lists, and the service questions
 * against the test server; one test starts a second server from its own data file.
 */
package com.brilaria.kuaida.courier.ui.center;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.kuaida.courier.AppTestCase;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.server.CourierServer;
import com.brilaria.kuaida.courier.ui.center.CommentCenterActivity;
import com.brilaria.kuaida.courier.ui.center.QuestionDetailActivity;
import com.brilaria.kuaida.courier.ui.center.ServiceCenterActivity;
import com.brilaria.kuaida.courier.ui.wallet.WalletActivity;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CenterTest extends AppTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The last list row is the footer, whose text tells whether more pages remain; it is rebuilt
     * through the adapter rather than read from the screen.
     */
    private static TextView footer(ListView list) {
        return (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    @Test
    public void commentCentreShowsSummaryTagsAndComments() {
        login("13800000002");
        CommentCenterActivity comments = start(CommentCenterActivity.class);
        assertEquals("4.0分", text(comments, R.id.tvScore));
        // Courier 13800000002's six comments give these figures; the list shows 8 rows, the six
        // comments plus two extra rows.
        assertEquals("66.67%", text(comments, R.id.tvRate));
        assertEquals("6单", text(comments, R.id.tvCount));
        assertEquals(8, ((ListView) comments.findViewById(R.id.customListView)).getCount());
        ViewGroup tags = (ViewGroup) comments.findViewById(R.id.color_flow_layout);
        assertEquals(3, tags.getChildCount());
        assertEquals("态度好 4", ((TextView) tags.getChildAt(0).findViewById(R.id.tvTag)).getText().toString());
    }

    @Test
    public void commentsAndFlowsLoadMoreThanOnePageAndRefreshToTheFirst() throws Exception {
        // Builds data with one courier, then 13 comments, then 13 capital flows. The outer loop
        // supplies the text that ends each array: after the 13th comment it closes impressions and
        // opens capitalFlows, and after the 13th flow it closes the object.
        StringBuilder data = new StringBuilder("{\"couriers\":[{\"userId\":1,\"userName\":\"13800000009\","
                + "\"password\":\"12345678\",\"balance\":0,\"frozenBalance\":0}],\"orders\":[],\"expresses\":[],"
                + "\"questions\":[],\"impressions\":[");
        for (String list : new String[]{"],\"capitalFlows\":[", "]}"}) {
            for (int i = 1; i <= 13; i++) {
                data.append("{\"id\":" + i + ",\"courierId\":1,\"star\":5,\"money\":1,\"createDate\":" + i + "}")
                        .append(i < 13 ? "," : list);
            }
        }
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        // Port 0 lets the system choose the port; the base URL is switched here, and the next
        // test's setup points it back at the shared server.
        CourierServer other = CourierServer.start(0, file.getPath());
        try {
            SharedPrefUtil.setBaseUrl(other.getBaseUrl());
            login("13800000009");
            ListView comments = (ListView) start(CommentCenterActivity.class).findViewById(R.id.customListView);
            ListView flows = (ListView) start(WalletActivity.class).findViewById(R.id.customListView);
            for (ListView list : new ListView[]{comments, flows}) {
                // A first page holds 12 items plus two extra rows; loading more adds the 13th
                // item, and the footer then reports that there is no more.
                assertEquals(12 + 2, list.getCount());
                assertEquals("加载更多...", footer(list).getText().toString());
                click(footer(list));
                assertEquals(13 + 2, list.getCount());
                assertEquals("没有更多了", footer(list).getText().toString());
                list.scrollListBy(-10000);
                // A pull-down gesture at the top of the list: down at y 0 (ACTION_DOWN is 0), then
                // move and up at y 500, which reloads only the first page.
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    list.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == 0 ? 0 : 500, 0));
                }
                assertEquals(12 + 2, list.getCount());
                assertEquals("加载更多...", footer(list).getText().toString());
            }
        } finally {
            // Stopped in finally, so a failing assertion does not leave the second server running.
            other.stop();
        }
    }

    @Test
    public void serviceRowOpensItsQuestion() {
        ServiceCenterActivity service = start(ServiceCenterActivity.class);
        ListView questions = (ListView) service.findViewById(R.id.listView);
        assertEquals(3, questions.getCount());
        // Row 1 opens the detail screen for that question.
        questions.performItemClick(null, 1, 1);
        QuestionDetailActivity detail = start(QuestionDetailActivity.class, next(service));
        assertEquals("取件码在哪里获取？", text(detail, R.id.tvQuestion));
        assertTrue(text(detail, R.id.tvContent).startsWith("取件码由寄件人在下单后收到"));
    }
}
