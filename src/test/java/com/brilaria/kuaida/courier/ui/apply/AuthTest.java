/*
 * Drives real-name verification against the test server: registering, picking and cropping
 * pictures through the shadowed camera, album and crop activities, filling and submitting the
 * form, then reading back what the server stored. Pictures are written as JPEGs into the URIs the
 * app hands out, so each upload can be compared byte for byte with the stored object. The express
 * list and the result screens are checked as well.
 */
package com.brilaria.kuaida.courier.ui.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.kuaida.courier.AppTestCase;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.Constants;
import com.brilaria.kuaida.courier.ui.apply.ApplyExitResultActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthResultActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthSuccessActivity;
import com.brilaria.kuaida.courier.ui.mine.RegisterActivity;
import com.brilaria.kuaida.courier.ui.order.ExpressListActivity;
import com.brilaria.kuaida.courier.util.OSSUtil;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTestCase {

    /**
     * Grows by one on every jpeg call, so each picture has its own size and so its own bytes: the
     * first is 8×8, the next 9×8, and so on.
     */
    static int width = 8;

    static byte[] jpeg(Context c, Uri uri) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(width++, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        try (OutputStream out = c.getContentResolver().openOutputStream(uri)) {
            out.write(bytes.toByteArray());
        }
        return bytes.toByteArray();
    }

    /**
     * Picks a slot's picture by camera or album, answers the crop and waits for upload and preview;
     * a slot given last is tapped, and its popup cancelled, while the upload runs.
     */
    static String pick(Activity a, int slot, boolean camera, int... meanwhile) throws Exception {
        click(a.findViewById(slot));
        click(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(camera ? R.id.llGoPhoto : R.id.llGoAlbum));
        // For the camera, the intent's EXTRA_OUTPUT names the file that the test fills; for the
        // album, the test writes album.jpg and returns it as the result's data.
        Intent source = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri album = Uri.fromFile(new File(a.getFilesDir(), "album.jpg"));
        jpeg(a, camera ? (Uri) source.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : album);
        shadowOf(a).receiveResult(source, Activity.RESULT_OK, camera ? null : new Intent().setData(album));
        // A successful source result makes the app start a crop activity, and that activity's
        // EXTRA_OUTPUT names the file that gets uploaded.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] bytes = jpeg(a, out);
        // Cleared before the crop result, so the toast read later is the one raised by the upload.
        ShadowToast.reset();
        ImageView preview = a.findViewById(slot);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // Opening another slot's popup and cancelling it while the upload runs must leave this
        // slot's preview and toast as asserted below.
        for (int other : meanwhile) {
            click(a.findViewById(other));
            click(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llCancel));
        }
        // Polls the main looper every 5 ms until the preview holds a Glide drawable or 10 seconds
        // pass; the assertions below fail if the drawable never arrives.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !(preview.getDrawable() instanceof GlideDrawable); Thread.sleep(5)) {
            idle();
        }
        assertEquals("图片上传成功", toast());
        assertTrue(preview.getDrawable() instanceof GlideDrawable);
        // The head picture goes to the public bucket and every other slot to the private one, in
        // both cases under the crop file's last path segment.
        String bucket = slot == R.id.ivHead ? OSSUtil.bucketName_public : OSSUtil.bucketName_private;
        assertArrayEquals(bytes, server.object(bucket, out.getLastPathSegment()));
        return out.getLastPathSegment();
    }

    static void submit(Activity a, String message) {
        click(a.findViewById(R.id.btnSubmit));
        assertEquals(message, toast());
    }

    @Test
    public void verificationAfterRegisteringUploadsPicturesChecksAndSubmits() throws Exception {
        String mobile = "13912340001";
        RegisterActivity reg = start(RegisterActivity.class);
        text(reg, R.id.etMobile, mobile);
        click(reg.findViewById(R.id.tvGetCode));
        text(reg, R.id.etCode, server.smsCode(mobile));
        text(reg, R.id.etPassword, "12345678");
        click(reg.findViewById(R.id.checkbox));
        click(reg.findViewById(R.id.btnRegister));
        AuthActivity a = start(AuthActivity.class, next(reg));
        click(a.findViewById(R.id.ivHead));
        click(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llGoPhoto));
        // Without the camera permission, the first photo tap only asks for it; granting it lets
        // the later camera picks go through.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        shadowOf(a.getApplication()).grantPermissions(Constants.Permission.camera);

        // The submits below show the checks running in a fixed order: head, name, ID number and
        // its validity, hand-held ID, ID front, ID back, express company, work proof.
        submit(a, "请上传真实头像");
        String head = pick(a, R.id.ivHead, true);
        submit(a, "请输入真实姓名");
        text(a, R.id.etRealName, " 赵六 ");
        submit(a, "请输入身份证号");
        text(a, R.id.etIDCard, "110101199003074515");
        // The two ID numbers differ only in their last digit, and only the second one passes the
        // app's check.
        submit(a, "请输入正确的身份证号");
        text(a, R.id.etIDCard, "110101199003074514");
        submit(a, "请上传手持身份证图像");
        pick(a, R.id.ivHandHead, false);
        submit(a, "请上传身份证正面图像");
        pick(a, R.id.ivIdCard, true);
        submit(a, "请上传身份证反面面图像");
        // The work-proof slot is tapped and cancelled during this upload, and two submits later it
        // is still reported as missing.
        pick(a, R.id.ivIdCard2, false, R.id.ivWork);
        submit(a, "请选择快递公司");
        click(a.findViewById(R.id.tvExpressName));
        // Row 4 of the express list sets the company that the server later stores as 韵达快递.
        ListView list = start(ExpressListActivity.class, next(a)).findViewById(R.id.lvExpress);
        list.performItemClick(null, 4, 4);
        submit(a, "请上传工作证明");
        String work = pick(a, R.id.ivWork, false);
        submit(a, "提交成功");
        opened(a, AuthSuccessActivity.class);
        // The stored record has the trimmed name, authState 1, and the object names of the head
        // and work-proof uploads.
        JsonObject user = server.user(mobile);
        assertEquals(1, user.get("authState").getAsInt());
        assertEquals("赵六", user.get("realName").getAsString());
        assertEquals("韵达快递", user.get("theExpress").getAsString());
        assertEquals(head, user.get("headImg").getAsString());
        assertEquals(work, user.get("empCard").getAsString());
    }

    @Test
    public void expressListMarksTheCurrentChoiceAndPostsTheTap() {
        AuthActivity a = start(AuthActivity.class);
        TextView name = a.findViewById(R.id.tvExpressName);
        // The second round sees the first round's choice: no row is checked the first time, and
        // row 2 is checked the second time.
        for (int i = 0; i < 2; i++) {
            click(name);
            ExpressListActivity list = start(ExpressListActivity.class, next(a));
            ListView lv = list.findViewById(R.id.lvExpress);
            assertEquals(5, lv.getCount());
            for (int j = 0; j < 5; j++) {
                View row = lv.getAdapter().getView(j, null, lv);
                assertEquals(i == 1 && j == 2 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.ivCheck).getVisibility());
            }
            // No activity result is delivered here, yet the tap finishes the list and sets the
            // name on the verification screen.
            lv.performItemClick(null, 2, 2);
            assertTrue(list.isFinishing());
            assertEquals("中通快递", name.getText().toString());
        }
    }

    @Test
    public void resultScreensShowAndGoBack() {
        login("13800000003");
        ShadowToast.reset();
        AuthResultActivity refused = start(AuthResultActivity.class);
        assertEquals("证件照片不清晰", ((TextView) refused.findViewById(R.id.tvAuthReason)).getText().toString());
        click(refused.findViewById(R.id.btnSubmit));
        Intent again = next(refused);
        assertEquals(AuthActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(refused.isFinishing());
        assertEquals(4, start(AuthActivity.class, again).userBean.getUserId());
        // The stored courier outlives a recreation of the screen and is cleared when it is left.
        SharedPrefUtil.putObjectT("userBean", login("13800000003"));
        // The controller is kept so that destroy can be driven by hand after the give-up tap;
        // c.get() returns the instance made by recreate.
        ActivityController<AuthResultActivity> c = Robolectric.buildActivity(AuthResultActivity.class).setup().recreate();
        assertEquals("13800000003", SharedPrefUtil.getUserName());
        refused = c.get();
        click(refused.findViewById(R.id.tvGiveUp));
        assertTrue(refused.isFinishing());
        assertNull(next(refused));
        c.destroy();
        assertEquals("", SharedPrefUtil.getUserName());
        Class<?>[] screens = {AuthResultActivity.class, AuthSuccessActivity.class, ApplyExitResultActivity.class};
        String[] titles = {"实名认证", "实名认证", "申请退出"};
        // Each of the three result screens shows its own title and closes on its back arrow.
        for (int i = 0; i < 3; i++) {
            Activity screen = start((Class<? extends Activity>) screens[i]);
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
            click(screen.findViewById(R.id.ivBack));
            assertTrue(screen.isFinishing());
        }
        assertNull(toast());
    }
}
