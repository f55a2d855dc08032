/*
 * Turns a Button element of a runtime layout into an Android Button for LayoutLoader. Shared view
 * attributes are applied first by fillViewAttribute. Each text attribute is then read only if it
 * is present, and its color, size, boolean or integer value is converted by the loader's parsers.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.widget.Button;

import org.w3c.dom.Element;

public class ButtonCreator extends ViewCreator {

    public ButtonCreator(LayoutLoader loader) {
        super(loader);
    }

    public String getName() {
        return "Button";
    }

    public View createView(Element e) {
        Button v = new Button(mLoader.getContext());
        fillViewAttribute(v, e);
        if (e.hasAttribute("android:text")) {
            v.setText(e.getAttribute("android:text"));
        }
        
        if (e.hasAttribute("android:textColor")) {
            v.setTextColor(mLoader.getColor(e.getAttribute("android:textColor")));
        }

        if (e.hasAttribute("android:textSize")) {
            v.setTextSize(mLoader.getSpValue(e.getAttribute("android:textSize")));
        }

        if (e.hasAttribute("android:singleLine")) {
            v.setSingleLine(mLoader.getBoolean(e.getAttribute("android:singleLine")));
        }

        // Applied after android:singleLine, so an explicit line count replaces the one-line limit
        // that setSingleLine(true) sets.
        if (e.hasAttribute("android:lines")) {
            v.setLines(mLoader.getInt(e.getAttribute("android:lines")));
        }
        return v;
    }

}
