// Stand-in for JPush's cn.jpush.android.api.JPushInterface (no registry here serves the SDK, and the
// push service is a cloud service not rebuilt here). stopPush records that pushes are stopped in the
// SharedPreferences file "jpush" (key "jpush_stopped").
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void stopPush(Context context) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putBoolean("jpush_stopped", true).apply();
    }
}
