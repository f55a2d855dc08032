package com.wiyun.sdk.layout;

import android.view.View;
import android.widget.ImageView;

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
        ImageView view = new ImageView(mLoader.getContext());
        fillViewAttribute(view, element);
        return view;
    }

}
