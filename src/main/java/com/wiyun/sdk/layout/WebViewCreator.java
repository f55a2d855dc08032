/*
 * Builds a WebView on the loader's context for elements named WebView, applying only the shared
 * attributes from fillViewAttribute.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.webkit.WebView;

import org.w3c.dom.Element;

public class WebViewCreator extends ViewCreator {
    public WebViewCreator(LayoutLoader loader) {
        super(loader);
    }

    @Override
    public String getName() {
        return "WebView";
    }

    @Override
    public View createView(Element element) {
        WebView view = new WebView(mLoader.getContext());
        fillViewAttribute(view, element);
        return view;
    }

}
