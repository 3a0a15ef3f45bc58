/*
 * Shows one pickup order's details and lets the courier act on it according to the order's
 * processing state. onResume fetches the order by the id passed in the intent, stores the response
 * in mBean, mOrderBean and mUserBean, and setInfo paints the four-step progress bar and the
 * addresses, then starts a one-second handler countdown. Most click handlers check those fields
 * for null, because they stay null until the first successful load. A location from
 * requestLocation fills start for Baidu navigation. The popups either open other order screens,
 * after posting the current bean as a sticky OrderDetailEvent, or submit a six-digit code through
 * courierOrders, which reloads the details on success.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.base.Constants;
import com.brilaria.kuaida.courier.bean.OrderDetailBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.event.DoorEvent;
import com.brilaria.kuaida.courier.event.OrderDetailEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.ui.MapAddressActivity;
import com.brilaria.kuaida.courier.util.DateUtil;
import com.brilaria.kuaida.courier.util.StringUtil;
import com.brilaria.kuaida.courier.util.onReceiveLocationListener;
import com.brilaria.kuaida.courier.widget.PopUpdateAddrPrintOrder;
import com.brilaria.kuaida.courier.widget.PopupWindowSelection;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * mContext, requestLocation, request2Call and backgroundAlpha are not declared in this class, so
 * they come from BaseActivity or its ancestors.
 */
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvNameInfo)
    TextView tvNameInfo;
    @BindView(R.id.tvAddressInfo)
    TextView tvAddressInfo;
    @BindView(R.id.tvDoorTime)
    TextView tvDoorTime;
    @BindView(R.id.tvTypeWeight)
    TextView tvTypeWeight;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.llGuide)
    LinearLayout llGuide;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.llCall)
    LinearLayout llCall;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tvInsured)
    TextView tvInsured;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.rl4)
    RelativeLayout rl4;
    @BindView(R.id.tvTime1)
    TextView tvTime1;
    @BindView(R.id.tvTime2)
    TextView tvTime2;
    @BindView(R.id.tvTime3)
    TextView tvTime3;
    @BindView(R.id.tvTime4)
    TextView tvTime4;
    @BindView(R.id.tvDate1)
    TextView tvDate1;
    @BindView(R.id.tvDate2)
    TextView tvDate2;
    @BindView(R.id.tvDate3)
    TextView tvDate3;
    @BindView(R.id.tvDate4)
    TextView tvDate4;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;

    /**
     * Created on first use in initActionPop and reused on later taps, so its listener is
     * registered only once.
     */
    private PopupWindowSelection mOrderActionPopupWindow;
    /**
     * Order id read from the "order" intent extra in onCreate. It is sent with every API call here
     * and forwarded as the "order" extra to each screen this one opens.
     */
    String order = "";
    /**
     * Used both for setContentView and as the freshly inflated view handed to each menu popup's
     * constructor.
     */
    public int resourceId = R.layout.activity_order_detail;

    private View popupViewAdd;
    private PopupWindow popupWindowAdd;
    /**
     * Whole response of the last successful detail load. It is replaced on every reload, and the
     * two fields below are taken from it at the same moment so they stay in step.
     */
    OrderDetailBean mBean;
    OrderDetailBean.MailOrderRecordEntityBean mOrderBean;
    OrderDetailBean.UserEntityBean mUserBean;
    @BindView(R.id.tvAddressInfo2)
    TextView tvAddressInfo2;
    @BindView(R.id.tvNameInfo2)
    TextView tvNameInfo2;
    @BindView(R.id.tvLessTime)
    TextView tvLessTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resourceId);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The id prefix chooses the paymentMethod sent to the detail API: ids starting with "tp"
        // use 4, all others keep the default 0.
        order = getIntent().getStringExtra("order");
        if (order.startsWith("tp")) {
            paymentMethod = 4;
        }
        tvTitle.setText("订单详情");
        tvRight.setBackgroundResource(R.mipmap.ic_more);
        tvRight.setVisibility(View.VISIBLE);
        // From API 23 the location permission is requested at runtime first, and location starts
        // only if it is granted. Older versions start locating at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkPermission calls doLocationAction only after the grant, so start stays null if
            // the courier refuses.
            checkPermission();
        } else {
            doLocationAction();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than in onCreate means that returning from the door-time,
        // refuse, address-update or print screens shows the order's current state.
        orderDetails();
    }

    @OnClick({R.id.llGuide, R.id.btnSubmit, R.id.ivCopy, R.id.llCall, R.id.llAddress, R.id.ivBack, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvRight:
                // The overflow menu depends on the state. State 2 offers door time or refuse,
                // state 3 offers address update. Any other state, or no data yet, ignores the tap.
                if (mOrderBean != null && mOrderBean.getProcessingState() == 2) {
                    initActionPop();
                } else if (mOrderBean != null && mOrderBean.getProcessingState() == 3) {
                    initPopUpdateAddrPrintOrderAction();
                }
                break;
            case R.id.ivCopy:
                if (mOrderBean != null) {
                    copyToClipboard(mContext, mOrderBean.getCourierNumber());
                }
                break;
            case R.id.llCall:
                if (mBean != null) {
                    // Calls the mobile of addressEntity1, the same contact shown in tvNameInfo.
                    request2Call(mBean.getAddressEntity1().getMobile());
                }
                break;
            case R.id.btnSubmit:
                // In state 3 the button opens the print screen; in every other state it opens the
                // code-entry popup. setInfo hides the button in states 5 and 7.
                if (mOrderBean != null && mOrderBean.getProcessingState() == 3) {
                    // A sticky event stays held by EventBus after posting, so a subscriber that
                    // registers later still receives this bean.
                    EventBus.getDefault().postSticky(new OrderDetailEvent(mBean));
                    Intent intents = new Intent(mContext, PrintKDOrderActivity.class);
                    intents.putExtra("order", order);
                    startActivity(intents);
                } else {
                    initInputPop();
                }
                break;
            case R.id.llGuide:
                // Navigation needs a start point, which is set only by onLocationSuccess. Until
                // the first fix arrives, the tap shows a toast asking the courier to wait.
                if (this.start == null) {
                    Toast.makeText(mContext, "请等待定位完成", Toast.LENGTH_SHORT).show();
                } else if (mBean != null) {
                    // The destination is addressEntity1's latitude and longitude, the same point
                    // llAddress opens in MapAddressActivity.
                    startNavi(new LatLng(mBean.getAddressEntity1().getLatitude(), mBean.getAddressEntity1().getLongitude()));
                }
                break;
            case R.id.llAddress:
                if (mBean != null) {
                    Intent intent = new Intent(mContext, MapAddressActivity.class);
                    intent.putExtra("lat", mBean.getAddressEntity1().getLatitude());
                    intent.putExtra("lng", mBean.getAddressEntity1().getLongitude());
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 复制内容到剪切板
     * @param copyStr
     */
    public static void copyToClipboard(Context context, String copyStr) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", copyStr);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Read by orderDetails on every load. It is a field initialiser, so it is 0 before onCreate
     * can set it to 4.
     */
    Integer paymentMethod = 0;

    private void orderDetails() {
        // The request runs on the IO scheduler and results arrive on the main thread, so onNext
        // can touch views directly. ProgressDialogSubscriber is given this activity, and each
        // override calls super first.
        RetrofitHelper.createApi(APIServer.class).orderDetails(order, paymentMethod).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<OrderDetailBean>>(OrderDetailActivity.this) {
                    @Override
                    public void onNext(ResultBean<OrderDetailBean> data) {
                        super.onNext(data);
                        // Only code 200 replaces the cached beans and repaints. Any other code
                        // leaves the previous data on screen and toasts the server's message.
                        if (data.getCode() == 200) {
                            mBean = data.getContent();
                            mOrderBean = mBean.getMailOrderRecordEntity();
                            mUserBean = mBean.getUserEntity();
                            setInfo();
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
     * Resets all four steps to grey and hidden before highlighting, so a reload after a state
     * change leaves no stale highlight. If the state matches no case, every step stays grey. This
     * method also hides ivCopy on every call and schedules another countdown tick.
     */
    private void setInfo() {
        ivCopy.setVisibility(View.GONE);
        tvTime1.setVisibility(View.INVISIBLE);
        tvTime2.setVisibility(View.INVISIBLE);
        tvTime3.setVisibility(View.INVISIBLE);
        tvTime4.setVisibility(View.INVISIBLE);
        tvDate1.setVisibility(View.INVISIBLE);
        tvDate2.setVisibility(View.INVISIBLE);
        tvDate3.setVisibility(View.INVISIBLE);
        tvDate4.setVisibility(View.INVISIBLE);
        tv1.setBackgroundResource(R.mipmap.bg_white_current);
        tv2.setBackgroundResource(R.mipmap.bg_white_current);
        tv3.setBackgroundResource(R.mipmap.bg_white_current);
        tv4.setBackgroundResource(R.mipmap.bg_white_current);
        iv1.setBackgroundResource(R.mipmap.ic_grey_circle);
        iv2.setBackgroundResource(R.mipmap.ic_grey_circle);
        iv3.setBackgroundResource(R.mipmap.ic_grey_circle);
        iv4.setBackgroundResource(R.mipmap.ic_grey_circle);
        // updateDate is turned into a string and formatted twice: HH:mm goes under the step's time
        // label, and yyyy-MM-dd goes under its date label.
        String time = DateUtil.millisecond2Date(mOrderBean.getUpdateDate() + "", "HH:mm");
        String day = DateUtil.millisecond2Date(mOrderBean.getUpdateDate() + "", "yyyy-MM-dd");
        // 按订单处理状态高亮进度条中的对应步骤
        switch (mOrderBean.getProcessingState()) {
            // States 0 and 1 share the first step. Only step one's circle and label are
            // highlighted, and the submit button keeps its layout text.
            case 0:
            case 1:
                tv1.setTextColor(Color.parseColor("#FFFFFF"));
                tv1.setBackgroundResource(R.mipmap.bg_blue_current);
                tvTime1.setText(time);
                tvDate1.setText(day);
                tvTime1.setVisibility(View.VISIBLE);
                tvDate1.setVisibility(View.VISIBLE);
                iv1.setBackgroundResource(R.mipmap.ic_blue_circle);
                tv1.setBackgroundResource(R.mipmap.bg_blue_current);
                break;
            // State 2 marks steps one and two done and relabels the submit button as the
            // door-confirmation action, which opens the code popup through onViewClicked.
            case 2:
                tv1.setTextColor(Color.parseColor("#157DFB"));
                tv2.setTextColor(Color.parseColor("#FFFFFF"));
                tv2.setBackgroundResource(R.mipmap.bg_blue_current);
                tvTime2.setText(time);
                tvDate2.setText(day);
                tvTime2.setVisibility(View.VISIBLE);
                tvDate2.setVisibility(View.VISIBLE);
                iv1.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv2.setBackgroundResource(R.mipmap.ic_blue_circle);
                tv2.setBackgroundResource(R.mipmap.bg_blue_current);
                btnSubmit.setText("确认上门");
                break;
            // State 3 hides the countdown label and relabels the button for printing, which
            // matches the state-3 branch in onViewClicked.
            case 3:
                tv1.setTextColor(Color.parseColor("#157DFB"));
                tv2.setTextColor(Color.parseColor("#157DFB"));
                tv3.setTextColor(Color.parseColor("#FFFFFF"));
                tv3.setBackgroundResource(R.mipmap.bg_blue_current);
                tvTime3.setText(time);
                tvDate3.setText(day);
                tvTime3.setVisibility(View.VISIBLE);
                tvDate3.setVisibility(View.VISIBLE);
                iv1.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv2.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv3.setBackgroundResource(R.mipmap.ic_blue_circle);
                tv3.setBackgroundResource(R.mipmap.bg_blue_current);
                tvLessTime.setVisibility(View.GONE);
                btnSubmit.setText("打印快达单据");
                break;
            // States 5 and 7 paint the same final step and hide both the countdown and the submit
            // button, so no further action is offered from this screen.
            case 5:
                tv1.setTextColor(Color.parseColor("#157DFB"));
                tv2.setTextColor(Color.parseColor("#157DFB"));
                tv3.setTextColor(Color.parseColor("#157DFB"));
                tv4.setTextColor(Color.parseColor("#FFFFFF"));
                tv4.setBackgroundResource(R.mipmap.bg_blue_current);
                tvTime4.setText(time);
                tvDate4.setText(day);
                tvTime4.setVisibility(View.VISIBLE);
                tvDate4.setVisibility(View.VISIBLE);
                iv1.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv2.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv3.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv4.setBackgroundResource(R.mipmap.ic_blue_circle);
                tv4.setBackgroundResource(R.mipmap.bg_blue_current);
                tvLessTime.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                break;
            case 7:
                tv1.setTextColor(Color.parseColor("#157DFB"));
                tv2.setTextColor(Color.parseColor("#157DFB"));
                tv3.setTextColor(Color.parseColor("#157DFB"));
                tv4.setTextColor(Color.parseColor("#FFFFFF"));
                tv4.setBackgroundResource(R.mipmap.bg_blue_current);
                tvTime4.setText(time);
                tvDate4.setText(day);
                tvTime4.setVisibility(View.VISIBLE);
                tvDate4.setVisibility(View.VISIBLE);
                iv1.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv2.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv3.setBackgroundResource(R.mipmap.ic_blue_circle);
                iv4.setBackgroundResource(R.mipmap.ic_blue_circle);
                tv4.setBackgroundResource(R.mipmap.bg_blue_current);
                tvLessTime.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                break;
        }
        OrderDetailBean.AddressEntity1Bean addr1 = mBean.getAddressEntity1();
        tvNameInfo.setText(addr1.getUserName() + " " + addr1.getMobile());
        // The address text comes from the bean's toString, so the address shown depends on how
        // AddressEntity1Bean builds that string.
        tvAddressInfo.setText(addr1.toString());

        OrderDetailBean.AddressEntity2Bean addr2 = mBean.getAddressEntity2();
        tvNameInfo2.setText(addr2.getUserName() + " " + addr2.getMobile());
        tvAddressInfo2.setText(addr2.toString());
        // The door window is shown as a full start date and time plus an end time only, for
        // example "2023-05-01 09:00~11:00", which assumes both ends fall on the same day.
        String startDate = DateUtil.millisecond2Date(mBean.getMailOrderRecordEntity().getStaDate() + "", "yyyy-MM-dd HH:mm");
        String endDate = DateUtil.millisecond2Date(mBean.getMailOrderRecordEntity().getEndDate() + "", "HH:mm");
        tvDoorTime.setText(startDate + "~" + endDate);
        tvTypeWeight.setText(mOrderBean.getGoodsName() + "，" + mOrderBean.getEstimateFirstHeavy() + "公斤");
        // An empty express name shows the system-recommended label, and an empty message shows the
        // no-message label, instead of blank text.
        String s = (StringUtil.isEmpty(mOrderBean.getExpressName())) ? "系统自动推荐" : mOrderBean.getExpressName();
        tvCompany.setText(s);
        String leaveMessage = StringUtil.isEmpty(mOrderBean.getLeavingMessage()) ? "暂无留言" : mOrderBean.getLeavingMessage();
        tvMessage.setText(leaveMessage);
        tvOrderNo.setText(mOrderBean.getJjOrder());
        tvCreateTime.setText(DateUtil.millisecond2Date(mOrderBean.getCreateDate() + "", "yyyy年MM月dd日 HH:mm:ss"));
        endTime = mBean.getMailOrderRecordEntity().getEndDate();
        // The first tick runs one second after the details are painted; handleMessage then
        // reschedules itself every second until onDestroy clears the queue.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
    }

    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.ivCopy)
    ImageView ivCopy;


    /**
     * RxPermissions emits true only when every permission in Constants.Permission.location is
     * granted. Location starts only on that path; a refusal just shows a toast.
     */
    public void checkPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Constants.Permission.location)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            doLocationAction();
                        } else {
                            Toast.makeText(mContext, "该功能需要申请用户权限，请到管理中心打开后再继续使用。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void intent2Comment() {
    }

    private void initActionPop() {
        if (mOrderActionPopupWindow == null) {
            // The popup is built with a freshly inflated copy of this screen's layout and then
            // reused, so mBean and order are read when a callback fires, not when the popup was
            // built.
            mOrderActionPopupWindow = new PopupWindowSelection(this,
                    LayoutInflater.from(mContext).inflate(resourceId, null));
            mOrderActionPopupWindow.setListenerSelectWindow(new PopupWindowSelection.ListenerSelectWindow() {

                @Override
                public void goDoorTime() {
                    // Every menu callback that leaves this screen posts the bean, starts the
                    // screen with the order id, restores the alpha and dismisses the popup. cancel
                    // does only the last two.
                    EventBus.getDefault().postSticky(new OrderDetailEvent(mBean));
                    Intent intent = new Intent(mContext, ExpectedDoorTimeActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    backgroundAlpha(1f);
                    if (mOrderActionPopupWindow != null) {
                        mOrderActionPopupWindow.dismiss();
                    }
                }

                @Override
                public void goRefuse() {
                    EventBus.getDefault().postSticky(new OrderDetailEvent(mBean));
                    Intent intent = new Intent(mContext, OrderRefuseActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    backgroundAlpha(1f);
                    if (mOrderActionPopupWindow != null) {
                        mOrderActionPopupWindow.dismiss();
                    }
                }

                @Override
                public void cancel() {
                    backgroundAlpha(1f);
                    if (mOrderActionPopupWindow != null) {
                        mOrderActionPopupWindow.dismiss();
                    }


                }
            });
        }
        // Dims the screen before every show. Each listener callback sets the alpha back to 1f, so
        // a path that skips those callbacks would leave the screen dim.
        backgroundAlpha(0.4f);
        mOrderActionPopupWindow.show();
    }

    private PopUpdateAddrPrintOrder mPopupWindowUAPO;

    /**
     * Same lazy create-once pattern as initActionPop, used for the state-3 menu.
     */
    private void initPopUpdateAddrPrintOrderAction() {
        if (mPopupWindowUAPO == null) {
            mPopupWindowUAPO = new PopUpdateAddrPrintOrder(this,
                    LayoutInflater.from(mContext).inflate(resourceId, null));
            mPopupWindowUAPO.setListenerSelectWindow(new PopUpdateAddrPrintOrder.ListenerSelectWindow() {

                @Override
                public void goUpdateAddress() {
                    EventBus.getDefault().postSticky(new OrderDetailEvent(mBean));
                    Intent intent = new Intent(mContext, OrderAddressUpdateActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    backgroundAlpha(1f);
                    if (mPopupWindowUAPO != null) {
                        mPopupWindowUAPO.dismiss();
                    }
                }

                @Override
                public void goPrintOrder() {
                }

                @Override
                public void cancel() {
                    backgroundAlpha(1f);
                    if (mPopupWindowUAPO != null) {
                        mPopupWindowUAPO.dismiss();
                    }


                }
            });
        }
        backgroundAlpha(0.4f);
        mPopupWindowUAPO.show();
    }

    /**
     * Forwards the listener callbacks to onLocationSuccess and onLocationError.
     */
    private void doLocationAction() {
        requestLocation(new onReceiveLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                onLocationSuccess(location);
            }

            @Override
            public void onReceiveError(int errorCode) {
                onLocationError(errorCode);
            }
        });
    }

    /**
     * Null until the first successful fix. The guide button checks it before calling startNavi,
     * which uses it as the route start.
     */
    LatLng start;

    public void onLocationSuccess(BDLocation location) {
        // Each fix replaces the previous start point, so navigation always begins from the latest
        // location received.
        start = new LatLng(location.getLatitude(), location.getLongitude());
    }

    public void onLocationError(int errorCode) {
        // Errors are only logged, so start keeps its previous value, or stays null if no fix has
        // arrived yet.
        Log.i("MainTabActivity", "onLocationError():" + errorCode);
    }

    /**
     * Builds a new view and a new PopupWindow on every call instead of reusing them. The dismiss
     * listener restores the dimmed background whether the popup closes by the close icon, by
     * submit or by an outside touch.
     */
    private void initInputPop() {
        popupViewAdd = LayoutInflater.from(mContext).inflate(R.layout.pop_input_num, null);
        ImageView ivClose = (ImageView) popupViewAdd.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowAdd != null) {
                    popupWindowAdd.dismiss();
                }
            }
        });
        GridPasswordView pswView = (GridPasswordView) popupViewAdd.findViewById(R.id.pswView);
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // isFirst and firstPwd are activity fields, so their state survives between
                // openings of this popup. Example: the courier types 123456, which is stored and
                // cleared; typing 123456 again matches and stays visible; typing 654321 instead
                // clears the view and makes the next six digits a new first entry.
                if (psw.length() == 6 && isFirst) {
                    pswView.clearPassword();
                    isFirst = false;
                    firstPwd = psw;
                } else if (psw.length() == 6 && !isFirst) {
                    if (psw.equals(firstPwd)) {
                        Log.d("MainActivity", "The password matches the previous one");
                    } else {
                        Log.d("MainActivity", "password doesn't match the previous one, try again!");
                        pswView.clearPassword();
                        isFirst = true;
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
        popupViewAdd.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever digits are in the view when submit is pressed, which can be empty
                // or partial, and then dismisses the popup.
                courierOrders(pswView.getPassWord());
                if (popupWindowAdd != null) {
                    popupWindowAdd.dismiss();
                }
            }
        });
        if (popupWindowAdd != null) {
            popupWindowAdd = null;
        }
        // The fourth argument makes the popup focusable. Together with outside-touchable, a tap
        // outside closes it and fires the dismiss listener.
        popupWindowAdd = new PopupWindow(popupViewAdd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建PopupWindow实例
        popupWindowAdd.setOutsideTouchable(true);
        popupWindowAdd.setTouchable(true);
        //消失监听
        popupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.4f);
        popupWindowAdd.showAtLocation(tvTitle, Gravity.CENTER, 0, 0);
    }

    /**
     * Shared by the code popup's listener: firstPwd holds the first complete six-digit entry, and
     * isFirst tells whether the next complete entry is a first entry or a confirmation.
     */
    String firstPwd;
    boolean isFirst = true;

    /**
     * Sends the order id and entered code. On code 200 it shows a success toast and calls
     * orderDetails, which repaints the progress bar from the server's new state.
     */
    private void courierOrders(String code) {
        RetrofitHelper.createApi(APIServer.class).courierOrders(order, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(OrderDetailActivity.this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            Toast.makeText(mContext, "确认上门成功", Toast.LENGTH_SHORT).show();
                            orderDetails();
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
     * The route runs from the stored current location to the given end point. Callers must make
     * sure start is not null, as onViewClicked does.
     */
    public void startNavi(LatLng end) {
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(start).endPoint(end)
                .startName("当前位置").endName("取件点");

        // The library throws BaiduMapAppNotSupportNaviException when it cannot hand the route to
        // the map app. The catch offers to install it through showDialog.
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * The confirm button opens the latest map app download through OpenClientUtil; cancel only
     * closes the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(OrderDetailActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * endTime copies the order's end date on each setInfo. time_Current grows by 1000 each tick.
     */
    Long endTime;
    private long time_Current;

    // 每秒刷新一次剩余时间
    private Handler handler_timeCurrent = new Handler() {
        // Runs on the main thread once a second. It reads mOrderBean without a null check, so
        // setInfo must have run before the first message, which is the only place that sends it.
        public void handleMessage(Message msg) {
            time_Current += 1000;
            // Only states 2 and 3 refresh the countdown. State 2 counts toward the order's end
            // date; state 3 counts toward the date DateUtil.getBackOrderDate derives from
            // doorDate. Other states skip the update but keep rescheduling.
            switch (mOrderBean.getProcessingState()) {
                case 2:
                    if (mBean == null || mBean.getMailOrderRecordEntity() == null) {

                    } else {
                        String lessTime = updateTextView(DateUtil.getDiffTime(mBean.getMailOrderRecordEntity().getEndDate()));
                        // updateTextView returns "00:00:00" for any remaining time of zero or
                        // less, so this string marks an expired deadline and switches the label
                        // colour.
                        if (lessTime.equals("00:00:00")) {
                            tvLessTime.setTextColor(Color.parseColor("#FF4C4C"));
                        } else {
                            tvLessTime.setTextColor(Color.parseColor("#999999"));
                        }
                        tvLessTime.setText("剩 " + lessTime);
                    }
                    break;
                case 3:
                    if (mBean == null || mBean.getMailOrderRecordEntity() == null) {

                    } else {
                        // Recomputed on every tick from doorDate, so a reload that changes
                        // doorDate is picked up on the next second.
                        backOrderDate = DateUtil.getBackOrderDate(mBean.getMailOrderRecordEntity().getDoorDate());
                        String lessTime = updateTextView(DateUtil.getDiffTime(backOrderDate));
                        if (lessTime.equals("00:00:00")) {
                            tvLessTime.setTextColor(Color.parseColor("#FF4C4C"));
                        } else {
                            tvLessTime.setTextColor(Color.parseColor("#999999"));
                        }
                        tvLessTime.setText("剩 " + lessTime);
                    }
                    break;
            }

            // Rescheduling happens after the switch in every state, so the tick continues until
            // onDestroy removes the messages.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };
    long backOrderDate;

    /**
     * Formats milliseconds as zero-padded HH:mm:ss. Hours are not wrapped at 24, so 90000000 ms
     * gives "25:00:00". Any value of zero or less returns "00:00:00" at once.
     */
    public String updateTextView(long times_remain) {
        String content = "00:00:00";

        if (times_remain <= 0) {
            return content;
        }

        long time_second = (times_remain / 1000) % 60;
        String str_second;
        if (time_second < 10) {
            str_second = "0" + time_second;
        } else {
            str_second = "" + time_second;
        }
        // Worked example for 3725000 ms: seconds = 3725 % 60 = 5, minutes = (3725 - 5) / 60 = 62,
        // then 62 % 60 = 2.
        long time_minute = ((times_remain / 1000) - time_second) / 60;   //化成分钟
        time_minute = time_minute % 60;
        String str_minute;
        if (time_minute < 10) {
            str_minute = "0" + time_minute;
        } else {
            str_minute = "" + time_minute;
        }
        // Continuing the example: hours = (62 - 2) / 60 = 1, so the result is "01:02:05".
        long time_hour = (((times_remain / 1000) - time_second) / 60 - time_minute) / 60;    //化成小时
        String str_hour;
        if (time_hour < 10) {
            str_hour = "0" + time_hour;
        } else {
            str_hour = "" + time_hour;
        }
        content = "" + str_hour + ":" + str_minute + ":" + str_second;
        return content;
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the activity goes away, so handleMessage never updates
        // views of a destroyed activity. EventBus is unregistered to match the registration in
        // onCreate.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ///////////////////////////////评论
    private void initCommentPop() {
        // The local view shadows the field of the same name, but the popup is still stored in
        // popupWindowAdd, the same field the code popup uses. Both buttons only dismiss it, and
        // the dismiss listener restores the background alpha.
        View popupViewAdd = LayoutInflater.from(mContext).inflate(R.layout.pop_comment, null);
        RatingBar ratingBar = (RatingBar) popupViewAdd.findViewById(R.id.ratingBar);
        popupViewAdd.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindowAdd != null) {
                    popupWindowAdd.dismiss();
                }
            }
        });
        popupViewAdd.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int numStars = ratingBar.getNumStars();
                if (popupWindowAdd != null) {
                    popupWindowAdd.dismiss();
                }
            }
        });
        popupWindowAdd = new PopupWindow(popupViewAdd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建PopupWindow实例

        popupWindowAdd.setOutsideTouchable(true);
        popupWindowAdd.setTouchable(true);
        //消失监听
        popupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.4f);
        popupWindowAdd.showAtLocation(tvTitle, Gravity.CENTER, 0, 0);
    }

    /**
     * Posts a rating and remarks for the given id. On code 200 it reloads the details; otherwise
     * it toasts the server message.
     */
    private void impressAdd(String id, String name, int ratingStar, String starName, String remarks) {
        RetrofitHelper.createApi(APIServer.class).impressAdd(id, name, ratingStar, starName, remarks).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(OrderDetailActivity.this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            orderDetails();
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

    /////////////////////////doorEvent
    DoorEvent doorEvent = null;

    /**
     * Runs on the main thread with priority 100, so among subscribers with the same thread mode it
     * receives DoorEvent before those with lower priority. It only keeps the latest event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onDoorEvent(DoorEvent event) {
        doorEvent = event;
    }
}
