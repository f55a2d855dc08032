/*
 * Tests LayoutLoader, which builds views and drawables from XML files and images in the app's
 * "wires" folder, not from compiled resources, and which turns attribute text into sizes,
 * gravities and colours. The first test checks the conversions at hdpi; the second writes images,
 * a selector and a layout into that folder, then checks the resulting views and drawables.
 */
package com.wiyun.sdk.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutLoaderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    @Config(qualifiers = "hdpi")
    public void sizeGravityAndColourRules() {
        LayoutLoader loader = new LayoutLoader(activity);
        // 10 dp times 1.5 gives 15; 3 dip times 1.5 is 4.5, which comes back as 4, not 5.
        assertEquals(15, loader.getPointValue("10dp"));
        assertEquals(4, loader.getPointValue("3dip"));
        // 15 pt divided by 1.5 gives 10; the unrecognised "dpx" suffix gives the number back
        // unchanged.
        assertEquals(10, loader.getDpValue("15pt"));
        assertEquals(10, loader.getDpValue("10dpx"));
        // sp is not scaled at the default font scale, so 14 stays 14.
        assertEquals(14, loader.getSpValue("14sp"));

        // Names are matched without case and joined by "|".
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, loader.getGravity("CENTER_VERTICAL|right"));
        // Only top counts; " left" with its leading space and "middle" add nothing.
        assertEquals(Gravity.TOP, loader.getGravity("top| left|middle"));

        // Eight digits are read as alpha then RGB; six digits give an opaque colour.
        assertEquals(Color.argb(0x80, 0xff, 0, 0), loader.getColor("#80ff0000"));
        assertEquals(Color.rgb(0, 0x99, 0xcc), loader.getColor("#0099cc"));
        // darkgray is a known colour name; an unknown name such as olive gives transparent.
        assertEquals(Color.DKGRAY, loader.getColor("@color/darkgray"));
        assertEquals(Color.TRANSPARENT, loader.getColor("@color/olive"));
    }

    private static void png(File folder, String name, int size) throws IOException {
        // A blank transparent square; its size is how the asserts tell which file a drawable came
        // from.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", new File(folder, name));
    }

    @Test
    public void buildsViewsAndDrawablesFromTheAppFolder() throws Exception {
        File wires = activity.getDir("wires", 0);
        File drawables = new File(wires, "drawable");
        drawables.mkdirs();
        png(drawables, "plain.png", 3);
        // Both frame.9.png and frame.png exist, and @drawable/frame resolves to the 2-pixel
        // nine-patch.
        png(drawables, "frame.9.png", 2);
        png(drawables, "frame.png", 5);
        png(drawables, "pressed.png", 4);
        // The first item wants pressed and not focused; the second names a drawable that does not
        // exist; the last is the default.
        Files.write(new File(drawables, "button.xml").toPath(), ("<selector>"
                + "<item android:state_focused=\"false\" android:state_pressed=\"true\" android:drawable=\"@drawable/pressed\" />"
                + "<item android:state_pressed=\"true\" android:drawable=\"@drawable/missing\" />"
                + "<item android:drawable=\"@drawable/plain\" /></selector>").getBytes());
        new File(wires, "layout").mkdirs();
        String size = " android:layout_width=\"wrap_content\" android:layout_height=\"wrap_content\"";
        // The Unknown tag builds no view, so the root has 5 children and "unknown" gets id 0.
        Files.write(new File(wires, "layout/test.xml").toPath(), ("<LinearLayout android:orientation=\"vertical\">"
                + "<ImageView android:id=\"@+id/plain\" android:background=\"@drawable/plain\"" + size + " />"
                + "<ImageView android:id=\"@+id/frame\" android:background=\"@drawable/frame\" android:layout_weight=\"0.5\"" + size + " />"
                + "<ImageView android:id=\"@+id/missing\" android:background=\"@drawable/missing\"" + size + " />"
                + "<Unknown android:id=\"@+id/unknown\"" + size + " />"
                + "<Button android:id=\"@+id/button\" android:text=\"Go\" android:background=\"@drawable/button\"" + size + " />"
                + "<WebView android:id=\"@+id/web\"" + size + " /></LinearLayout>").getBytes());

        LayoutLoader loader = new LayoutLoader(activity);
        ViewGroup root = (ViewGroup) loader.loadLayout("test");

        assertEquals(5, root.getChildCount());
        assertEquals(0, loader.id("unknown"));
        assertTrue(root.findViewById(loader.id("web")) instanceof WebView);
        View plain = root.findViewById(loader.id("plain"));
        assertTrue(plain.getBackground() instanceof BitmapDrawable);
        assertEquals(3, plain.getBackground().getIntrinsicWidth());
        View frame = root.findViewById(loader.id("frame"));
        assertEquals(2, frame.getBackground().getIntrinsicWidth());
        assertEquals(0.5f, ((LinearLayout.LayoutParams) frame.getLayoutParams()).weight, 0f);
        // A missing drawable leaves the view with no background; the layout still loads.
        assertEquals(null, root.findViewById(loader.id("missing")).getBackground());
        Button button = (Button) root.findViewById(loader.id("button"));
        assertEquals("Go", button.getText().toString());
        Drawable states = button.getBackground();
        assertTrue(states instanceof StateListDrawable);
        // Pressed and not focused matches the first item, pressed.png, 4 pixels wide.
        states.setState(new int[] { android.R.attr.state_pressed });
        assertEquals(4, states.getCurrent().getIntrinsicWidth());
        // Focused and pressed fails the first item, and the second item names a missing drawable;
        // the result is plain's width of 3.
        states.setState(new int[] { android.R.attr.state_focused, android.R.attr.state_pressed });
        assertEquals(3, states.getCurrent().getIntrinsicWidth());
        // With no state set, the default item, plain, applies.
        states.setState(new int[0]);
        assertEquals(3, states.getCurrent().getIntrinsicWidth());
    }
}
