/*
 * Robolectric tests for the print and waybill steps of an order: printing shows the electronic
 * order's routing details, and the waybill needs a company chosen from the express list and a
 * number read by the barcode scanner. The scanner is fed a synthetic camera frame holding a Code
 * 128 barcode, and its result is passed back to the entry screen by hand.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.brilaria.kuaida.courier.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PrintAndWaybillTest extends OrderTestCase {

    /**
     * Opens the order's detail, taps its submit button and opens the print screen with the intent
     * that tap started.
     */
    PrintKDOrderActivity print(String order) {
        OrderDetailActivity d = detail(order);
        click(d.btnSubmit);
        return open(PrintKDOrderActivity.class, next(d));
    }

    @Test
    public void printCreatesTheEOrderAndLeadsToWaybillEntry() {
        PrintKDOrderActivity p = print("KD3001");
        assertEquals("KD3001", p.tvOrderCode.getText().toString());
        assertEquals("上海市-浦东新区", p.tvMarkDestination.getText().toString());
        assertEquals("北京市转运中心", p.tvOriginName.getText().toString());
        assertEquals("上海市转运中心", p.tvDestinationName.getText().toString());
        assertEquals("010-021", p.tvPackageCode.getText().toString());
        // The waybill screen receives the order number from the print screen.
        click(p.btnInput);
        assertEquals("KD3001", open(OrderInputActivity.class, next(p)).orderNo);
    }

    @Test
    public void waybillTakesTheChosenCompanyAndTheScannedNumber() {
        PrintKDOrderActivity p = print("KD3001");
        click(p.btnInput);
        OrderInputActivity in = open(OrderInputActivity.class, next(p));
        // Submitting checks the company first and the waybill number second.
        click(in.btnSubmit);
        assertEquals("请选择快递公司", toast());
        click(in.llExpress);
        // Position 1 of the express list is chosen, and its name then shows on the entry screen.
        open(ExpressListActivity.class, next(in)).lvExpress.performItemClick(null, 1, 1);
        assertEquals("圆通速递", in.tvExpress.getText().toString());
        click(in.btnSubmit);
        assertEquals("请输入运单号", toast());

        // Camera and storage permissions let the scan button start the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(in.llScan);
        Intent scan = next(in);
        CaptureActivity capture = open(CaptureActivity.class, scan);
        // The frame must match the camera's preview size, and the barcode is drawn across all of
        // it.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        BitMatrix code = new Code128Writer().encode("YT9876543210", BarcodeFormat.CODE_128, size.width, size.height);
        // A YUV 4:2:0 frame holds width * height luminance bytes plus half as many chroma bytes,
        // hence the 3/2, e.g. 640x480 gives 460800 bytes. Only the luminance part is written, with
        // 0 for bars and 255 for gaps, and the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Handing the frame straight to the preview callback makes the capture screen decode it
        // and set its result.
        capture.onPreviewFrame(frame, null);
        // The capture screen's result code and intent are delivered to the entry screen as the
        // answer to its scan request.
        shadowOf(in).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("YT9876543210", in.etExpressNo.getText().toString());
        click(in.btnSubmit);
        assertEquals("录单成功", toast());
        // Recording the waybill sets the order's company, which a reopened detail shows.
        assertEquals("圆通速递", detail("KD3001").tvCompany.getText().toString());
    }
}
