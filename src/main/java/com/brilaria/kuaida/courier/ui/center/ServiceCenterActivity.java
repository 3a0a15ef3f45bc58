/*
 * Lists common questions fetched from the server and opens a detail screen for the question
 * tapped. onCreate starts the request and then builds the adapter over mList. The response is
 * delivered on the main thread, so it runs after onCreate has returned and the adapter exists. The
 * response clears and refills mList in place, which is the same list the adapter shows. A tap
 * passes that row's title and content to QuestionDetailActivity as intent extras.
 */
package com.brilaria.kuaida.courier.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.QuestionAdapter;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.NormalQuestionBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceCenterActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.llTel)
    LinearLayout llTel;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;

    /**
     * The one list shared with mAdapter; it is refilled in place and never reassigned, so the
     * adapter keeps seeing the current data.
     */
    List<NormalQuestionBean> mList = new ArrayList<>();
    QuestionAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_center);
        ButterKnife.bind(this);

        tvTitle.setText("客服中心");

        // Started before the adapter is created; onNext is posted to the main thread and cannot
        // run until onCreate has finished.
        questionList();
        mAdapter = new QuestionAdapter(mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                Intent intent = new Intent(mContext, QuestionDetailActivity
                        .class);
                // position indexes mList directly; the detail screen receives the text under the
                // keys "title" and "content".
                intent.putExtra("title", mList.get(position).getTitle());
                intent.putExtra("content", mList.get(position).getContent());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.llTel, R.id.llMessage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llTel:
                break;
            case R.id.llMessage:
                break;
        }
    }

    private void questionList() {
        RetrofitHelper.createApi(APIServer.class)
                .questionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<List<NormalQuestionBean>>>(this) {
                    @Override
                    public void onNext(ResultBean<List<NormalQuestionBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {

                            List<NormalQuestionBean> normalQuestionBeans = data.getContent();

                            // Clear then addAll replaces the whole list, so a second response does
                            // not duplicate rows; null content would throw here.
                            mList.clear();
                            mList.addAll(normalQuestionBeans);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On a non-200 code the current list is kept and only the server
                            // message is shown.
                            Toast.makeText(mContext, data.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are only logged; the list keeps whatever it held before.
                        e.printStackTrace();
                    }
                });
    }
}
