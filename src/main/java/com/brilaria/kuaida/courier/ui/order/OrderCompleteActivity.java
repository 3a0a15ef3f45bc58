/*
 * Shows a paged list of orders from pushOrderList, sending status argument 3 and twelve rows per
 * page. It uses the same refresh, load-more and page-stepping flow as OrderComeDoorActivity. Each
 * page that arrives is reversed before it is appended to pushOrderEntityList, the list that
 * OrderCompleteAdapter wraps. A handler redraws the rows once a second from onCreate until
 * onDestroy removes its messages. Tapping a row opens OrderDetailActivity with that row's order
 * number; there is no per-row call action.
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
import com.brilaria.kuaida.courier.adapter.OrderCompleteAdapter;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.ResultPageBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.widget.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des:成功订单
 */
public class OrderCompleteActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    /**
     * Wraps pushOrderEntityList directly, so rows change only through that list followed by
     * notifyDataSetChanged.
     */
    OrderCompleteAdapter mAdapter = null;
    @BindView(R.id.customListView)
    CustomListView customListView;
    /**
     * pageNo is the page last asked for. totalPage is overwritten by every successful response.
     */
    int pageNo = 1;
    int totalPage = 1;
    /**
     * Passed as the third pushOrderList argument; the door-pickup screen passes 1.
     */
    int state = 3;
    List<PushOrderListEntity> pushOrderEntityList = new ArrayList<>();

    /**
     * Non-null only between onCreate and onDestroy.
     */
    public static OrderCompleteActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        ButterKnife.bind(this);
        instance = this;

        mAdapter = new OrderCompleteAdapter(pushOrderEntityList);
        customListView.setAdapter(mAdapter);

        customListView.setOnRefreshListener(this);
        customListView.setOnLoadListener(this);
        customListView.setAutoLoadMore(true);

        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext,OrderDetailActivity.class);
                // Position 1 maps to index 0 of pushOrderEntityList, so one is subtracted before
                // the row's jjOrder is read.
                intent.putExtra("order",pushOrderEntityList.get(i-1).getMailOrderRecordEntity().getJjOrder());
                startActivity(intent);
            }
        });

        // The first tick comes after one second, and each tick queues the next.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);

        // Fetches page 1 as soon as the screen is built.
        onRefresh();

    }




    @Override
    protected void onDestroy() {
        // Clearing the queued ticks before teardown ends the redraw loop.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
        instance = null;
    }
    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response replace the rows instead of appending to them.
        pageNo = 1;
        pushOrderList();
    }

    @Override
    public void onLoadMore() {
        // Only asks for a page the server has reported. With totalPage 4 and pageNo 4, it just
        // marks the end of the list.
        if (pageNo < totalPage) {
            pageNo++;
            pushOrderList();
        } else {
            customListView.onNoLoadMore();
        }
    }
    private void pushOrderList() {
        RetrofitHelper.createApi(APIServer.class)
                .pushOrderList(pageNo,
                        12,
                        state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<ResultPageBean<PushOrderListEntity>>>(OrderCompleteActivity.this) {
                    @Override
                    public void onNext(ResultBean<ResultPageBean<PushOrderListEntity>> data) {
                        super.onNext(data);
                        // A non-200 code keeps the current rows and only shows the server message.
                        if (data.getCode() == 200) {
                            ResultPageBean<PushOrderListEntity> resultPageBean = data.getContent();
                            totalPage = resultPageBean.getTotalPage();
                            // Page 1 replaces the rows; later pages are appended.
                            if (pageNo == 1) {
                                pushOrderEntityList.clear();
                            }
                            // Reverses only the page that just arrived, so earlier pages keep
                            // their rows in place.
                            Collections.reverse(resultPageBean.getContent());
                            pushOrderEntityList.addAll(resultPageBean.getContent());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // The indicators are released after every response, and the end marker is
                        // set once the last page is reached.
                        customListView.onLoadComplete();
                        customListView.onRefreshComplete();
                        customListView.onLoadMoreComplete();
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




    private long time_Current;

    /**
     * Runs on the main thread. Each tick adds 1000 to time_Current, redraws every row and queues
     * the next tick one second later.
     */
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time_Current = time_Current + 1000;
            mAdapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Empty override, so changes in pointer capture are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
