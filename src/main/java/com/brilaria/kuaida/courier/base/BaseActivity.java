/*
 * Base for the app's activities. It records itself as mContext and implements
 * IProgressDialogAction with a loading dialog it creates on first use. It also offers helpers to
 * open a web page, open the dialer, dim the window and take a single location fix. The dialog is
 * shown and hidden only while the activity is alive, and is dismissed in onDestroy so its window
 * does not outlive the activity.
 */
package com.brilaria.kuaida.courier.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brilaria.kuaida.courier.http.IProgressDialogAction;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;
import com.brilaria.kuaida.courier.util.onReceiveLocationListener;
import com.brilaria.kuaida.courier.widget.Html5Activity;

public class BaseActivity extends AppCompatActivity implements IProgressDialogAction {

    /**
     * Set in onCreate, so it is null until a subclass's call to super.onCreate returns.
     */
    protected Context mContext;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog's window from outliving the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // A dialog cannot be shown for an activity that is finishing or destroyed, so the call is
        // ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mProgressDialog == null) {
            // 嵌在 LoginViewPagerActivity 里的页面没有自己的窗口，对话框挂在宿主上
            mProgressDialog = new ProgressDialog(getParent() != null ? getParent() : this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls keep a single dialog on screen.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created, is already hidden, or the activity is
        // destroyed.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isDestroyed()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 打开网页，url为服务器地址 + path
     */
    public void intent2Web(Context context, String title, String path) {
        Intent intent = new Intent(context, Html5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", SharedPrefUtil.getBaseUrl() + path);
        context.startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public void request2Call(String mobile) {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // 1f counts as fully restored and clears the dim flag. Any other value, for example 0.5f,
        // sets the flag and an alpha of 0.5.
        if (bgAlpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 定位一次，GPS或网络定位成功回调onReceiveLocation，否则回调onReceiveError
     */
    public void requestLocation(final onReceiveLocationListener listener) {
        // Each request makes a new client, which is stopped on its first callback, so each call
        // gives one result.
        final LocationClient client = new LocationClient(getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                if (listener == null) {
                    return;
                }
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    listener.onReceiveLocation(location);
                } else {
                    // A null location is reported as BDLocation.TypeServerError; any other failure
                    // passes its own location type.
                    listener.onReceiveError(location == null ? BDLocation.TypeServerError : location.getLocType());
                }
            }
        });
        client.start();
    }
}
