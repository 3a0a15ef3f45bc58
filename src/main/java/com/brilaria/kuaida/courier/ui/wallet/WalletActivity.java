/*
 * Shows the courier's total money and a paged list of capital flows. onCreate wires the list
 * view's pull-to-refresh and load-more to this activity, then starts two independent requests:
 * userDetail for the money and onRefresh for page 1. pageNo and totalPage carry the paging state
 * between calls: refresh resets to page 1 and the list is cleared when that page arrives,
 * load-more advances only while pageNo is below totalPage, and every response or error ends the
 * list's loading states.
 */
package com.brilaria.kuaida.courier.ui.wallet;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.CapitalFlowAdapter;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.CapitalFlowListBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.ResultPageBean;
import com.brilaria.kuaida.courier.bean.UserDetailBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.PriceUtil;
import com.brilaria.kuaida.courier.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des:我的钱包. Shows the balance from userDetail and the paged capital flows of the courier.
 */
public class WalletActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.customListView)
    CustomListView customListView;

    /**
     * Built over capitalFlowBeanList; the code below changes that list and then calls
     * notifyDataSetChanged.
     */
    CapitalFlowAdapter mAdapter;
    List<CapitalFlowListBean> capitalFlowBeanList = new ArrayList<>();
    /**
     * 1-based page last requested; onRefresh sets it to 1 and onLoadMore raises it by one.
     */
    int pageNo = 1;
    /**
     * Starts at 1, so load-more does nothing until a page reports the real count.
     */
    int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        tvTitle.setText("我的钱包");

        mAdapter = new CapitalFlowAdapter(capitalFlowBeanList);
        customListView.setAdapter(mAdapter);
        customListView.setOnRefreshListener(this);
        customListView.setOnLoadListener(this);
        customListView.setAutoLoadMore(true);

        // The two requests are independent, and their answers may arrive in either order.
        userDetail();
        onRefresh();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Only the page number is reset here; the old rows are cleared when page 1 arrives.
        pageNo = 1;
        capitalFlowList();
    }

    @Override
    public void onLoadMore() {
        // Example: with pageNo 2 and totalPage 3 the next call requests page 3; at pageNo 3 it
        // only tells the list there is nothing more.
        if (pageNo < totalPage) {
            pageNo++;
            capitalFlowList();
        } else {
            customListView.onNoLoadMore();
        }
    }

    private void userDetail() {
        RetrofitHelper.createApi(APIServer.class).userDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<UserDetailBean>>(this) {
                    @Override
                    public void onNext(ResultBean<UserDetailBean> data) {
                        super.onNext(data);
                        // Any other code shows the server's message and leaves the money text as
                        // laid out.
                        if (data.getCode() == 200) {
                            UserDetailBean.KdMoneyEntityBean money = data.getContent().getKdMoneyEntity();
                            // Balance plus frozen balance, summed in fen before conversion.
                            tvBalance.setText("\uffe5" + PriceUtil.changeF2Y("" + (money.getBalance() + money.getFrozenBalance())));
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    private void capitalFlowList() {
        // Requests page pageNo with 12 items per page; the totalPage in the answer decides whether
        // load-more continues.
        RetrofitHelper.createApi(APIServer.class)
                .capitalFlowList(pageNo, 12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<ResultPageBean<CapitalFlowListBean>>>(this) {
                    @Override
                    public void onNext(ResultBean<ResultPageBean<CapitalFlowListBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            ResultPageBean<CapitalFlowListBean> resultPageBean = data.getContent();
                            // Refreshed from every successful page so onLoadMore checks against
                            // the latest count.
                            totalPage = resultPageBean.getTotalPage();
                            // Page 1 replaces the list. Later pages are appended.
                            if (pageNo == 1) {
                                capitalFlowBeanList.clear();
                            }
                            // With pageNo 1 the list was cleared just above, so a refresh never
                            // shows old rows ahead of the new ones.
                            capitalFlowBeanList.addAll(resultPageBean.getContent());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // The three completion calls run whichever action started the request,
                        // ending the list's refresh and load states.
                        customListView.onLoadComplete();
                        customListView.onRefreshComplete();
                        customListView.onLoadMoreComplete();
                        // Example: totalPage 1 after page 1 gives 1 >= 1, so the list is told
                        // there is nothing more to load.
                        if (pageNo >= totalPage) {
                            customListView.onNoLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // Same completion steps as onNext, since a failed request also ends the
                        // refresh or load.
                        customListView.onLoadComplete();
                        customListView.onRefreshComplete();
                        customListView.onLoadMoreComplete();
                        if (pageNo >= totalPage) {
                            customListView.onNoLoadMore();
                        }
                    }
                });
    }
}
