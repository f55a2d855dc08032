/*
 * Creates a ProgressBar for a ProgressBar element, with the shared attributes from
 * fillViewAttribute and an optional android:indeterminate flag.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.widget.ProgressBar;

import org.w3c.dom.Element;

public class ProgressBarCreator extends ViewCreator {

    public ProgressBarCreator(LayoutLoader loader) {
        super(loader);
    }

    public String getName() {
        return "ProgressBar";
    }

    public View createView(Element e) {
        ProgressBar v = new ProgressBar(mLoader.getContext());
        fillViewAttribute(v, e);

        if (e.hasAttribute("android:indeterminate")) {
            // Only "true", in any case, turns indeterminate mode on; any other text gives false.
            v.setIndeterminate(mLoader.getBoolean(e.getAttribute("android:indeterminate")));
        }
        
        return v;
    }

}
