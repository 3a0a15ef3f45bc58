/*
 * Robolectric tests for the profile screen: showing the courier's details, logging out, setting a
 * head picture from the album or the camera, and editing the nickname. Tests that change a profile
 * first register a fresh courier through the API, using the SMS code the test server hands back.
 * Results are checked both on screen and in the test server's records of users and stored objects.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.kuaida.courier.AppTestCase;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.Constants;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.ui.mine.LoginViewPagerActivity;
import com.brilaria.kuaida.courier.ui.mine.UserCenterActivity;
import com.brilaria.kuaida.courier.ui.mine.UserInfoActivity;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends AppTestCase {

    /**
     * Reads a TextView's current text by id; the cast throws if the id names a view of another
     * type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A courier of this test's own, so that the changes it makes touch no seed data. */
    private static String register(String mobile) {
        // Registration calls verify first, and that call makes the server issue the code later
        // read back by smsCode. toBlocking().first() waits for each observable's first item, so
        // the calls run in this order.
        APIServer api = RetrofitHelper.createApi(APIServer.class);
        api.verify(mobile).toBlocking().first();
        api.adduser(mobile, "12345678", server.smsCode(mobile)).toBlocking().first();
        return mobile;
    }

    @Test
    public void profileShownAndLogoutLeavesForLogin() {
        SharedPrefUtil.putObjectT("userBean", login("13800000002"));
        // The centre is started first so the test can check that logging out finishes it as well
        // as the profile.
        UserCenterActivity centre = start(UserCenterActivity.class);
        UserInfoActivity info = start(UserInfoActivity.class);
        assertEquals("张三", text(info, R.id.tvRealName));
        assertEquals("13800000002", text(info, R.id.tvMobile));
        assertEquals("110101199003074514", text(info, R.id.tvIDCard));

        // Exit must start the login screen, empty the real name, set jpush_stopped in the jpush
        // preferences and finish both screens.
        click(info.findViewById(R.id.btnExit));
        assertEquals(LoginViewPagerActivity.class.getName(), next(info).getComponent().getClassName());
        assertEquals("", SharedPrefUtil.getRealName());
        assertTrue(info.getSharedPreferences("jpush", 0).getBoolean("jpush_stopped", false));
        assertTrue(info.isFinishing());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void albumPictureIsCroppedUploadedAndBecomesTheHead() throws Exception {
        String mobile = register("13700000071");
        String key = null;
        // First with a profile that could not load (no server), which leaves no user id to send.
        for (boolean loaded : new boolean[]{false, true}) {
            // The base URL is swapped only while the screen starts and loads the profile and is
            // restored before the upload. In the first pass the profile therefore never arrives,
            // but the upload still reaches the server.
            SharedPrefUtil.setBaseUrl(loaded ? server.getBaseUrl() : "http://127.0.0.1:1/kuaida/");
            UserInfoActivity info = start(UserInfoActivity.class);
            SharedPrefUtil.setBaseUrl(server.getBaseUrl());
            click(info.findViewById(R.id.llImg));
            // The popup is reached through the application shadow's latest popup window, not
            // through the activity's views.
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.llGoAlbum));
            IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
            // The album must be opened with ACTION_PICK for a result.
            assertEquals(Intent.ACTION_PICK, album.intent.getAction());
            // An 8x8 JPEG in a temp file stands for the picked picture; its Uri is returned as the
            // pick's result, which leads the screen to start a crop.
            File picture = File.createTempFile("album", ".jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

            IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
            // The crop was asked to write into the Uri under EXTRA_OUTPUT, so the test writes a
            // 4x4 JPEG there itself and then returns RESULT_OK with no data.
            Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            OutputStream os = info.getContentResolver().openOutputStream(out);
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", os);
            os.close();
            // Toasts are reset so that the wait below sees only toasts raised after the crop
            // returns.
            ShadowToast.reset();
            shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

            // The key of the stored object on the server is expected to be the last path segment
            // of the crop output.
            key = out.getLastPathSegment();
            // The upload finishes asynchronously, so the main looper is idled every 5 ms until a
            // toast appears or 5 seconds pass.
            long deadline = System.currentTimeMillis() + 5000;
            while (toast() == null && System.currentTimeMillis() < deadline) {
                idle();
                Thread.sleep(5);
            }
            assertNotNull(server.object("kuaida-portrait", key));
            // headImg is set on the user only in the loaded pass. In the other pass the screen
            // warns that the profile was not loaded and sends no change, though the picture itself
            // is still stored.
            assertEquals(loaded, server.user(mobile).has("headImg"));
            assertEquals(!loaded, ShadowToast.showedToast("个人信息未加载，修改未提交"));
            assertEquals("图片上传成功", toast());
        }
        // After both passes the head picture is the key from the second, loaded pass.
        assertEquals(key, server.user(mobile).get("headImg").getAsString());
    }

    @Test
    public void cameraChoiceOpensTheCameraOnceAllowedAndClosesThePopup() {
        login("13800000002");
        UserInfoActivity info = start(UserInfoActivity.class);
        // Camera permission is granted up front so that choosing the camera goes straight to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.Permission.camera);
        click(info.findViewById(R.id.llImg));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.llGoPhoto));
        // Choosing the camera closes the popup and starts ACTION_IMAGE_CAPTURE for a result.
        assertFalse(popup.isShowing());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(info).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void nicknameDialogChecksInputAndSendsTheNickname() {
        String mobile = register("13700000072");
        UserInfoActivity info = start(UserInfoActivity.class);
        // The dialog is opened by calling showEditDialog directly, not by a tap.
        info.showEditDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty field shows a prompt and keeps the dialog open; the negative
        // button closes it.
        click(dialog.findViewById(R.id.btnPositive));
        assertEquals("请输入昵称", toast());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btnNegative));
        assertFalse(dialog.isShowing());

        info.showEditDialog();
        // A new dialog is fetched because the first one was dismissed.
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("小七");
        click(dialog.findViewById(R.id.btnPositive));
        assertFalse(dialog.isShowing());
        // The nickname reaches the server's user record as userNick.
        assertEquals("小七", server.user(mobile).get("userNick").getAsString());
    }
}
