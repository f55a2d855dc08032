/*
 * Builds a TextView from a TextView layout element. fillViewAttribute applies the shared
 * attributes first, then text, color, size, single-line and line count are set only when their
 * attribute is present, each value converted through LayoutLoader.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.widget.TextView;

import org.w3c.dom.Element;

public class TextViewCreator extends ViewCreator {

    public TextViewCreator(LayoutLoader loader) {
        super(loader);
    }

    public String getName() {
        return "TextView";
    }

    public View createView(Element e) {
        TextView v = new TextView(mLoader.getContext());
        fillViewAttribute(v, e);

        if (e.hasAttribute("android:text")) {
            v.setText(e.getAttribute("android:text"));
        }

        if (e.hasAttribute("android:textColor")) {
            v.setTextColor(mLoader.getColor(e.getAttribute("android:textColor")));
        }

        if (e.hasAttribute("android:textSize")) {
            // setTextSize reads the whole-number result as sp; a dp value has already been divided
            // by the font scale, so "14dp" keeps a 14 dp size whatever the user's font setting.
            v.setTextSize(mLoader.getSpValue(e.getAttribute("android:textSize")));
        }

        if (e.hasAttribute("android:singleLine")) {
            v.setSingleLine(mLoader.getBoolean(e.getAttribute("android:singleLine")));
        }

        // Applied after singleLine, so an explicit count such as "3" replaces the single line that
        // setSingleLine(true) sets; a value that is not an integer throws NumberFormatException.
        if (e.hasAttribute("android:lines")) {
            v.setLines(mLoader.getInt(e.getAttribute("android:lines")));
        }

        return v;
    }

}
