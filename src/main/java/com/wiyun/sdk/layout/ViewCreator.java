/*
 * Base for builders that turn one parsed XML layout element into an Android View. Each subclass
 * reports the tag it handles through getName and builds its view in createView, normally finishing
 * with fillViewAttribute to apply the shared background, visibility, padding and id attributes.
 * Dimensions, drawables and ids are all resolved through the shared LayoutLoader.
 * createLayoutParam turns layout_width and layout_height into ViewGroup.LayoutParams through the
 * same size parsing.
 */
package com.wiyun.sdk.layout;

import android.view.View;
import android.view.ViewGroup;

import org.w3c.dom.Element;

public abstract class ViewCreator {
    protected LayoutLoader mLoader;

    public ViewCreator(LayoutLoader loader) {
        mLoader = loader;
    }

    public abstract String getName();

    public abstract View createView(Element element);

    /**
     * Maps the three keyword sizes to their LayoutParams constants, ignoring case. Any other text,
     * such as a dimension, is passed to the loader's getPointValue. s must not be null.
     */
    protected int getLayoutValue(String s) {
        if (s.equalsIgnoreCase("fill_parent")) {
            return ViewGroup.LayoutParams.FILL_PARENT;
        } else if (s.equalsIgnoreCase("wrap_content")) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (s.equalsIgnoreCase("match_parent")) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return mLoader.getPointValue(s);
    }

    /**
     * Unrecognised text falls back to VISIBLE, the same as the explicit keyword.
     */
    protected int getVisibility(String s) {
        if (s.equalsIgnoreCase("gone")) {
            return View.GONE;
        } else if (s.equalsIgnoreCase("visible")) {
            return View.VISIBLE;
        } else if (s.equalsIgnoreCase("invisible")) {
            return View.INVISIBLE;
        }
        return View.VISIBLE;
    }

    protected void fillViewAttribute(View view, Element element) {
        if (element.hasAttribute("android:background")) {
            view.setBackgroundDrawable(mLoader.getBackground(element.getAttribute("android:background")));
        }
        if (element.hasAttribute("android:visibility")) {
            view.setVisibility(getVisibility(element.getAttribute("android:visibility")));
        }

        // Each side starts at 0, so setPadding below resets to zero any side the element does not
        // mention, replacing whatever padding the view had.
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        if (element.hasAttribute("android:paddingLeft")) {
            paddingLeft = mLoader.getPointValue(element.getAttribute("android:paddingLeft"));
        }
        if (element.hasAttribute("android:paddingRight")) {
            paddingRight = mLoader.getPointValue(element.getAttribute("android:paddingRight"));
        }
        if (element.hasAttribute("android:paddingTop")) {
            paddingTop = mLoader.getPointValue(element.getAttribute("android:paddingTop"));
        }
        if (element.hasAttribute("android:paddingBottom")) {
            paddingBottom = mLoader.getPointValue(element.getAttribute("android:paddingBottom"));
        }
        // Checked after the per-side attributes, so the shorthand wins on all four sides when both
        // forms are present.
        if (element.hasAttribute("android:padding")) {
            paddingLeft = paddingRight = paddingTop = paddingBottom = mLoader.getPointValue(element.getAttribute("android:padding"));
        }
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        if (element.hasAttribute("android:id")) {
            view.setId(mLoader.getId(element.getAttribute("android:id")));
        }
    }

    /**
     * Both attributes go through getLayoutValue, so each may be a keyword or a dimension.
     */
    public ViewGroup.LayoutParams createLayoutParam(Element element) {
        return new ViewGroup.LayoutParams(getLayoutValue(element.getAttribute("android:layout_width")),
                getLayoutValue(element.getAttribute("android:layout_height")));
    }
}
