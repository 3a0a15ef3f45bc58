/*
 * Drives CustomListView's load-more callback through a fixed sequence and checks the call count
 * after each simulated idle scroll. Nothing is asked at the top, one call comes on reaching the
 * last row, and no repeat comes while loading. One more comes after onLoadMoreComplete, none after
 * onNoLoadMore, and one again after onRefreshComplete.
 */
package com.brilaria.kuaida.courier.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.brilaria.kuaida.courier.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class CustomListViewTest extends AppTestCase {

    /**
     * A one-element array, so that the anonymous listener can increment a count the test reads.
     */
    private final int[] asked = {0};

    @Test
    public void lastRowAsksOnceForMoreUntilNoMoreThenAgainAfterRefresh() {
        CustomListView list = new CustomListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Collections.nCopies(40, "row")));
        list.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        scroll(list, 0);
        scroll(list, 0);
        list.setSelection(list.getCount() - 1);
        scroll(list, 1);
        scroll(list, 1);
        list.onLoadMoreComplete();
        scroll(list, 2);
        list.onNoLoadMore();
        scroll(list, 2);
        list.onRefreshComplete();
        scroll(list, 3);
    }

    private void scroll(CustomListView list, int expected) {
        // Measuring and laying out first gives the list real visible rows, so the idle event sees
        // the position setSelection moved to.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(expected, asked[0]);
    }
}
