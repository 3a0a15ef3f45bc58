/*
 * Shows the signed-in courier's account details and lets them change the head image or nickname,
 * or log out. onCreate binds the views and calls doToken, which loads the profile into userBean
 * and fills the views. Edits go through updateInfor, which needs that userBean, so changes can
 * only be sent once the profile has loaded. A new head image goes from the popup through
 * CropImageUtils (camera or album, then crop) back into onActivityResult, then to an OSS upload.
 * On success, control returns to the UI thread, where the image is shown and its object key is
 * sent as the new head image.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.base.BaseApplication;
import com.brilaria.kuaida.courier.base.Constants;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.UserBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.CropImageUtils;
import com.brilaria.kuaida.courier.util.GlideUtil;
import com.brilaria.kuaida.courier.util.OSSUtil;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;
import com.brilaria.kuaida.courier.widget.EditNickDialog;
import com.brilaria.kuaida.courier.widget.SelectPhotoPopupWindow;

import io.reactivex.functions.Consumer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends BaseActivity {

    /**
     * Layout id used twice: as the content view in onCreate, and inflated again as the view handed
     * to the photo popup in showPhotoDialog.
     */
    public int resourceId = R.layout.activity_user_info;

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.tvRealName)
    TextView tvRealName;
    @BindView(R.id.tvMobile)
    TextView tvMobile;
    @BindView(R.id.tvExpress)
    TextView tvExpress;
    @BindView(R.id.tvIDCard)
    TextView tvIDCard;
    @BindView(R.id.btnExit)
    Button btnExit;
    @BindView(R.id.llImg)
    LinearLayout llImg;

    @BindView(R.id.llExpress)
    LinearLayout llExpress;

    @BindView(R.id.LLPwd)
    LinearLayout LLPwd;

    @BindView(R.id.llMobile)
    LinearLayout llMobile;

    /**
     * Built lazily by showPhotoDialog and kept for the life of the screen.
     */
    private SelectPhotoPopupWindow mSelectPhotoPopupWindow;
    private static final int MSG_PROGRESS_UPDATE = 272;

    /**
     * Profile from doToken; stays null until a reply with code 200 arrives, and updateInfor sends
     * nothing while it is null.
     */
    UserBean userBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up every @BindView id
        // in it; mContext is set before doToken so that its callbacks can use it for toasts and
        // image loading.
        setContentView(resourceId);
        ButterKnife.bind(this);
        mContext = this;

        tvTitle.setText("账户信息");

        doToken();
    }

    /**
     * Every activity result is handed to CropImageUtils, which calls back by stage: a taken photo
     * or a picked picture is sent on to cropping, and only the cropped file is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CropImageUtils.getInstance().onActivityResult(UserInfoActivity.this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                CropImageUtils.getInstance().cropPicture(UserInfoActivity.this, path);
            }

            @Override
            public void selectPictureFinish(String path) {
                CropImageUtils.getInstance().cropPicture(UserInfoActivity.this, path);
            }

            @Override
            public void cropPictureFinish(String path) {
                // onSuccess and onFailure both switch to the UI thread with runOnUiThread before
                // touching views or showing toasts.
                OSSUtil.uploadFileAsyn(path, true, false, new OSSUtil.onUpLoadListener() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // Multiplying before dividing keeps the integer percentage: 512 of 2048
                        // bytes gives 51200 / 2048 = 25, whereas 512 / 2048 * 100 would give 0.
                        // The value is only logged.
                        long progress = 100L * currentSize / totalSize;
                        Log.e("onProgress", "progress:" + progress);
                    }

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, final String bucketName, final String objectKey) {
                        Log.d("UserInfoActivity", "回调成功");
                        Log.d("UserInfoActivity", "bucketName=" + bucketName);
                        Log.d("UserInfoActivity", "objectKey=" + objectKey);
                        UserInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The local cropped file is shown, so the new image appears
                                // without downloading the uploaded copy.
                                GlideUtil.loadCorners(mContext,path,ivImg);
                                // The uploaded object key becomes the new head image. updateInfor
                                // reads the user id from the userBean doToken set, and sends
                                // nothing if the profile did not load.
                                updateInfor(bucketName, objectKey, null, null, null);

                                Toast.makeText(UserInfoActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // On failure only a toast appears; the shown image and the profile on the
                        // server are left unchanged.
                        UserInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 申请拍照权限
     */
    public void checkPermission() {
        // RxPermissions emits true when the camera permission is granted. The camera then opens
        // through CropImageUtils, and its result comes back through onActivityResult; otherwise
        // the user is told to enable the permission.
        new RxPermissions(this).request(Constants.Permission.camera)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            CropImageUtils.getInstance().takePhoto(UserInfoActivity.this);
                        } else {
                            Toast.makeText(mContext, "拍照功能需要申请用户权限，请到管理中心打开后再继续使用。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the current user's profile with the token call, behind a progress dialog, and
     * delivers it on the main thread. On code 200 the content is kept in userBean, and the head
     * image, real name, mobile (taken from the user name) and ID card views are filled. Any other
     * code shows the server's message and leaves userBean as it was.
     */
    private void doToken() {
        RetrofitHelper.createApi(APIServer.class)
                .token()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<UserBean>>(UserInfoActivity.this) {
                    @Override
                    public void onNext(ResultBean<UserBean> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            userBean = data.getContent();
                            GlideUtil.loadCorners(mContext,userBean.getHeadImg(),ivImg);
                            tvRealName.setText(userBean.getRealName());
                            tvMobile.setText(userBean.getUserName());
                            tvIDCard.setText(userBean.getCard());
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
     * Sends a profile update for userBean's user id. Each caller fills only its own fields and
     * passes null for the rest: the upload path passes the object key as the head image, and the
     * nickname path passes the nickname. The bucket sent is OSSUtil.bucketName_public.
     */
    private void updateInfor(String space, String headImgb, String userNick, String empCardSpace, String empCard) {
        // Without a loaded profile there is no user id to send.
        if (userBean == null) {
            Toast.makeText(mContext, "个人信息未加载，修改未提交", Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitHelper.createApi(APIServer.class)
                .updateInfor(userBean.getUserId(), OSSUtil.bucketName_public, headImgb, userNick, null, null, empCardSpace, null, null, null, null, empCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(UserInfoActivity.this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        // The reply's message is shown whatever its code, and no view is refreshed
                        // here.
                        Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Opens a nickname dialog that touching outside cannot close. Confirming submits the entered
     * text through doUpdateNickName and then closes the dialog; cancelling only closes it. No
     * check is made here for empty input.
     */
    public void showEditDialog() {
        EditNickDialog.Builder builder = new EditNickDialog.Builder(mContext, new EditNickDialog.onButtonListener() {
            @Override
            public void onPositiveListener(EditNickDialog dialog, String strNick) {
                doUpdateNickName(strNick);
                dialog.dismiss();
            }

            @Override
            public void onNegativeListener(EditNickDialog mEditNickDialog) {
                mEditNickDialog.dismiss();
            }

            @Override
            public void onCancelListener() {

            }
        });
        builder.setTitle("修改昵称");
        builder.setPositiveText("确定");
        builder.setNegativeText("取消");
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    private void doUpdateNickName(String strNick) {
        updateInfor(null, null, strNick, null, null);
    }

    @OnClick({R.id.ivBack, R.id.llImg, R.id.llMobile, R.id.llExpress, R.id.LLPwd, R.id.btnExit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llImg:
                showPhotoDialog();
                break;
            case R.id.btnExit:
                // Logout order: the stored user is cleared and push is stopped before the login
                // screen starts. The application's onTerminate is then called, and this screen
                // finishes so that it leaves the back stack.
                SharedPrefUtil.clearUserBean();
                JPushInterface.stopPush(getApplicationContext());
                startActivity(new Intent(mContext, LoginViewPagerActivity.class));
                BaseApplication.getInstance().onTerminate();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择头像图片的弹窗
     */
    public void showPhotoDialog() {
        // The popup is built only on the first tap, over a freshly inflated copy of this screen's
        // layout; later taps just show the same instance again.
        if (mSelectPhotoPopupWindow == null) {
            mSelectPhotoPopupWindow = new SelectPhotoPopupWindow(this, LayoutInflater.from(mContext).inflate(resourceId, null));
            mSelectPhotoPopupWindow.setListenerSelectWindow(new SelectPhotoPopupWindow.ListenerSelectWindow() {
                @Override
                public void goPhoto() {
                    // From Android M up, the camera permission is requested at runtime first.
                    // Below that, the camera opens directly.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //android 高版本
                        checkPermission();
                    } else {
                        CropImageUtils.getInstance().takePhoto(UserInfoActivity.this);
                    }

                    // Each choice closes the popup after starting its action; the field is already
                    // set by the time any listener method can run.
                    if (mSelectPhotoPopupWindow != null) {
                        mSelectPhotoPopupWindow.dismiss();
                    }
                }

                @Override
                public void goAlbum() {
                    // The picked picture returns through onActivityResult and goes on to cropping
                    // like a camera photo.
                    CropImageUtils.getInstance().openAlbum(UserInfoActivity.this);
                    if (mSelectPhotoPopupWindow != null) {
                        mSelectPhotoPopupWindow.dismiss();
                    }
                }

                @Override
                public void cancel() {
                    if (mSelectPhotoPopupWindow != null) {
                        mSelectPhotoPopupWindow.dismiss();
                    }
                }
            });
        }
        mSelectPhotoPopupWindow.show();
    }
}
