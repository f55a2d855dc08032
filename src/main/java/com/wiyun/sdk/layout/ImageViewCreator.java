/*
 * Creates an ImageView for an ImageView layout element and applies only what fillViewAttribute
 * handles; this class reads no image source attribute.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.widget.ImageView;

import org.w3c.dom.Element;

public class ImageViewCreator extends ViewCreator {

    public ImageViewCreator(LayoutLoader loader) {
        super(loader);
    }

    public String getName() {
        return "ImageView";
    }

    public View createView(Element e) {
        ImageView v = new ImageView(mLoader.getContext());
        fillViewAttribute(v, e);
        return v;
    }

}
