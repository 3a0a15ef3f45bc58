/*
 * Checks that the app's launcher entry resolves to the two-page login host, and that the host
 * opens on a page that holds the password form.
 */
package com.brilaria.kuaida.courier;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brilaria.kuaida.courier.ui.mine.LoginViewPagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LauncherTest extends AppTestCase {

    @Test
    public void launcherShowsPasswordLoginForm() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // An ACTION_MAIN/CATEGORY_LAUNCHER intent limited to the app's own package is resolved
        // from the manifest, so the first match is the launcher activity.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(LoginViewPagerActivity.class.getName(), launchers.get(0).activityInfo.name);

        LoginViewPagerActivity activity = start(LoginViewPagerActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The first pager child is the password page, so its fields are looked up inside that page
        // and not in the host.
        View passwordPage = pager.getChildAt(0);
        assertNotNull(passwordPage.findViewById(R.id.etPassword));
        assertNotNull(passwordPage.findViewById(R.id.btnLogin));
    }
}
