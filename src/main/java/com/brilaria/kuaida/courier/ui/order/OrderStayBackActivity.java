/*
 * Paged list of pushed orders for state 2, twelve per page, with pull-to-refresh and automatic
 * load-more from CustomListView. onRefresh resets to page 1. onLoadMore steps to the next page
 * while pages remain. Both go through pushOrderList(), which fills the list the adapter shows. A
 * Handler ticks every second, adds 1000 to time_Current and redraws the list. Tapping a row opens
 * OrderDetailActivity with that order's jjOrder.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.OrderStayBackAdapter;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.ResultPageBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderStayBackActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    /**
     * Points to the live screen from onCreate until onDestroy and is null otherwise.
     */
    public static OrderStayBackActivity instance = null;

    @BindView(R.id.customListView)
    CustomListView customListView;

    OrderStayBackAdapter mAdapter = null;
    /**
     * One-based page being loaded. It is reset to 1 by onRefresh and moved back by one when a
     * later page fails.
     */
    int pageNo = 1;
    /**
     * Page count from the last reply with code 200. It stays 1 until the first such reply.
     */
    int totalPage = 1;
    /**
     * Sent unchanged as the third argument of every pushOrderList request.
     */
    int state = 2;

    /**
     * Starts at 0 and grows by 1000 on each tick of handler_timeCurrent.
     */
    private long time_Current;

    /**
     * The adapter is built on this same list object, so the list must be cleared and filled in
     * place, never replaced, or the adapter would keep showing the old list.
     */
    List<PushOrderListEntity> pushOrderEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_stay_back);
        ButterKnife.bind(this);
        instance = this;

        mAdapter = new OrderStayBackAdapter(pushOrderEntityList);
        customListView.setAdapter(mAdapter);

        customListView.setOnRefreshListener(this);
        customListView.setOnLoadListener(this);
        customListView.setAutoLoadMore(true);
        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                // The list index is one less than the click position, so the first entry is at
                // position 1.
                intent.putExtra("order", pushOrderEntityList.get(position - 1).getMailOrderRecordEntity().getJjOrder());
                startActivity(intent);
            }
        });

        // Starts the tick loop. Each handleMessage posts the next message, so it repeats every
        // second until onDestroy removes the pending messages.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        onRefresh();
    }

    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time_Current += 1000;
            // Redraws every row on each tick, so rows update once a second even when no new data
            // arrives.
            mAdapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the pending message; without this the self-posting loop would keep firing and
        // redrawing after the screen closes.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the reply clear the list before adding rows, so a refresh replaces the rows
        // rather than adding to them.
        pageNo = 1;
        pushOrderList();
    }

    @Override
    public void onLoadMore() {
        // With totalPage 3 and pageNo 3, no request is made and load-more is turned off.
        if (pageNo < totalPage) {
            pageNo += 1;
            pushOrderList();
        } else {
            customListView.onNoLoadMore();
        }
    }

    private void pushOrderList() {
        RetrofitHelper.createApi(APIServer.class)
                .pushOrderList(pageNo, 12, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<ResultPageBean<PushOrderListEntity>>>(this) {
                    @Override
                    public void onNext(ResultBean<ResultPageBean<PushOrderListEntity>> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            ResultPageBean<PushOrderListEntity> resultPageBean = data.getContent();

                            // totalPage is refreshed from every 200 reply. Page 1 clears the list
                            // first, so a refresh never duplicates rows.
                            totalPage = resultPageBean.getTotalPage();
                            // Page 1 clears the old rows first; later pages are appended after the
                            // existing rows.
                            if (pageNo == 1) {
                                pushOrderEntityList.clear();
                            }
                            pushOrderEntityList.addAll(resultPageBean.getContent());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // All three indicators are closed on every reply, whether or not the code
                        // is 200, so whichever one started the request stops.
                        customListView.onLoadComplete();
                        customListView.onRefreshComplete();
                        customListView.onLoadMoreComplete();

                        // With pageNo 2 and totalPage 2, load-more is turned off after this page.
                        if (pageNo >= totalPage) {
                            customListView.onNoLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        customListView.onLoadComplete();
                        customListView.onRefreshComplete();
                        customListView.onLoadMoreComplete();

                        if (pageNo >= totalPage) {
                            customListView.onNoLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
