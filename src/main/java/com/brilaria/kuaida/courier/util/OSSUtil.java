/*
 * Builds one shared OSS client lazily and uploads local files asynchronously with it. The client
 * gets temporary credentials from a JSON document fetched over HTTPS. A public/private flag picks
 * one of two buckets, and the file's last path segment becomes the object key. Progress, success
 * with the bucket name and key, and failure are all reported through onUpLoadListener.
 */
package com.brilaria.kuaida.courier.util;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brilaria.kuaida.courier.base.BaseApplication;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class OSSUtil {

    /**
     * Created on the first getOssClient call and returned unchanged on every later call.
     */
    private static OSS oss;
    /**
     * These bucket names are mutable statics read when a request is built. The success callback
     * reads them again when it fires, so a change in between reports a name other than the one
     * uploaded to.
     */
    public static String bucketName_public = "kuaida-portrait";
    public static String bucketName_private = "kuaida-siyou";
    /**
     * The endpoint and credential address are read only when the client is first built, so later
     * changes do not affect the cached client.
     */
    public static String endpoint = "http://127.0.0.1:8181";
    public static String stsAddress = "https://127.0.0.1:8182/config.json";

    public static OSS getOssClient() {

        if (oss != null) {
            return oss;
        }
        // These timeouts, the concurrency cap and the retry limit apply to every request made
        // through the shared client.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        oss = new OSSClient(BaseApplication.getAppContext(), endpoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken token = null;
                try {
                    URL stsUrl = new URL(stsAddress);
                    // 临时密钥只经HTTPS获取，其他地址在此抛出异常，不取凭证
                    HttpsURLConnection conn = (HttpsURLConnection) stsUrl.openConnection();
                    String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getString("AccessKeyId");
                    String sk = jsonObjs.getString("AccessKeySecret");
                    String token2 = jsonObjs.getString("SecurityToken");
                    String expiration = jsonObjs.getString("Expiration");
                    token = new OSSFederationToken(ak, sk, token2, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return token;
            }
        }, conf);
        return oss;
    }


    /**
     * @param filePath     上传文件的路径
     * @param isPublic     是否为公有  true 公有， false 私有
     * @param mListener    监听回调
     * @param isNeedProgress 是否需要有进度
     */
    public static void uploadFileAsyn(String filePath, final boolean isPublic, boolean isNeedProgress,
                                      final onUpLoadListener mListener) {

        // 文件名为objectKey
        final String objectKey = filePath.substring(filePath.lastIndexOf("/") + 1);

        // 构造上传请求
        String bucketName = "";
        if (isPublic) {
            bucketName = bucketName_public;
        } else {
            bucketName = bucketName_private;
        }

        // The key is everything after the last '/', so "/sdcard/pics/a.jpg" gives "a.jpg". A path
        // with no slash is used whole because lastIndexOf returns -1. Files with the same name
        // from different folders get the same key in a bucket.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        // The progress hook is attached only on request. mListener must be non-null regardless,
        // because the success and failure handlers call it unconditionally.
        if (isNeedProgress) {
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    mListener.onProgress(request, currentSize, totalSize);
                }
            });
        }

        // 异步上传
        getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Logs the ETag and request ID, then hands the bucket name and key to the listener
                // so the caller can locate the stored object.
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                if (isPublic) {
                    mListener.onSuccess(request, result, bucketName_public, objectKey);
                } else {
                    mListener.onSuccess(request, result, bucketName_private, objectKey);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Both exceptions are passed on as received, and either one may be null, so
                // handlers must check each.
                mListener.onFailure(request, clientException, serviceException);
            }
        });
    }

    /**
     * Callback contract for uploadFileAsyn. onProgress fires only when isNeedProgress was true,
     * and each upload ends with exactly one of onSuccess or onFailure.
     */
    public interface onUpLoadListener {
        void onSuccess(final PutObjectRequest request, final PutObjectResult result, final String bucketName, final String objectKey);

        void onProgress(final PutObjectRequest request, final long currentSize, final long currentMaxSize);

        void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException);
    }

}
