/*
 * Creates LinearLayout containers from layout elements. It also builds the LinearLayout params for
 * their children, which LayoutLoader.loadView requests from this parent creator with each child's
 * element. createView adds optional gravity and orientation to the shared attributes.
 * createLayoutParam wraps the base width and height and adds gravity, weight and margins.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.w3c.dom.Element;

public class LinearLayoutCreator extends ViewCreator {

    public LinearLayoutCreator(LayoutLoader loader) {
        super(loader);
    }

    public String getName() {
        return "LinearLayout";
    }
    
    /**
     * Only "horizontal", in any case, gives HORIZONTAL; any other text, including a misspelling,
     * gives VERTICAL.
     */
    int getOrientation(String s) {
        return s.equalsIgnoreCase("horizontal") ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
    }

    public View createView(Element e) {
        LinearLayout l = new LinearLayout(mLoader.getContext());
        fillViewAttribute(l, e);
        if (e.hasAttribute("android:gravity")) {
            l.setGravity(mLoader.getGravity(e.getAttribute("android:gravity")));
        }
        if (e.hasAttribute("android:orientation")) {
            l.setOrientation(getOrientation(e.getAttribute("android:orientation")));
        }
        return l;
    }

    public ViewGroup.LayoutParams createLayoutParam(Element e) {
        ViewGroup.LayoutParams p = super.createLayoutParam(e);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(p);
        if (e.hasAttribute("android:layout_gravity")) {
            lp.gravity = mLoader.getGravity(e.getAttribute("android:layout_gravity"));
        }
        if (e.hasAttribute("android:layout_weight")) {
            // Parsed as a float, so "1" gives 1.0. Text that is not a number throws
            // NumberFormatException; under loadLayout that exception is caught there, and the
            // whole load returns null.
            lp.weight = Float.parseFloat(e.getAttribute("android:layout_weight"));
        }
        if (e.hasAttribute("android:layout_marginLeft")) {
            // Margins go through getPointValue, so "10dp" at density 1.5 gives 15 pixels.
            lp.leftMargin = mLoader.getPointValue(e.getAttribute("android:layout_marginLeft"));
        }
        if (e.hasAttribute("android:layout_marginRight")) {
            lp.rightMargin = mLoader.getPointValue(e.getAttribute("android:layout_marginRight"));
        }
        if (e.hasAttribute("android:layout_marginTop")) {
            lp.topMargin = mLoader.getPointValue(e.getAttribute("android:layout_marginTop"));
        }
        if (e.hasAttribute("android:layout_marginBottom")) {
            lp.bottomMargin = mLoader.getPointValue(e.getAttribute("android:layout_marginBottom"));
        }
        return lp;
    }
}
