package com.brilaria.kuaida.courier.ui.order;

import android.app.Activity;
import android.content.Intent;

import com.brilaria.kuaida.courier.AppTestCase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Starts screens as AppTestCase.start does, but destroys those that finished before the next one
 * starts, and all of them after the test, as the system would: they unregister from EventBus.
 */
public abstract class OrderTestCase extends AppTestCase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        close(false);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    protected OrderDetailActivity detail(String order) {
        login("13800000002");
        return open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", order));
    }

    @After
    public void closeAll() {
        close(true);
    }

    private void close(boolean all) {
        for (Iterator<ActivityController<?>> i = opened.iterator(); i.hasNext(); ) {
            ActivityController<?> c = i.next();
            if (all || c.get().isFinishing()) {
                c.close();
                i.remove();
            }
        }
    }
}
