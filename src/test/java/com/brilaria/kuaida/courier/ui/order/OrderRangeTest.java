/*
 * Robolectric tests for the range screen, which highlights the courier's current range of one to
 * five in blue and submits a new one, and for the order map screen's empty text.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderRangeTest extends OrderTestCase {

    @Test
    public void rangeShowsTheCouriersRangeAlsoAfterAChange() {
        SharedPrefUtil.putObjectT("userBean", login("13800000002"));
        OrderRangeActivity r = open(OrderRangeActivity.class, null);
        int km = server.user("13800000002").get("range").getAsInt();
        int blue = r.getResources().getColor(R.color.text_blue);
        TextView[] tv = {r.tv1, r.tv2, r.tv3, r.tv4, r.tv5};
        assertEquals(blue, tv[km - 1].getCurrentTextColor());

        // km % 5 + 1 picks the next range and wraps 5 to 1, e.g. 3 becomes 4 and 5 becomes 1, so
        // the choice always differs from the stored one.
        km = km % 5 + 1;
        click(tv[km - 1]);
        click(r.btnSubmit);
        assertEquals("修改成功", toast());
        assertEquals(km, server.user("13800000002").get("range").getAsInt());
        r = open(OrderRangeActivity.class, null);
        // A newly opened screen must highlight the range just saved.
        assertEquals(blue, new TextView[]{r.tv1, r.tv2, r.tv3, r.tv4, r.tv5}[km - 1].getCurrentTextColor());
    }

    @Test
    public void orderMapOpensOnItsLayout() {
        ViewGroup content = open(OrderMapActivity.class, null).findViewById(android.R.id.content);
        // The empty text is taken as the second child of the layout's root view.
        TextView empty = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals("暂无订单位置", empty.getText().toString());
    }
}
