/*
 * Shows the courier company list fetched from the server and returns the tapped entry to the
 * caller. onCreate builds an ExpressAdapter over mExpressList, passes it the incoming "express"
 * extra, and starts expressList, whose response refills that same list. A tap posts an
 * ExpressEvent holding the entry and closes the screen.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.ExpressAdapter;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.ExpressBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.event.ExpressEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExpressListActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.lvExpress)
    ListView lvExpress;

    ExpressAdapter mExpressAdapter = null;
    /**
     * Handed to the adapter at creation; expressList clears and refills this same object rather
     * than assigning a new list.
     */
    List<ExpressBean> mExpressList = new ArrayList<>();
    String express = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_list);
        ButterKnife.bind(this);

        tvTitle.setText("选择快递公司");

        express = getIntent().getStringExtra("express");
        // A missing or empty extra becomes "" so the adapter never gets null.
        if (StringUtil.isEmpty(express)) {
            express = "";
        }
        mExpressAdapter = new ExpressAdapter(mExpressList);
        mExpressAdapter.setTempExpress(express);
        lvExpress.setAdapter(mExpressAdapter);
        lvExpress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes mExpressList directly, so the list and the adapter rows
                // must stay in the same order.
                EventBus.getDefault().post(new ExpressEvent(mExpressList.get(i)));
                finish();
            }
        });
        // The list is empty until this request returns, so before then there are no rows to tap.
        expressList();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    private void expressList() {
        RetrofitHelper.createApi(APIServer.class)
                .expressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<List<ExpressBean>>>(this) {

                    @Override
                    public void onNext(ResultBean<List<ExpressBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            List<ExpressBean> tempList = data.getContent();
                            // Clearing before addAll keeps a repeated load from appending
                            // duplicates; notifyDataSetChanged then redraws the rows.
                            mExpressList.clear();
                            mExpressList.addAll(tempList);
                            mExpressAdapter.notifyDataSetChanged();
                        } else {
                            // On a non-200 code the current list is left as it was and only the
                            // server message is shown.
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
}
