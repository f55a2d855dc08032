/*
 * Tests CommonDialog, an input dialog that reports its result by broadcast: it shows its labels
 * from intent extras, checks the input on OK, and sends a cancel broadcast from both the cancel
 * button and the back key. The view helper finds views through the activity's private
 * LayoutLoader, whose id for a name is what the layout's views carry; ProgressDialogTest uses the
 * same helper.
 */
package com.wiyun.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wiyun.sdk.layout.LayoutLoader;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A view of the screen's layout by its id name. */
    static View view(Activity activity, String idname) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there and not inherited.
        Field loader = activity.getClass().getDeclaredField("mLayoutLoader");
        loader.setAccessible(true);
        // An unknown name gives id 0, as LayoutLoaderTest shows.
        return activity.findViewById(((LayoutLoader) loader.get(activity)).id(idname));
    }

    private CommonDialog start() {
        Intent intent = new Intent(app, CommonDialog.class).putExtra(CommonDialog.EXTRA_MESSAGE_KEY, "Your name?")
                .putExtra(CommonDialog.EXTRA_TIPS_KEY, "For the high scores").putExtra(CommonDialog.EXTRA_BUTTON_OK_KEY, "OK")
                .putExtra(CommonDialog.EXTRA_BUTTON_CANCEL_KEY, "Cancel").putExtra(CommonDialog.EXTRA_CALLBACK_KEY, "cb1")
                .putExtra(CommonDialog.EXTRA_REQUIRE_INPUT_KEY, true);
        return Robolectric.buildActivity(CommonDialog.class, intent).setup().get();
    }

    @Test
    public void okSendsTheTrimmedInputAndRefusesAnEmptyOne() throws Exception {
        CommonDialog dialog = start();
        assertEquals("Your name?", ((TextView) view(dialog, "wy_tv_hint")).getText().toString());
        assertEquals("For the high scores", ((TextView) view(dialog, "wy_tv_tips")).getText().toString());
        assertEquals("Cancel", ((TextView) view(dialog, "wy_b_cancel")).getText().toString());
        EditText input = (EditText) view(dialog, "wy_tv_input");
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.GONE, view(dialog, "wy_tv_image").getVisibility());

        // Whitespace alone counts as empty: a toast shows, nothing is broadcast and the dialog
        // stays open.
        input.setText("   ");
        view(dialog, "wy_b_buy").performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertFalse(dialog.isFinishing());

        // The input is trimmed, so "  Bob " is sent as "Bob".
        input.setText("  Bob ");
        view(dialog, "wy_b_buy").performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(CommonDialog.ACTION_OK_BUTTON, sent.get(0).getAction());
        assertTrue(sent.get(0).hasCategory(CommonDialog.ACTION_CATEGORY));
        assertEquals("cb1", sent.get(0).getStringExtra(CommonDialog.EXTRA_CALLBACK_KEY));
        assertEquals("Bob", sent.get(0).getStringExtra(CommonDialog.EXTRA_INPUT_RETURN_KEY));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cancelAndTheBackKeySendTheCancelBroadcast() throws Exception {
        // The first dialog is closed by its cancel button and a second one by the back key, so two
        // cancel broadcasts are expected.
        view(start(), "wy_b_cancel").performClick();
        CommonDialog dialog = start();
        // Back is sent as a full press, down and then up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        for (Intent cancel : sent) {
            assertEquals(CommonDialog.ACTION_CANCEL_BUTTON, cancel.getAction());
            assertEquals("cb1", cancel.getStringExtra(CommonDialog.EXTRA_CALLBACK_KEY));
        }
        assertTrue(dialog.isFinishing());
    }
}
