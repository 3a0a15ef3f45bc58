/*
 * Lets the user change an order's expected door-visit time by picking a day row and a two-hour
 * slot, then sends that window to the server. Tapping a row sets date_type to 2, 3 or 4 and
 * redraws through updateCheckState, which resets every row with initState and opens that day's
 * grid on a fresh TimeAdapter. Tapping a grid cell sets timeIndex. On submit, formatDate turns
 * date_type and timeIndex into staDate, endDate and strDoorTime, and updateDate posts them; on a
 * 200 code it broadcasts a DoorEvent and closes. The order detail arrives as a sticky EventBus
 * event.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.TimeAdapter;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.OrderDetailBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.TimeBean;
import com.brilaria.kuaida.courier.event.DoorEvent;
import com.brilaria.kuaida.courier.event.OrderDetailEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.CustomDateUtil;
import com.brilaria.kuaida.courier.util.ListViewUtil;
import com.brilaria.kuaida.courier.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExpectedDoorTimeActivity extends BaseActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate; each of the three days has a clickable row,
     * a check icon, an arrow icon and a slot grid.
     */
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.llToday)
    LinearLayout llToday;
    @BindView(R.id.ivCheckToday)
    ImageView ivCheckToday;
    @BindView(R.id.ivArrowToday)
    ImageView ivArrowToday;
    @BindView(R.id.gvToday)
    GridView gvToday;
    @BindView(R.id.llTomorrow)
    LinearLayout llTomorrow;
    @BindView(R.id.ivCheckTomorrow)
    ImageView ivCheckTomorrow;
    @BindView(R.id.ivArrowTomorrow)
    ImageView ivArrowTomorrow;
    @BindView(R.id.gvTomorrow)
    GridView gvTomorrow;
    @BindView(R.id.llTheDayAfterT)
    LinearLayout llTheDayAfterT;
    @BindView(R.id.ivCheckTheDayAfterT)
    ImageView ivCheckTheDayAfterT;
    @BindView(R.id.ivArrowTheDayAfterT)
    ImageView ivArrowTheDayAfterT;
    @BindView(R.id.gvTheDayAfterT)
    GridView gvTheDayAfterT;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Order detail taken from the sticky OrderDetailEvent; this class only stores it.
     */
    OrderDetailBean mBean;
    /**
     * Order number sent with the update, read from the "order" intent extra; getStringExtra
     * returns null when the extra is absent, replacing this initial value.
     */
    String order = "";
    /**
     * Start and end of the chosen window, both filled by formatDate just before each submit.
     */
    String staDate;
    String endDate;
    /**
     * Readable label of the chosen window, for example 今天，09:00-11:00, carried in the DoorEvent.
     */
    String strDoorTime = "";

    //0 半个小时内   1 两个小时内   2 今天  3 明天  4 后天
    private int date_type = 2;
    //time  1:09:00-11:00  2:11:00-13:00  3:13:00-15:00  4:15:00-17:00
    private int timeIndex = 1;
    /**
     * The four slots, read as timeIndex - 1; initTimeList rebuilds this list.
     */
    List<TimeBean> timeBeans = new ArrayList<>();
    /**
     * Recreated by each bindAdapter2Gv; the grid click listener updates whichever adapter this
     * field holds at the moment a cell is tapped.
     */
    TimeAdapter timeAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expected_door_time);
        ButterKnife.bind(this);
        // Registering after bind matters, because a pending sticky OrderDetailEvent is delivered
        // during register.
        EventBus.getDefault().register(this);

        order = getIntent().getStringExtra("order");

        tvTitle.setText("修改上门时间");
        // The slot list must exist before updateCheckState binds it to the today grid, which opens
        // by default because date_type starts at 2.
        initTimeList();
        updateCheckState();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OrderDetailEvent event) {
        mBean = event.getmBeam();
        // Removing the sticky event stops later subscribers from receiving this same order again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.llToday, R.id.llTomorrow, R.id.llTheDayAfterT, R.id.btnSubmit, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // formatDate must run first, since it derives staDate and endDate from the current
                // date_type and timeIndex.
                formatDate();
                updateDate(order, staDate, endDate, date_type);
                break;
            case R.id.llToday:
                // Changing the day keeps timeIndex, so the slot chosen under one day stays chosen
                // under the next.
                date_type = 2;
                updateCheckState();
                break;
            case R.id.llTomorrow:
                date_type = 3;
                updateCheckState();
                break;
            case R.id.llTheDayAfterT:
                date_type = 4;
                updateCheckState();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * On code 200 this shows a toast, posts a DoorEvent built from the current fields (including
     * the label set by formatDate) and finishes. Any other code shows the server message and
     * leaves the screen open so the user can submit again.
     */
    private void updateDate(String order, String staDate, String endDate, int dateType) {
        RetrofitHelper.createApi(APIServer.class)
                .updateDate(order, staDate, endDate, dateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            Toast.makeText(mContext, "修改上门时间成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new DoorEvent(date_type, timeIndex, staDate, endDate, staDate, endDate, strDoorTime));
                            finish();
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

    /**
     * Maps date_type and timeIndex onto a start/end pair. Types 0 and 1 run from now for 30
     * minutes or 2 hours. Types 2 to 4 append fixed slot times to the day string from
     * CustomDateUtil.getAfterNDay with 0, 1 or 2. For example, date_type 3 with timeIndex 2 gives
     * the tomorrow string plus 11:00:00 and 13:00:00, and the label 明天，11:00-13:00.
     */
    private void formatDate() {
        String preString;
        switch (date_type) {
            //半个小时
            case 0:
                staDate = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                // 30 * 60 * 1000 = 1,800,000 milliseconds, half an hour.
                endDate = TimeUtil.getTimeAfterNow(30 * 60 * 1000);
                strDoorTime = "30分钟上门";
                break;
            //两个小时
            case 1:
                staDate = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                // 2 * 60 * 60 * 1000 = 7,200,000 milliseconds, two hours, which fits in an int.
                endDate = TimeUtil.getTimeAfterNow(2 * 60 * 60 * 1000);
                strDoorTime = "2小时分钟上门";
                break;
            //今天
            case 2:
                preString = CustomDateUtil.getAfterNDay(0);
                // timeIndex is 1-based, so slot 1 reads timeBeans.get(0), which is 09:00-11:00; a
                // timeIndex outside 1 to 4 would throw here before the inner switch runs.
                strDoorTime = "今天，" + timeBeans.get(timeIndex - 1).getTime();
                switch (timeIndex) {
                    case 1:
                        staDate = preString + "09:00:00";
                        endDate = preString + "11:00:00";
                        break;
                    case 2:
                        staDate = preString + "11:00:00";
                        endDate = preString + "13:00:00";
                        break;
                    case 3:
                        staDate = preString + "13:00:00";
                        endDate = preString + "15:00:00";
                        break;
                    case 4:
                        staDate = preString + "15:00:00";
                        endDate = preString + "17:00:00";
                        break;
                }
                break;
            //明天
            case 3:
                strDoorTime = "明天，" + timeBeans.get(timeIndex - 1).getTime();
                preString = CustomDateUtil.getAfterNDay(1);
                switch (timeIndex) {
                    case 1:
                        staDate = preString + "09:00:00";
                        endDate = preString + "11:00:00";
                        break;
                    case 2:
                        staDate = preString + "11:00:00";
                        endDate = preString + "13:00:00";
                        break;
                    case 3:
                        staDate = preString + "13:00:00";
                        endDate = preString + "15:00:00";
                        break;
                    case 4:
                        staDate = preString + "15:00:00";
                        endDate = preString + "17:00:00";
                        break;
                }
                break;
            //后天
            case 4:
                strDoorTime = "后天，" + timeBeans.get(timeIndex - 1).getTime();
                preString = CustomDateUtil.getAfterNDay(2);
                switch (timeIndex) {
                    case 1:
                        staDate = preString + "09:00:00";
                        endDate = preString + "11:00:00";
                        break;
                    case 2:
                        staDate = preString + "11:00:00";
                        endDate = preString + "13:00:00";
                        break;
                    case 3:
                        staDate = preString + "13:00:00";
                        endDate = preString + "15:00:00";
                        break;
                    case 4:
                        staDate = preString + "15:00:00";
                        endDate = preString + "17:00:00";
                        break;
                }
                break;
        }
    }

    /**
     * 初始化时间
     */
    public void initTimeList() {
        // Slot ids 1 to 4 match the timeIndex values handled by formatDate's inner switches.
        timeBeans = new ArrayList<>();
        timeBeans.add(new TimeBean(1, "09:00-11:00"));
        timeBeans.add(new TimeBean(2, "11:00-13:00"));
        timeBeans.add(new TimeBean(3, "13:00-15:00"));
        timeBeans.add(new TimeBean(4, "15:00-17:00"));
    }

    /**
     * 更新状态，显示哪个
     */
    public void updateCheckState() {
        // Clearing every row first means only one day is shown checked and expanded at a time.
        initState();
        switch (date_type) {
            case 2:
                ivCheckToday.setBackgroundResource(R.mipmap.ic_circle_check_in);
                if (changeGvVisibility(gvToday, ivArrowToday)) {
                    bindAdapter2Gv(gvToday);
                }
                break;
            case 3:
                ivCheckTomorrow.setBackgroundResource(R.mipmap.ic_circle_check_in);
                if (changeGvVisibility(gvTomorrow, ivArrowTomorrow)) {
                    bindAdapter2Gv(gvTomorrow);
                }
                break;
            case 4:
                ivCheckTheDayAfterT.setBackgroundResource(R.mipmap.ic_circle_check_in);
                if (changeGvVisibility(gvTheDayAfterT, ivArrowTheDayAfterT)) {
                    bindAdapter2Gv(gvTheDayAfterT);
                }
                break;
        }
    }

    /**
     * Toggles a grid and its arrow, and returns true in both branches, so updateCheckState always
     * goes on to bind. Because updateCheckState calls initState just before, the grid is GONE
     * here, so it becomes visible with the up arrow.
     */
    public boolean changeGvVisibility(GridView gv, ImageView iv) {
        if (gv.getVisibility() == View.VISIBLE) {
            gv.setVisibility(View.GONE);
            iv.setBackgroundResource(R.mipmap.ic_arrow_down);
        } else {
            gv.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(R.mipmap.ic_arrow_up);
        }

        return true;
    }

    public void bindAdapter2Gv(GridView gv) {
        // A new adapter is built with the current timeIndex so the grid opens with the remembered
        // slot marked.
        timeAdapter = new TimeAdapter(timeBeans, timeIndex);
        gv.setAdapter(timeAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid positions are 0-based while slots are 1-based, so position 0 becomes
                // timeIndex 1.
                timeIndex = (i + 1);
                timeAdapter.setIndex(timeIndex);
            }
        });
        // The height is set from the grid's children through ListViewUtil, and the grid is then
        // forced visible whatever the toggle did.
        ListViewUtil.setGridViewHeightBasedOnChildren(gv, 3);

        gv.setVisibility(View.VISIBLE);
    }


    /**
     * Resets all three rows to unchecked, collapsed and down-arrow, so updateCheckState can then
     * open just one.
     */
    private void initState() {
        ivCheckToday.setBackgroundResource(R.mipmap.ic_hollow_circle);
        ivCheckTomorrow.setBackgroundResource(R.mipmap.ic_hollow_circle);
        ivCheckTheDayAfterT.setBackgroundResource(R.mipmap.ic_hollow_circle);

        gvToday.setVisibility(View.GONE);
        gvTomorrow.setVisibility(View.GONE);
        gvTheDayAfterT.setVisibility(View.GONE);

        ivArrowToday.setBackgroundResource(R.mipmap.ic_arrow_down);
        ivArrowTomorrow.setBackgroundResource(R.mipmap.ic_arrow_down);
        ivArrowTheDayAfterT.setBackgroundResource(R.mipmap.ic_arrow_down);
    }
}
