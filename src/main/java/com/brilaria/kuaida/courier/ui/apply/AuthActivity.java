/*
 * Collects a courier's name, ID number, express company and five images, uploads each image to
 * object storage and submits the returned object keys. A tap on an image sets imgType and opens
 * the photo popup; the camera or album result goes through CropImageUtils for cropping, and the
 * cropped file is uploaded by doUploadImg, whose success callback records the key and shows a
 * preview. The express company and the user arrive as EventBus events, so the bus is registered in
 * onCreate and unregistered in onDestroy. Submit checks every field in a fixed order before
 * updateInfor posts them.
 */
package com.brilaria.kuaida.courier.ui.apply;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.base.Constants;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.UserBean;
import com.brilaria.kuaida.courier.event.ExpressEvent;
import com.brilaria.kuaida.courier.event.UserEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.ui.order.ExpressListActivity;
import com.brilaria.kuaida.courier.util.CropImageUtils;
import com.brilaria.kuaida.courier.util.GlideUtil;
import com.brilaria.kuaida.courier.util.OSSUtil;
import com.brilaria.kuaida.courier.util.StringUtil;
import com.brilaria.kuaida.courier.widget.SelectPhotoPopupWindow;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthActivity extends BaseActivity {


    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.etRealName)
    EditText etRealName;
    @BindView(R.id.etIDCard)
    EditText etIDCard;
    @BindView(R.id.ivHandHead)
    ImageView ivHandHead;
    @BindView(R.id.ivIdCard)
    ImageView ivIdCard;
    @BindView(R.id.ivIdCard2)
    ImageView ivIdCard2;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    /**
     * Built on the first image tap and reused afterwards, so its listener is attached only once.
     */
    private SelectPhotoPopupWindow mSelectPhotoPopupWindow;

    /**
     * Used both as the content layout and as a freshly inflated view handed to the photo popup's
     * constructor.
     */
    public int resourceId = R.layout.activity_auth;
    /**
     * Image slot of the current pick: 0 head, 1 hand-held ID, 2 ID front, 3 ID back, 4 work proof.
     * It is set before the picker opens and read when the crop finishes; each upload keeps the slot
     * it started for, so a result lands there even if another slot was chosen meanwhile.
     */
    int imgType = 0;

    @BindView(R.id.tvExpressName)
    TextView tvExpressName;
    @BindView(R.id.ivWork)
    ImageView ivWork;

    /**
     * Object keys returned by successful uploads, one per image slot; an empty string means the
     * slot has no uploaded image yet, and submit stops until all five are set. A later upload to
     * the same slot replaces the key.
     */
    String ivHeadName = "";
    String ivHandHeadName = "";
    String ivIDCardName = "";
    String ivIDCard2Name = "";
    String ivWorkName = "";
    /**
     * Null until an ExpressEvent arrives from the express list.
     */
    String expressName;
    /**
     * Comes from the sticky UserEvent; it stays null if no such event was posted, and updateInfor
     * reads its user id.
     */
    UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resourceId);
        ButterKnife.bind(this);

        mContext = AuthActivity.this;
        // A sticky UserEvent already on the bus is delivered during this call, so userBean is set
        // before any click can reach submit.
        EventBus.getDefault().register(this);

        tvTitle.setText("实名认证");
    }

    @OnClick({R.id.ivBack, R.id.btnSubmit, R.id.ivHead, R.id.ivHandHead,
            R.id.ivIdCard, R.id.ivIdCard2, R.id.ivWork, R.id.tvExpressName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each check shows its message and breaks at the first gap, so one problem is reported
            // per tap, in this order: head image, name, ID number (present, then valid per
            // StringUtil.isIdNo), hand-held image, ID front, ID back, express company, work proof.
            case R.id.btnSubmit:
                if (StringUtil.isEmpty(ivHeadName)) {
                    Toast.makeText(mContext, "请上传真实头像", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The trimmed values are both checked and sent, so surrounding spaces never reach
                // the server.
                String realName = etRealName.getText().toString().trim();
                String idCardNo = etIDCard.getText().toString().trim();
                if (StringUtil.isEmpty(realName)) {
                    Toast.makeText(mContext, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(idCardNo)) {
                    Toast.makeText(mContext, "请输入身份证号", Toast.LENGTH_SHORT).show();
                    break;
                } else if (!StringUtil.isIdNo(idCardNo)) {
                    Toast.makeText(mContext, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (StringUtil.isEmpty(ivHandHeadName)) {
                    Toast.makeText(mContext, "请上传手持身份证图像", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(ivIDCardName)) {
                    Toast.makeText(mContext, "请上传身份证正面图像", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(ivIDCard2Name)) {
                    Toast.makeText(mContext, "请上传身份证反面面图像", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(expressName)) {
                    Toast.makeText(mContext, "请选择快递公司", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(ivWorkName)) {
                    Toast.makeText(mContext, "请上传工作证明", Toast.LENGTH_SHORT).show();
                    break;
                }

                updateInfor(ivHeadName, realName, idCardNo, ivHandHeadName,
                        ivIDCardName, ivIDCard2Name, expressName, ivWorkName);

                break;
            case R.id.ivHead:
                // Each image tap records its slot before opening the popup, and the crop callback
                // reads it later.
                imgType = 0;
                showPhotoDialog();
                break;
            case R.id.ivHandHead:
                imgType = 1;
                showPhotoDialog();
                break;
            case R.id.ivIdCard:
                imgType = 2;
                showPhotoDialog();
                break;
            case R.id.ivIdCard2:
                imgType = 3;
                showPhotoDialog();
                break;
            case R.id.tvExpressName:
                // Passes the current choice under the extra key express; the new choice comes back
                // not as an activity result but as an ExpressEvent handled by onExpressEvent.
                startActivity(new Intent(mContext, ExpressListActivity.class)
                        .putExtra("express", expressName));
                break;
            case R.id.ivWork:
                imgType = 4;
                showPhotoDialog();
                break;
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onExpressEvent(ExpressEvent event) {
        // Stores the picked company name for submit and shows it on the label that opened the
        // list.
        expressName = event.getmKdExpressEntityListBean().getExpressName();
        tvExpressName.setText(expressName);
    }

    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Sticky, so a UserEvent posted before this activity registers still arrives; a null bean
        // is swapped for an empty UserBean, so userBean is non-null after any UserEvent.
        userBean = event.getBean();
        if (userBean == null) {
            userBean = new UserBean();
        }
    }

    /**
     * Each of the popup's three actions dismisses it; the camera and album actions first start the
     * capture or picker, whose result comes back through onActivityResult.
     */
    private void showPhotoDialog() {

        if (mSelectPhotoPopupWindow == null) {
            mSelectPhotoPopupWindow = new SelectPhotoPopupWindow(
                    AuthActivity.this,
                    LayoutInflater.from(mContext).inflate(resourceId, null));
            mSelectPhotoPopupWindow.setListenerSelectWindow(new SelectPhotoPopupWindow.ListenerSelectWindow() {
                @Override
                public void goPhoto() {
                    // From API 23 the camera goes through a runtime permission request first;
                    // below that the photo is taken directly. The popup is dismissed at once
                    // either way, without waiting for the permission answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission();
                    } else {
                        CropImageUtils.getInstance().takePhoto(AuthActivity.this);
                    }

                    if (mSelectPhotoPopupWindow != null) {
                        mSelectPhotoPopupWindow.dismiss();
                    }
                }

                @Override
                public void goAlbum() {
                    CropImageUtils.getInstance().openAlbum(AuthActivity.this);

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

    /**
     * RxPermissions emits true once the camera permission is granted, also when it was granted
     * before; on true the photo is taken, otherwise only a toast is shown and imgType keeps its
     * value for the next try.
     */
    public void checkPermission() {
        RxPermissions rxPermission = new RxPermissions(this);

        rxPermission
                .request(Constants.Permission.camera)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            CropImageUtils.getInstance().takePhoto(AuthActivity.this);
                        } else {
                            Toast.makeText(mContext, "拍照功能需要申请用户权限，请到管理中心打开后再继续使用。",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * CropImageUtils interprets the result and calls one of the listener methods; a photo and an
     * album pick both go on to cropping, and only the crop result is uploaded, for the slot then
     * in imgType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data,
                new CropImageUtils.OnResultListener() {
                    @Override
                    public void takePhotoFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(AuthActivity.this,
                                path);
                    }

                    @Override
                    public void selectPictureFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(AuthActivity.this,
                                path);
                    }

                    @Override
                    public void cropPictureFinish(final String path) {
                        // The head image goes to the public bucket; the hand-held, ID and work
                        // images go to the private one, which submit names for them. Any other
                        // imgType uploads nothing.
                        switch (imgType) {
                            case 0:
                                doUploadImg(path, true);
                                break;
                            case 1:
                                doUploadImg(path, false);
                                break;
                            case 2:
                                doUploadImg(path, false);
                                break;
                            case 3:
                                doUploadImg(path, false);
                                break;
                            case 4:
                                doUploadImg(path, false);
                                break;
                            default:
                                break;
                        }

                    }
                });

    }

    /**
     * Starts an asynchronous upload and returns at once; the callbacks hand UI work to
     * runOnUiThread, which runs it directly on the main thread or posts it there otherwise.
     */
    public void doUploadImg(final String path, boolean isPublic) {
        final int slot = imgType;

        OSSUtil.uploadFileAsyn(path, isPublic, false, new OSSUtil.onUpLoadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String bucketName, final String objectKey) {
                Log.d("UserCenterActivity", "回调成功");
                Log.d("UserCenterActivity", "bucketName=" + bucketName);
                Log.d("UserCenterActivity", "objectKey=" + objectKey);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the ID front is picked (imgType 2) and, before its upload ends,
                        // the back is chosen (imgType 3); slot is still 2 here, so ivIdCard and
                        // ivIDCardName are updated.
                        switch (slot) {
                            case 0:
                                // The preview loads the local cropped file, not the uploaded
                                // object.
                                GlideUtil.load(mContext, path, ivHead);
                                ivHeadName = objectKey;
                                break;
                            case 1:
                                GlideUtil.load(mContext, path, ivHandHead);
                                ivHandHeadName = objectKey;
                                break;
                            case 2:
                                GlideUtil.load(mContext, path, ivIdCard);
                                ivIDCardName = objectKey;
                                break;
                            case 3:
                                GlideUtil.load(mContext, path, ivIdCard2);
                                ivIDCard2Name = objectKey;
                                break;
                            case 4:
                                GlideUtil.load(mContext, path, ivWork);
                                ivWorkName = objectKey;
                                break;
                        }
                        Toast.makeText(AuthActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload leaves the slot's key as it was, so an earlier successful image
                // for that slot still counts for submit.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Sends the head key with the public bucket name and the other four keys with the private
     * bucket name, matching the isPublic flag each was uploaded with; the fourth argument is
     * passed as null. The request runs on an IO thread and its result is handled on the main
     * thread.
     */
    private void updateInfor(String headImgb, String realName, String idCardNo,
                             String handCard, String idCardA, String idCardB,
                             String theExpress, String empCard) {
        RetrofitHelper
                .createApi(APIServer.class)
                .updateInfor(userBean.getUserId(),
                        OSSUtil.bucketName_public, headImgb, null,
                        realName, idCardNo,
                        OSSUtil.bucketName_private, handCard, idCardA, idCardB, theExpress, empCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressDialogSubscriber<ResultBean>(AuthActivity.this) {
                            @Override
                            public void onNext(ResultBean data) {
                                super.onNext(data);
                                // The server message is shown once, whatever the code.
                                Toast.makeText(mContext,data.getMessage(),Toast.LENGTH_SHORT).show();
                                // Only code 200 moves on to AuthSuccessActivity and closes this
                                // form; any other code keeps the entered data so the user can
                                // correct it and submit again.
                                if (data.getCode() == 200) {
                                    startActivity(new Intent(mContext, AuthSuccessActivity.class));
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                e.printStackTrace();
                            }
                        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus no longer holds this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(AuthActivity.this);
    }
}
