/*
 * Robolectric tests for the order detail screen and the screens it opens: what it shows for orders
 * in each state, and its copy, call, map and route actions. They also cover confirmation by pickup
 * code and the more menu, which changes the door time, refuses an order or edits addresses.
 * Screens are opened through OrderTestCase, which logs in a seeded courier for each detail and
 * destroys screens that have finished. Order states are read back from the test server after each
 * change, and the countdown is driven by advancing the main looper one second at a time.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.event.OrderDetailEvent;
import com.brilaria.kuaida.courier.ui.MapAddressActivity;
import com.brilaria.kuaida.courier.util.CustomDateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends OrderTestCase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * Popups are not part of an activity's views, so their content is reached through the
     * application shadow's latest popup window.
     */
    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Advances the main looper's clock by one second and runs whatever was posted for that time,
     * such as a countdown step.
     */
    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void detailShowsStepsButtonAndCountdownOfItsState() {
        // KD2002 awaits the door visit: the second step's time shows, the first step's is hidden,
        // and the countdown starts within its second hour.
        OrderDetailActivity d = detail("KD2002");
        assertEquals("孙强 13911110004", text(d.tvNameInfo));
        assertEquals("北京市北京市西城区金融大街7号英蓝国际中心1102", text(d.tvAddressInfo));
        assertEquals("系统自动推荐", text(d.tvCompany));
        assertEquals("暂无留言", text(d.tvMessage));
        assertEquals("确认上门", text(d.btnSubmit));
        assertEquals(View.VISIBLE, d.tvTime2.getVisibility());
        assertEquals(View.INVISIBLE, d.tvTime1.getVisibility());
        tick();
        // Only the hour is fixed, because minutes and seconds depend on the current clock; grey
        // means time is still left.
        assertTrue(text(d.tvLessTime).matches("剩 01:\\d\\d:\\d\\d"));
        assertEquals(Color.parseColor("#999999"), d.tvLessTime.getCurrentTextColor());

        // KD2003's deadline has passed, so the countdown stops at zero and turns red.
        d = detail("KD2003");
        tick();
        assertEquals("剩 00:00:00", text(d.tvLessTime));
        assertEquals(Color.parseColor("#FF4C4C"), d.tvLessTime.getCurrentTextColor());

        // KD3001 awaits printing: the button leads to printing and no countdown is shown.
        d = detail("KD3001");
        assertEquals("打印快达单据", text(d.btnSubmit));
        assertEquals(View.GONE, d.tvLessTime.getVisibility());
        assertEquals(View.VISIBLE, d.tvTime3.getVisibility());

        // Finished orders hide the button and show the fourth step's time; the loop leaves d on
        // KD7001, whose company is checked after it.
        for (String done : new String[]{"KD5001", "KD7001"}) {
            d = detail(done);
            assertEquals(View.GONE, d.btnSubmit.getVisibility());
            assertEquals(View.VISIBLE, d.tvTime4.getVisibility());
        }
        assertEquals("韵达快递", text(d.tvCompany));
    }

    @Test
    public void detailCopiesCallsShowsAddressAndGuidesAfterALocationFix() {
        OrderDetailActivity d = detail("KD3002");
        // Before a location is known, the route button only asks the courier to wait.
        click(d.llGuide);
        assertEquals("请等待定位完成", toast());
        click(d.ivCopy);
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZT7536482910", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(d.llCall);
        // Calling starts an intent with a tel: URI for the order's number.
        assertEquals("tel:13911110006", next(d).getDataString());
        click(d.llAddress);
        Intent map = next(d);
        assertEquals(MapAddressActivity.class.getName(), map.getComponent().getClassName());
        // The address screen receives the order's coordinates as the lat and lng extras; a delta
        // of 0 demands exact doubles.
        assertEquals(39.8651, map.getDoubleExtra("lat", 0), 0);
        assertEquals(116.3187, map.getDoubleExtra("lng", 0), 0);
        // The map screen is opened with that intent to check that it starts with those extras.
        open(MapAddressActivity.class, map);

        // With location permission and a last known GPS location, a newly opened detail gets its
        // position once the looper idles.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        d = detail("KD3002");
        idle();
        click(d.llGuide);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(install).getMessage().toString());
        // Without the map app installed, confirming the dialog opens the app's store page.
        click(install.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.baidu.BaiduMap", next(d).getDataString());

        // Once the package is installed, the route button builds a direction URI with the device's
        // position as origin, the order's coordinates as destination and driving as mode.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baiduMap);
        click(d.llGuide);
        assertEquals("baidumap://map/direction?origin=39.9,116.4&destination=39.8651,116.3187&mode=driving",
                next(d).getDataString());

        // With the fix but no details (the server does not know the order) these taps do nothing.
        d = detail("KD0000");
        idle();
        // Earlier intents are cleared so that next can only return one started by the taps below.
        shadowOf(d).clearNextStartedActivities();
        for (View v : new View[]{d.tvRight, d.ivCopy, d.llCall, d.llAddress, d.llGuide}) {
            click(v);
        }
        assertNull(next(d));
        // The toast left on screen is the server's message from loading the unknown order.
        assertEquals("订单不存在", toast());
    }

    @Test
    public void pickupCodeMovesTheOrderOnOrShowsTheServerMessage() {
        // Each case is the order, the code typed, the expected toast and the state afterwards: a
        // wrong code leaves KD2002 at 2, and the right code moves KD2001 to 3.
        String[][] cases = {{"KD2002", "000000", "取件码错误", "2"}, {"KD2001", "123456", "确认上门成功", "3"}};
        for (String[] c : cases) {
            OrderDetailActivity d = detail(c[0]);
            click(d.btnSubmit);
            // The code field is the first child of the password view inside the popup.
            EditText code = (EditText) ((ViewGroup) popup(R.id.pswView)).getChildAt(0);
            code.setText(c[1]);
            code.setText(c[1]);
            click(popup(R.id.btnSubmit));
            assertEquals(c[2], toast());
            assertEquals(Integer.parseInt(c[3]), server.orderState(c[0]));
        }
        // Reopened, KD2001 offers printing, the button of state 3.
        assertEquals("打印快达单据", text(detail("KD2001").btnSubmit));
    }

    @Test
    public void moreMenuInStateTwoMovesTheDoorTimeAndRefuses() {
        // In state 2 the more menu's llGoPhoto entry opens the door-time screen and its llGoAlbum
        // entry opens refusal.
        OrderDetailActivity d = detail("KD2004");
        click(d.tvRight);
        click(popup(R.id.llGoPhoto));
        ExpectedDoorTimeActivity door = open(ExpectedDoorTimeActivity.class, next(d));
        // No sticky OrderDetailEvent may remain once the door-time screen has opened.
        assertNull(EventBus.getDefault().getStickyEvent(OrderDetailEvent.class));
        click(door.llTomorrow);
        // Slot position 1 of tomorrow's grid is chosen, and the chosen slot's text turns white.
        door.gvTomorrow.performItemClick(null, 1, 1);
        TextView slot = (TextView) door.gvTomorrow.getAdapter().getView(1, null, door.gvTomorrow);
        assertEquals(Color.WHITE, slot.getCurrentTextColor());
        click(door.btnSubmit);
        assertEquals("修改上门时间成功", toast());
        // The detail keeps the new time in doorEvent as day and slot, while a reopened detail
        // shows the server's date followed by the slot joined with a tilde.
        assertEquals("明天，11:00-13:00", d.doorEvent.getDoorTime());
        assertEquals(CustomDateUtil.getAfterNDay(1) + "11:00~13:00", text(detail("KD2004").tvDoorTime));

        click(d.tvRight);
        click(popup(R.id.llGoAlbum));
        OrderRefuseActivity refuse = open(OrderRefuseActivity.class, next(d));
        assertNull(EventBus.getDefault().getStickyEvent(OrderDetailEvent.class));
        // With ll4 chosen a remark is required, so submitting without one is refused.
        click(refuse.ll4);
        click(refuse.btnSubmit);
        assertEquals("请输入备注", toast());
        refuse.etReason.setText("客户改约");
        click(refuse.btnSubmit);
        assertEquals("拒单申请提交成功", toast());
        // A submitted refusal sets the order to state 6 on the server.
        assertEquals(6, server.orderState("KD2004"));
    }

    @Test
    public void moreMenuInStateThreeUpdatesTheAddresses() {
        OrderDetailActivity d = detail("KD3002");
        click(d.tvRight);
        click(popup(R.id.llGoPhoto));
        OrderAddressUpdateActivity edit = open(OrderAddressUpdateActivity.class, next(d));
        // The form is filled from the order, and an emptied etName1 is refused before anything is
        // sent.
        assertEquals("吴磊", text(edit.etName));
        assertEquals("13722220002", text(edit.etMobile1));
        edit.etName1.setText("");
        click(edit.btnSubmit);
        assertEquals("请输入收件人姓名", toast());
        edit.etName1.setText("刘洋洋");
        edit.etAddress1.setText("天河路385号");
        click(edit.btnSubmit);
        assertEquals("修改成功", toast());

        // Reopened, the detail shows the new name with the unchanged mobile, and the edit form
        // shows the saved address.
        d = detail("KD3002");
        assertEquals("刘洋洋 13722220002", text(d.tvNameInfo2));
        click(d.tvRight);
        click(popup(R.id.llGoPhoto));
        assertEquals("天河路385号", text(open(OrderAddressUpdateActivity.class, next(d)).etAddress1));
    }
}
