/*
 * Shows a courier's rating summary, a paged list of impressions and a cloud of impression tags
 * with their counts. onCreate makes this activity the refresh and load-more listener of the
 * CustomListView, loads page 1 through onRefresh, and fetches the tag counts in a separate
 * request. pageNo and totalPage are shared by onRefresh, onLoadMore and the response handlers of
 * impressDictList. Callers move pageNo before the request is sent, and the response then either
 * replaces the list (page 1) or appends to it. Every response, success or failure, ends the list's
 * loading states so the next pull or scroll can start.
 */
package com.brilaria.kuaida.courier.ui.center;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lv.yuto.library.FlowTagLayout;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.ImpressListAdapter;
import com.brilaria.kuaida.courier.adapter.TagAdapter;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.ImpressListBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.ResultPageBean;
import com.brilaria.kuaida.courier.bean.TagBean;
import com.brilaria.kuaida.courier.bean.TagCountBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.StringUtil;
import com.brilaria.kuaida.courier.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentCenterActivity extends BaseActivity implements
        CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvRate)
    TextView tvRate;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.color_flow_layout)
    FlowTagLayout flowTagLayout;
    @BindView(R.id.customListView)
    CustomListView customListView;
    ImpressListAdapter mAdapter;

    private TagAdapter mTagAdapter;

    /**
     * Backing list held by mAdapter; its contents change in place, and the view only redraws after
     * notifyDataSetChanged.
     */
    List<ImpressListBean> impressListBeanList = new ArrayList<>();
    /**
     * 1-based page of the latest request; it is set before the request goes out, not when the
     * answer arrives.
     */
    int pageNo = 1;//当前页面
    /**
     * Sent as the third argument of every impression request; nothing in this class changes it
     * from 0.
     */
    int optionStar = 0;
    /**
     * Stays at 1 until the first successful response sets it from the server.
     */
    int totalPage = 1;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_center);
        ButterKnife.bind(this);
        mContext = this;

        tvTitle.setText("评论中心");

        mAdapter = new ImpressListAdapter(impressListBeanList);
        customListView.setAdapter(mAdapter);
        customListView.setOnRefreshListener(this);
        customListView.setOnLoadListener(this);
        customListView.setAutoLoadMore(true);
        // Loads page 1; the tag counts below come from an independent request, so the two may
        // finish in either order.
        onRefresh();

        tagCountList();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    private void impressDictList() {
        // Sends pageNo, the fixed value 12 and optionStar; the call runs on an IO thread and
        // results come back on the main thread, so the callbacks can touch views directly.
        RetrofitHelper.createApi(APIServer.class)
                .impressList(pageNo, 12, optionStar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<
                        ResultPageBean<ImpressListBean>>>(this) {
                    @Override
                    public void onNext(ResultBean<ResultPageBean<
                            ImpressListBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            ResultPageBean<ImpressListBean> resultPageBean
                                    = data.getContent();
                            List<ImpressListBean> tempList
                                    = resultPageBean.getContent();
                            // Refreshed on every successful page, so the later pageNo checks use
                            // the server's latest count.
                            totalPage = resultPageBean.getTotalPage();

                            tvScore.setText(StringUtil.doubleSetScale(
                                    resultPageBean.getStar(), 1) + "分");
                            // The praise rate is multiplied by 100 before formatting, so 0.5 is
                            // shown as 50 followed by a percent sign.
                            tvRate.setText(StringUtil.doubleRemoveEndZero(
                                    resultPageBean.getPraiseRate() * 100) + "%");
                            tvCount.setText(resultPageBean.getCount() + "单");
                            // Page 1 means a refresh, so old rows are dropped; any later page is
                            // appended after them.
                            if (pageNo == 1) {
                                impressListBeanList.clear();
                            }
                            impressListBeanList.addAll(tempList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast
                                    .LENGTH_SHORT).show();
                        }

                        // All three completion calls are made because the callback does not record
                        // whether a refresh or a load-more started the request.
                        customListView.onLoadComplete();
                        customListView.onRefreshComplete();
                        customListView.onLoadMoreComplete();

                        // With totalPage 3, the list is told there is nothing more once pageNo
                        // reaches 3.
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
    public void onRefresh() {
        pageNo = 1;
        impressDictList();
    }

    @Override
    public void onLoadMore() {
        // Only a pageNo already past totalPage is refused; otherwise pageNo is advanced first and
        // the new page requested, and onError steps it back if that request fails.
        if (pageNo > totalPage) {
            customListView.onNoLoadMore();
        } else {
            pageNo++;
            //进行请求操作
            impressDictList();
        }
    }

    /**
     * Success rebuilds the tag layout through initAdapter; failure only logs, leaving the layout
     * as it was.
     */
    private void tagCountList() {
        RetrofitHelper.createApi(APIServer.class)
                .tagCountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber
                        <ResultBean<List<TagCountBean>>>(this) {
                    @Override
                    public void onNext(ResultBean<List<TagCountBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {

                            initAdapter(data.getContent());
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Builds a new TagAdapter on each call and labels each tag as impression, space, count, so
     * "fast" with count 5 becomes "fast 5". The list must not be null; an empty list leaves the
     * layout with no tags.
     */
    public void initAdapter(List<TagCountBean> tempList) {
        mTagAdapter = new TagAdapter(mContext);
        flowTagLayout.setAdapter(mTagAdapter);

        List<TagBean> dataSource = new ArrayList<>();

        for (TagCountBean mBean : tempList) {
            dataSource.add(new TagBean(mBean.getImpress() + " " + mBean
                    .getImpressCount()));
        }


        mTagAdapter.onlyAddAll(dataSource);
    }
}
