/*
 * Robolectric tests for the courier's own screens: the user centre, the wallet, settings and the
 * evaluation pager. Each test logs in a seeded courier through the shared AppTestCase helpers,
 * starts a screen and taps its views. It then checks the text shown, the intent the screen
 * started, or what the screen wrote to SharedPrefUtil. Tests that check the user's name or the
 * server choice first store the login result under the userBean key.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.kuaida.courier.AppTestCase;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.EvaluatePublishAdapter;
import com.brilaria.kuaida.courier.adapter.EvaluateReceivedAdapter;
import com.brilaria.kuaida.courier.ui.MainActivity;
import com.brilaria.kuaida.courier.ui.SettingActivity;
import com.brilaria.kuaida.courier.ui.center.CommentCenterActivity;
import com.brilaria.kuaida.courier.ui.center.ServiceCenterActivity;
import com.brilaria.kuaida.courier.ui.center.StatisticsCenterActivity;
import com.brilaria.kuaida.courier.ui.mine.UserCenterActivity;
import com.brilaria.kuaida.courier.ui.mine.UserInfoActivity;
import com.brilaria.kuaida.courier.ui.mine.evaluate.EvaluateViewpagerActivity;
import com.brilaria.kuaida.courier.ui.wallet.WalletActivity;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserCenterTest extends AppTestCase {

    /**
     * Reads a TextView's current text by id; the cast throws if the id names a view of another
     * type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every evaluation page keeps its list under the same id, so the lookup is made within one
     * page view rather than in the whole activity.
     */
    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.clvPackage);
    }

    @Test
    public void userCentreShowsNameAndBalanceAndOpensItsRows() {
        SharedPrefUtil.putObjectT("userBean", login("13800000002"));
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btnUserCenter));
        // The centre is started with the very intent the home button produced, so whatever that
        // intent carries reaches the screen.
        UserCenterActivity centre = start(UserCenterActivity.class, next(main));
        assertEquals("张三", text(centre, R.id.tvName));
        // The balance is shown with a currency prefix and two decimals.
        assertEquals("\uffe51300.00", text(centre, R.id.tvBalance));

        // rows and opened are parallel arrays: the row at index i must start the activity at index
        // i, so a new row needs its target at the same position.
        int[] rows = {R.id.rlInfo, R.id.llWallet, R.id.llStatistics, R.id.llComment, R.id.llService, R.id.llSetting};
        Class<?>[] opened = {UserInfoActivity.class, WalletActivity.class, StatisticsCenterActivity.class,
                CommentCenterActivity.class, ServiceCenterActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(centre.findViewById(rows[i]));
            // Only the class name of the started component is compared; extras are not checked.
            assertEquals(opened[i].getName(), next(centre).getComponent().getClassName());
        }
    }

    @Test
    public void walletShowsBalanceAndSignedFlowsNewestFirst() {
        login("13800000002");
        WalletActivity wallet = start(WalletActivity.class);
        assertEquals("\uffe51300.00", text(wallet, R.id.tvBalance));
        ListView flows = (ListView) wallet.findViewById(R.id.customListView);
        // The list's adapter is wrapped for header or footer rows, so the count of four flows is
        // read from the wrapped adapter rather than from the ListView.
        assertEquals(4, ((HeaderViewListAdapter) flows.getAdapter()).getWrappedAdapter().getCount());
        // Positions here count in the outer adapter, so they include any header rows in front of
        // the flows; the row checked first is a deduction signed with a minus and the later one a
        // credit signed with a plus.
        View row = flows.getAdapter().getView(1, null, flows);
        assertEquals("订单KD3001扣减点数", ((TextView) row.findViewById(R.id.tvRemarks)).getText().toString());
        assertEquals("-15.00", ((TextView) row.findViewById(R.id.tvMoney)).getText().toString());
        row = flows.getAdapter().getView(3, null, flows);
        assertEquals("+300.00", ((TextView) row.findViewById(R.id.tvMoney)).getText().toString());
    }

    @Test
    public void settingsStoreTheChosenServerAndBackKeepsIt() {
        SharedPrefUtil.putObjectT("userBean", login("13800000002"));
        SettingActivity setting = start(SettingActivity.class);
        // Before any tap the inner-network label carries no current marker.
        assertEquals("内网", text(setting, R.id.tvIn));
        click(setting.findViewById(R.id.tvOut));
        // Choosing the outer server stores its base URL and leaves the stored real name empty.
        assertEquals("http://203.0.113.10:8080/kuaida/", SharedPrefUtil.getBaseUrl());
        assertEquals("", SharedPrefUtil.getRealName());
        assertEquals("内网", text(setting, R.id.tvIn));
        // The current marker moves to the chosen entry, and the other label loses it.
        assertEquals("外网（当前）", text(setting, R.id.tvOut));
        click(setting.findViewById(R.id.tvIn));
        assertEquals("http://192.168.0.135:8181/kuaida/", SharedPrefUtil.getBaseUrl());
        assertEquals("内网（当前）", text(setting, R.id.tvIn));
        assertEquals("外网", text(setting, R.id.tvOut));
        // Back finishes the screen without undoing the last choice, so the inner server stays
        // stored.
        click(setting.findViewById(R.id.ivBack));
        assertTrue(setting.isFinishing());
        assertEquals("http://192.168.0.135:8181/kuaida/", SharedPrefUtil.getBaseUrl());
    }

    @Test
    public void evaluationTabsSwitchPagesAndMoveTheCursor() {
        EvaluateViewpagerActivity evaluate = start(EvaluateViewpagerActivity.class);
        ViewPager pager = (ViewPager) evaluate.findViewById(R.id.viewpager);
        // getChildAt(0) and getChildAt(1) rely on the pager having laid out both pages, with the
        // published list first and the received list second.
        HeaderViewListAdapter published = (HeaderViewListAdapter) list(pager.getChildAt(0)).getAdapter();
        HeaderViewListAdapter received = (HeaderViewListAdapter) list(pager.getChildAt(1)).getAdapter();
        assertTrue(published.getWrappedAdapter() instanceof EvaluatePublishAdapter);
        assertTrue(received.getWrappedAdapter() instanceof EvaluateReceivedAdapter);
        // Five evaluations are expected in each direction.
        assertEquals(5, published.getWrappedAdapter().getCount());
        assertEquals(5, received.getWrappedAdapter().getCount());

        View cursor = evaluate.findViewById(R.id.ivCursor);
        // With two tabs the cursor moves by half the screen width per tab: tab two puts it at
        // width / 2 and tab one back at 0, e.g. 160 on a 320-pixel-wide screen.
        int half = evaluate.getResources().getDisplayMetrics().widthPixels / 2;
        click(evaluate.findViewById(R.id.tvTwo));
        assertEquals(1, pager.getCurrentItem());
        // The 0.5 delta absorbs float rounding of the translation.
        assertEquals(half, cursor.getTranslationX(), 0.5);
        click(evaluate.findViewById(R.id.tvOne));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, cursor.getTranslationX(), 0.5);

        // The statistics screen is checked only for its empty-state text, looked up anywhere in
        // its window.
        ArrayList<View> found = new ArrayList<>();
        start(StatisticsCenterActivity.class).getWindow().getDecorView()
                .findViewsWithText(found, "暂无统计数据", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry that text.
        assertEquals(1, found.size());
    }
}
