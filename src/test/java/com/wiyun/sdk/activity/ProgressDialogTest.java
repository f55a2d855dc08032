/*
 * Tests ProgressDialog, the screen shown while the SDK downloads. DexUtilities.showProgressView
 * starts it with a hint text, and the back key does not close it. hideProgressView closes it; the
 * dialog listens for the hide intent, with ACTION_HIDE and ACTION_CATEGORY, from creation until it
 * is destroyed.
 */
package com.wiyun.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wiyun.sdk.util.DexUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    @Test
    public void showsTheHintUntilHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DexUtilities.showProgressView(app, "Updating the SDK");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgressDialog.class.getName(), started.getComponent().getClassName());

        ProgressDialog dialog = Robolectric.buildActivity(ProgressDialog.class, started).setup().get();
        assertEquals("Updating the SDK", ((TextView) CommonDialogTest.view(dialog, "wy_tv_progress_hint")).getText().toString());
        // Back is ignored, so only the hide call can close the screen.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        DexUtilities.hideProgressView(app);
        // The hide is delivered on the main looper, so the dialog finishes only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aQuickPauseKeepsThePanelAndDestroyReleasesTheReceiver() throws Exception {
        Intent hide = new Intent(ProgressDialog.ACTION_HIDE).addCategory(ProgressDialog.ACTION_CATEGORY);
        ActivityController<ProgressDialog> controller = Robolectric.buildActivity(ProgressDialog.class).setup();
        // A pause followed straight away by a resume.
        controller.pause().resume();
        // Waits 700 ms and then runs the main thread's queued tasks, so anything the pause
        // scheduled has had its chance to run; the panel must still be visible after a quick
        // resume.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, CommonDialogTest.view(controller.get(), "wy_progress_panel").getVisibility());

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(hide));
        controller.pause().stop().destroy();
        // Destroy unregisters the receiver, so the hide intent no longer has a target.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(hide));
    }
}
