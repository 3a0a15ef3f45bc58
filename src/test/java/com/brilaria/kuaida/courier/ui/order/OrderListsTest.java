/*
 * Robolectric tests for the home screen's buttons and the come-door, stay-back and complete order
 * lists. They check rows, the once-a-second countdown redraw, load-more paging through the footer,
 * pull-to-refresh driven by raw touch events, the call dialog and opening a tapped order. They
 * also cover what the lists do when there is no session or when a page request fails.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;
import com.brilaria.kuaida.courier.ui.MainActivity;
import com.brilaria.kuaida.courier.ui.mine.UserCenterActivity;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;
import com.brilaria.kuaida.courier.widget.CustomListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListsTest extends OrderTestCase {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sends one synthetic touch at x 10 and the given y, with down and event times of 0 and no
     * meta state.
     */
    static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void homeOpensTheListsRangeAndUserCentre() {
        // No login is made here, because only the intents the buttons start are checked.
        MainActivity main = open(MainActivity.class, null);
        // ids and screens are parallel arrays: the button at index i must start the screen at
        // index i.
        int[] ids = {R.id.btnComeDoor, R.id.btnStayBack, R.id.btnComplete, R.id.btnRange, R.id.btnUserCenter};
        Class<?>[] screens = {OrderComeDoorActivity.class, OrderStayBackActivity.class,
                OrderCompleteActivity.class, OrderRangeActivity.class, UserCenterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main.findViewById(ids[i]));
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void comeDoorListPagesRedrawsCallsAndOpensTheTappedOrder() {
        login("13800000002");
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.btnComeDoor));
        OrderComeDoorActivity list = open(OrderComeDoorActivity.class, next(main));
        CustomListView lv = list.customListView;
        // The first page holds 12 orders.
        assertEquals(12, list.mAdapter.getCount());

        // Positions count one leading header: 1 is KD1001 here, and 2 further down opens KD1002.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("订单号：KD1001", text(row, R.id.tvOrderNo));
        assertEquals("寄件人：李四  13911110001", text(row, R.id.tvSender));
        assertEquals("收件地址：上海市上海市浦东新区世纪大道100号环球金融中心30层", text(row, R.id.tvReceiverAddress));
        // Two or three hours are accepted, since the remaining time depends on the current clock.
        assertTrue(text(row, R.id.tvLessTime).matches("剩 0[23]:\\d\\d:\\d\\d"));

        // A one-element array lets the anonymous observer count changes.
        final int[] redraws = {0};
        list.mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // Three seconds of looper time must give exactly three redraws, one per second of
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, redraws[0]);

        // The footer is the last view of the outer adapter, and tapping it loads the next page.
        TextView footer = (TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        click(footer);
        // Page 2 adds 2 orders, from 12 to 14, and the footer switches to its no-more text; a
        // further tap adds nothing.
        assertEquals(14, list.mAdapter.getCount());
        assertEquals("没有更多了", footer.getText().toString());
        click(footer);
        assertEquals(14, list.mAdapter.getCount());

        // A down at y 0, moves every 100 pixels up to 600 and an up form a pull-down long enough
        // to refresh, which returns the list to its first 12 orders and the footer to its
        // load-more text.
        for (int y = 0; y <= 600; y += 100) {
            touch(lv, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        }
        touch(lv, MotionEvent.ACTION_UP, 600);
        assertEquals(12, list.mAdapter.getCount());
        assertEquals("加载更多...", footer.getText().toString());

        // The call button asks first; dialogNegative is the button that dials here, starting
        // ACTION_DIAL with the number shown for the sender.
        click(row.findViewById(R.id.tvCall));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialogNegative));
        Intent call = next(list);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13911110001", call.getDataString());

        lv.performItemClick(row, 2, 2);
        Intent detail = next(list);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("KD1002", detail.getStringExtra("order"));
    }

    @Test
    public void stayBackAndCompleteListsShowTheirStatesCompleteReversed() {
        login("13800000002");
        OrderStayBackActivity back = open(OrderStayBackActivity.class, null);
        // Every order in the stay-back list must be in state 2 on the server, and its rows hide
        // the call button.
        assertTrue(back.mAdapter.getCount() > 0);
        for (PushOrderListEntity e : back.pushOrderEntityList) {
            assertEquals(2, server.orderState(e.getMailOrderRecordEntity().getJjOrder()));
        }
        View row = back.customListView.getAdapter().getView(1, null, back.customListView);
        assertEquals(View.GONE, row.findViewById(R.id.tvCall).getVisibility());

        // Completed orders come in reverse, so KD3002 precedes KD3001, and each row shows a
        // completed label in place of the countdown.
        OrderCompleteActivity done = open(OrderCompleteActivity.class, null);
        assertEquals("KD3002", done.pushOrderEntityList.get(0).getMailOrderRecordEntity().getJjOrder());
        assertEquals("KD3001", done.pushOrderEntityList.get(1).getMailOrderRecordEntity().getJjOrder());
        row = done.customListView.getAdapter().getView(1, null, done.customListView);
        assertEquals("订单号：KD3002", text(row, R.id.tvOrderNo));
        assertEquals("已完成", text(row, R.id.tvLessTime));
        done.customListView.performItemClick(row, 1, 1);
        assertEquals("KD3002", next(done).getStringExtra("order"));

        // Page 2 is reversed on its own and goes after page 1, whose rows stay where they were.
        List<PushOrderListEntity> page1 = new ArrayList<>(done.pushOrderEntityList);
        // The copy of page 1 is compared with the head of the grown list, so any reordering of
        // page 1 fails the check.
        CustomListView lv = done.customListView;
        click(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv));
        assertTrue(done.pushOrderEntityList.size() > page1.size());
        assertEquals(page1, done.pushOrderEntityList.subList(0, page1.size()));
    }

    @Test
    public void listsShowTheServerMessageOrRetryAFailedPage() {
        // Cookies are kept per host: through "localhost" each list asks without a session.
        SharedPrefUtil.setBaseUrl(server.getBaseUrl().replace("127.0.0.1", "localhost"));
        open(OrderComeDoorActivity.class, null);
        open(OrderStayBackActivity.class, null);
        open(OrderCompleteActivity.class, null);
        // Each list opened without a session shows one toast, three in all, and the last one is
        // the login prompt.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请先登录", toast());

        SharedPrefUtil.setBaseUrl(server.getBaseUrl());
        login("13800000002");
        CustomListView lv = open(OrderComeDoorActivity.class, null).customListView;
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // Nothing listens on port 1: that load-more fails, and the next one asks for page 2 again.
        SharedPrefUtil.setBaseUrl("http://127.0.0.1:1/kuaida/");
        click(footer);
        SharedPrefUtil.setBaseUrl(server.getBaseUrl());
        click(footer);
        // lv.getCount() includes the header and footer, so 14 orders plus 2 means the retry loaded
        // page 2 once rather than skipping to page 3.
        assertEquals(14 + 2, lv.getCount());
    }
}
