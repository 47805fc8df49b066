package com.car.brand.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.car.brand.bean.CarBrand;
import com.car.brand.bean.CarSeriers;
import com.car.brand.netWork.Network;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import mg.mapgoo.com.chedaibao.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leaving a car-model list (back, or a rotation) while it still loads: its loading dialog closes
 * with the screen rather than staying on a screen that is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPickerLeaveTest {
    /** A server that takes the picker's requests and never answers, so the lists keep loading. */
    private ServerSocket silent;

    @Before
    public void slowServer() throws Exception {
        // Port 0 picks a free port; the backlog lets connections queue without being accepted, so
        // requests get no answer.
        silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Network.setHostRoute("127.0.0.1:" + silent.getLocalPort());
    }

    @After
    public void noRoute() {
        // Clears the route so it does not carry into other tests.
        Network.setHostRoute(null);
    }

    @Test
    public void brandList() throws Exception {
        leaveWhileLoading(CarManSelCarBrandActivity.class, new Intent());
    }

    @Test
    public void seriesList() throws Exception {
        CarBrand brand = new CarBrand();
        brand.Code = "003";
        brand.NameCN = "大众";
        leaveWhileLoading(CarManSelCarSeriersActivity.class, new Intent().putExtra("mSelectedCarBrand", brand));
    }

    @Test
    public void typeList() throws Exception {
        CarSeriers series = new CarSeriers();
        series.Code = "003002";
        series.Name = "朗逸";
        leaveWhileLoading(CarManSelCarTypeActivity.class, new Intent().putExtra("mSelectedCarSeriers", series));
    }

    private void leaveWhileLoading(Class<? extends Activity> screen, Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Waits up to 5 seconds for the screen's load to start and show its dialog.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Ends the screen while the request still hangs, as back or a rotation would.
        controller.pause().stop().destroy();
        // Read now: the dialog must close with the screen, not later when the load fails.
        boolean leftShowing = loading.isShowing();
        // The server gives up; the load ends and reports within this test.
        silent.close();
        // The screen's load threads are the ones whose class is nested in the screen class;
        // waiting for them brings their results inside this test.
        for (Thread load : Thread.getAllStackTraces().keySet()) {
            if (load.getClass().getEnclosingClass() == screen) {
                load.join(10000);
            }
        }
        // Runs what the loads posted to the main thread after the screen was gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(leftShowing);
    }
}
