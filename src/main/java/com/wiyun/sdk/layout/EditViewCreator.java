/*
 * Builds an EditText from an EditText layout element in the same way as the other text creators:
 * fillViewAttribute applies the shared attributes, then optional text, color, size, single-line
 * and line-count attributes are converted through LayoutLoader.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.widget.EditText;

import org.w3c.dom.Element;

public class EditViewCreator extends ViewCreator {

    public EditViewCreator(LayoutLoader loader) {
        super(loader);
    }

    public String getName() {
        return "EditText";
    }

    public View createView(Element e) {
        EditText v = new EditText(mLoader.getContext());
        fillViewAttribute(v, e);

        if (e.hasAttribute("android:text")) {
            v.setText(e.getAttribute("android:text"));
        }

        if (e.hasAttribute("android:textColor")) {
            v.setTextColor(mLoader.getColor(e.getAttribute("android:textColor")));
        }

        if (e.hasAttribute("android:textSize")) {
            // getSpValue returns whole sp units and setTextSize reads its argument as sp, so a
            // value such as "18dp" is first divided by the font scale factor, which keeps its
            // on-screen size in dp.
            v.setTextSize(mLoader.getSpValue(e.getAttribute("android:textSize")));
        }

        if (e.hasAttribute("android:singleLine")) {
            v.setSingleLine(mLoader.getBoolean(e.getAttribute("android:singleLine")));
        }

        if (e.hasAttribute("android:lines")) {
            v.setLines(mLoader.getInt(e.getAttribute("android:lines")));
        }
        return v;
    }

}
