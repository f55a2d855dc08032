/*
 * Creates FrameLayout containers, and also builds the FrameLayout layout params that LayoutLoader
 * asks for when it adds a child under one. createView handles only the shared attributes.
 * createLayoutParam starts from the base width and height built by the parent class, then adds
 * optional gravity and margins.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.w3c.dom.Element;

public class FrameLayoutCreator extends ViewCreator {

    public FrameLayoutCreator(LayoutLoader loader) {
        super(loader);
    }

    public String getName() {
        return "FrameLayout";
    }

    public View createView(Element e) {
        FrameLayout l = new FrameLayout(mLoader.getContext());
        fillViewAttribute(l, e);
        return l;
    }

    public ViewGroup.LayoutParams createLayoutParam(Element e) {
        ViewGroup.LayoutParams p = super.createLayoutParam(e);
        // The copy constructor keeps the base width and height, so gravity and margins stay at the
        // framework defaults unless an attribute below sets them.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(p);
        if (e.hasAttribute("android:layout_gravity")) {
            lp.gravity = mLoader.getGravity(e.getAttribute("android:layout_gravity"));
        }

        // Margins pass through getPointValue, so "8dp" at density 2.0 becomes 16 pixels.
        if (e.hasAttribute("android:layout_marginLeft")) {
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
