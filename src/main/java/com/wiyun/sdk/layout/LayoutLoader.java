/*
 * Inflates Android view trees at runtime from XML layout files found under "wires/" in the assets
 * or in the app's private "wires" directory. The constructor registers one ViewCreator per
 * supported tag name. loadLayout parses a file, and loadView walks its elements recursively,
 * asking the parent's creator for each child's layout params. Creators call back into the parsers
 * here for units, colors, gravity, booleans and drawables. getId hands out ids that id() later
 * looks up by name. Drawables are found by trying file extensions in turn, and a selector XML file
 * becomes a StateListDrawable.
 */
package com.wiyun.sdk.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LayoutLoader {
    /**
     * Supplies the assets, the private directory and the resources, and is the Context that every
     * creator builds its views with.
     */
    private Activity mContainer;
    /**
     * Read once in the constructor and reused by every dp, pt and sp conversion.
     */
    private float mDensity;
    /**
     * Keyed by each creator's getName; a creator added later with the same name replaces the
     * earlier one.
     */
    private HashMap<String, ViewCreator> mViewCreator = new HashMap<String, ViewCreator>();
    
    /**
     * Shared by every parse, so the setting made in the constructor applies to each builder
     * created later.
     */
    DocumentBuilderFactory mXmlDocumentFactory = DocumentBuilderFactory.newInstance();
    
    /**
     * Maps the bare id name (the text after "@+id/") to the id that getId assigned to it.
     */
    private HashMap<String, Integer> mIds = new HashMap<String, Integer>();
    /**
     * Next id to hand out; it grows by one for each "@+id" reference that getId sees.
     */
    private int mCurrentId = 0x7f000001;
    
    public LayoutLoader(Activity container) {
        mContainer = container;
        mDensity = container.getResources().getDisplayMetrics().density;
        // keep entity references in layout files from being expanded
        mXmlDocumentFactory.setExpandEntityReferences(false);
        // Each tag name in a layout must match one of these registrations, or loadView returns
        // null for that element.
        addCreator(new LinearLayoutCreator(this));
        addCreator(new FrameLayoutCreator(this));
        addCreator(new TextViewCreator(this));
        addCreator(new ProgressBarCreator(this));
        addCreator(new ButtonCreator(this));
        addCreator(new ImageViewCreator(this));
        addCreator(new EditViewCreator(this));
        addCreator(new WebViewCreator(this));
    }
    
    /**
     * Looks in the assets first and falls back to the private directory. Both IOExceptions are
     * swallowed, so a resource found in neither place gives null. The caller owns the returned
     * stream and must close it.
     */
    private InputStream findResource(String fn) {
        InputStream is = null;
        try {
            is = mContainer.getAssets().open("wires/" + fn);
        } catch (IOException e) {
        }
        if (is == null) {
            // getDir creates the directory if it does not exist yet, so a missing file is the only
            // way this second lookup fails.
            File resDir = mContainer.getDir("wires", Context.MODE_PRIVATE);
            try {
                is = new FileInputStream(resDir.getAbsolutePath() + "/" + fn);
            } catch (FileNotFoundException e) {
            }
        }
        return is;
    }
    
    private void addCreator(ViewCreator c) {
        mViewCreator.put(c.getName(), c);
    }
    
    /**
     * Returns 0 for any name that getId has not registered, so lookups only work after the layout
     * that declares the id has been loaded.
     */
    public int id(String idname) {
        return mIds.containsKey(idname) ? mIds.get(idname) : 0; 
    }
    
    public int getId(String idname) {
        int i = 0;
        if (idname.startsWith("@+id")) {
            i = mCurrentId;
            mCurrentId += 1;
            String name = idname.substring(5);
            mIds.put(name, i);
            
        }
        return i;
    }
    
    /**
     * Converts dp to pixels and truncates the result: "12dp" at density 1.5 gives 18.
     */
    int getPointValue(String value) {
        return (int) (getDpValue(value) * mDensity);
    }
    
    /**
     * "dp" is checked first; "dip" does not contain "dp", so it reaches its own branch. A "pt"
     * value is divided by the density so that getPointValue multiplies it back to about that many
     * pixels: "30pt" at density 2 gives 15 dp and then 30 pixels. A bare number counts as dp. The
     * unit must follow at least one digit (pos > 0), and any other suffix, such as "px", reaches
     * parseInt and throws NumberFormatException.
     */
    int getDpValue(String value) {
        int result = 0;
        int pos = value.indexOf("dp");
        // dp
        if (pos > 0) {
            result = Integer.parseInt(value.substring(0, pos));
        }
        //dip
        else {
            pos = value.indexOf("dip");
            if (pos > 0) {
                result = Integer.parseInt(value.substring(0, pos));
            }
            else {
                pos = value.indexOf("pt");
                if (pos > 0) {
                    result = (int) (Integer.parseInt(value.substring(0, pos)) / mDensity);
                }
                else {
                    result = Integer.parseInt(value);
                }
            }
        }
        return result;
    }

    /**
     * convertor is the user's font scale (scaledDensity divided by density). A dp value is divided
     * by it, so the sp size that setTextSize receives ends up at the given dp size: with
     * scaledDensity 3.3 and density 3, convertor is 1.1 and "22dp" becomes 20 sp, which draws as
     * 22 dp. An sp value or a bare number passes through unchanged, and a pt value is also divided
     * by the density so that it maps back to pixels.
     */
    int getSpValue(String value) {
        float scaleDensity = mContainer.getResources().getDisplayMetrics().scaledDensity;
        float convertor = scaleDensity / mDensity;
        int res = 0;
        int pos = value.indexOf("dp");
        // dp
        if (pos > 0) {
            res = (int) (Integer.parseInt(value.substring(0, pos)) / convertor);
        }
        //dip
        else {
            pos = value.indexOf("dip");
            if (pos > 0) {
                res = (int) (Integer.parseInt(value.substring(0, pos)) / convertor);
            }
            else {
                pos = value.indexOf("sp");
                if (pos > 0) {
                    res = Integer.parseInt(value.substring(0, pos));
                }
                else {
                    pos = value.indexOf("pt");
                    if (pos > 0) {
                        res = (int) (Integer.parseInt(value.substring(0, pos)) / convertor / mDensity);
                    }
                    else {
                        res = Integer.parseInt(value);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Splits on "|" and ORs together each token it knows, ignoring case, so
     * "center_vertical|right" gives CENTER_VERTICAL | RIGHT. Unknown tokens such as "start" are
     * skipped, and a value with no known token gives 0.
     */
    int getGravity(String value) {
        int retval = 0;
        String[] vs = value.split("\\|");
        for (String v : vs) {
            if (v.equalsIgnoreCase("center")) {
                retval |= Gravity.CENTER;
            }
            else if (v.equalsIgnoreCase("bottom")) {
                retval |= Gravity.BOTTOM;
            }
            else if (v.equalsIgnoreCase("top")) {
                retval |= Gravity.TOP;
            }
            else if (v.equalsIgnoreCase("left")) {
                retval |= Gravity.LEFT;
            }
            else if (v.equalsIgnoreCase("right")) {
                retval |= Gravity.RIGHT;
            }
            else if (v.equalsIgnoreCase("center_horizontal")) {
                retval |= Gravity.CENTER_HORIZONTAL;
            }
            else if (v.equalsIgnoreCase("center_vertical")) {
                retval |= Gravity.CENTER_VERTICAL;
            }
        }
        return retval;
    }
    
    Drawable getBackground(String value) {
        Drawable retval = null;
        if (value.startsWith("@drawable")) {
            retval = getDrawable(value.substring(value.indexOf("/") + 1));
        }
        else {
            retval = new ColorDrawable(getColor(value));
        }
        return retval;
    }
    
    int getColor(String value) {
        int retval = Color.TRANSPARENT;
        int a = 255;
        int r = 255;
        int g = 255;
        int b = 255;
        if (value.startsWith("#")) {
            if (value.length() > 7) {
                a = Integer.parseInt(value.substring(1, 3), 16);
                r = Integer.parseInt(value.substring(3, 5), 16);
                g = Integer.parseInt(value.substring(5, 7), 16);
                b = Integer.parseInt(value.substring(7, 9), 16);
                retval = Color.argb(a, r, g, b);    
            }
            else {
                r = Integer.parseInt(value.substring(1, 3), 16);
                g = Integer.parseInt(value.substring(3, 5), 16);
                b = Integer.parseInt(value.substring(5, 7), 16);
                retval = Color.argb(255, r, g, b);
            }
        }
        else {
            value = value.substring(value.indexOf("/") + 1);
            if (value.equalsIgnoreCase("white")) {
                retval = Color.WHITE;
            }
            else if (value.equalsIgnoreCase("black")) {
                retval = Color.BLACK;
            }
            else if (value.equalsIgnoreCase("blue")) {
                retval = Color.BLUE;
            }
            else if (value.equalsIgnoreCase("yellow")) {
                retval = Color.YELLOW;
            }
            else if (value.equalsIgnoreCase("red")) {
                retval = Color.RED;
            }
            else if (value.equalsIgnoreCase("cyan")) {
                retval = Color.CYAN;
            }
            else if (value.equalsIgnoreCase("darkgray")) {
                retval = Color.DKGRAY;
            }
            else if (value.equalsIgnoreCase("gray")) {
                retval = Color.GRAY;
            }
            else if (value.equalsIgnoreCase("green")) {
                retval = Color.GREEN;
            }
            else if (value.equalsIgnoreCase("lightgray")) {
                retval = Color.LTGRAY;
            }
            else if (value.equalsIgnoreCase("magenta")) {
                retval = Color.MAGENTA;
            }
            else if (value.equalsIgnoreCase("transparent")) {
                retval = Color.TRANSPARENT;
            }
        }
        return retval;
    }
    
    /**
     * Extensions are tried in this order and the first file found wins, so "x.9.png" hides
     * "x.png", and a bitmap file hides "x.xml" only if it is a .9.png or .png. Only a .xml file is
     * parsed as a selector.
     */
    private Drawable getDrawable(String value) {
        boolean isXml = false;
        InputStream is = findResource("drawable/" + value + ".9.png");
        if (is == null) {
            is = findResource("drawable/" + value + ".png");
        }
        if (is == null) {
            is = findResource("drawable/" + value + ".xml");
            isXml = (is != null);
        }
        if (is == null) {
            is = findResource("drawable/" + value + ".jpg");
        }
        if (is == null) {
            is = findResource("drawable/" + value + ".jpeg");
        }
        if (is == null) {
            is = findResource("drawable/" + value + ".bmp");
        }
        // No file under any tried extension gives no drawable.
        if (is == null) {
            return null;
        }
        if (isXml) {
            return getXmlDrawable(is);
        }
        else {
            
            Bitmap bmp = null;
            // Closes the stream as soon as decoding is done.
            try (InputStream image = is) {
                bmp = BitmapFactory.decodeStream(image);
            } catch (IOException e) {
            }
            // Marks the bitmap as the framework's default density, so BitmapDrawable scales it to
            // the screen density: a 50-pixel image draws 100 pixels wide at density 2.
            bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            // A chunk exists only if the decoded PNG carries one; without it the image is wrapped
            // as a plain BitmapDrawable, even when the file name ends in .9.png.
            byte[] chunk = bmp.getNinePatchChunk();

            if (NinePatch.isNinePatchChunk(chunk)) {
                // new Rect() gives the nine-patch zero padding.
                return new NinePatchDrawable(mContainer.getResources(), bmp, chunk, new Rect(), null);
            }
            else {
                return new BitmapDrawable(mContainer.getResources(), bmp);
            }
        }
    }
    
    /**
     * Each <item> adds one entry, in file order. StateListDrawable uses the first entry that
     * matches, so an item with no states matches everything and belongs last. A state given as
     * false must be off for the item to match. Any failure returns null.
     */
    private Drawable getXmlDrawable(InputStream xml){
        
        Drawable retval;
        // Closes the stream that getDrawable passed in, on success and on failure.
        try (xml) {
            DocumentBuilder builder = mXmlDocumentFactory.newDocumentBuilder();
            Document document = builder.parse(xml);
            Element rootElement = document.getDocumentElement();
            
            // getElementsByTagName searches every descendant, not only the root's direct children.
            NodeList items = rootElement.getElementsByTagName("item");
            StateListDrawable sd = new StateListDrawable();
            
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                ArrayList<Integer> stateIds = new ArrayList<Integer>();
                
                if (item.hasAttribute("android:state_focused")) {
                    boolean v = getBoolean(item.getAttribute("android:state_focused"));
                    if (v) {
                        stateIds.add(android.R.attr.state_focused);
                    }
                    else {
                        stateIds.add(-android.R.attr.state_focused);
                    }
                }
                if (item.hasAttribute("android:state_pressed")) {
                    boolean v = getBoolean(item.getAttribute("android:state_pressed"));
                    if (v) {
                        stateIds.add(android.R.attr.state_pressed);
                    }
                    else {
                        stateIds.add(-android.R.attr.state_pressed);
                    }
                }
                if (item.hasAttribute("android:state_selected")) {
                    boolean v = getBoolean(item.getAttribute("android:state_selected"));
                    if (v) {
                        stateIds.add(android.R.attr.state_selected);
                    }
                    else {
                        stateIds.add(-android.R.attr.state_selected);
                    }
                }
                if (item.hasAttribute("android:state_window_focused")) {
                    boolean v = getBoolean(item.getAttribute("android:state_window_focused"));
                    if (v) {
                        stateIds.add(android.R.attr.state_window_focused);
                    }
                    else {
                        stateIds.add(-android.R.attr.state_window_focused);
                    }
                }
                int[] states = new int[stateIds.size()];
                for (int k = 0; k < stateIds.size(); k++) {
                    states[k] = stateIds.get(k);
                }
                // An item without android:drawable is skipped together with its states.
                if (item.hasAttribute("android:drawable")) {
                    String value = item.getAttribute("android:drawable");
                    // Keeps the text after the first "/", so "@drawable/btn_on" loads "btn_on".
                    // Because this goes through getDrawable, an item can point to another selector
                    // XML.
                    value = value.substring(value.indexOf("/") + 1);
                    Drawable d = getDrawable(value);
                    sd.addState(states, d);
                }
            }
            retval = sd;
        } catch (Exception e) {
            e.printStackTrace();
            retval = null;
        }
        return retval;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case; every other text gives false.
     */
    boolean getBoolean(String value){
        return Boolean.parseBoolean(value);
    }
    
    /**
     * Throws NumberFormatException on anything but a plain integer.
     */
    int getInt(String value) {
        return Integer.parseInt(value);
    }

    /**
     * Finds the creator by the exact tag name; an unknown tag returns null and its whole subtree
     * is skipped. Children are visited only when the view is a ViewGroup, and the instanceof test
     * skips text and comment nodes. Each child's layout params come from the parent's creator,
     * using the child's element, so a LinearLayout parent is the one that reads layout_weight. A
     * child that fails is logged and left out, and its siblings are still added.
     */
    public View loadView(Element element) {
        View retval = null;
        ViewCreator creator = mViewCreator.get(element.getNodeName());
        if (creator != null) {
            retval = creator.createView(element);    
            if (retval instanceof ViewGroup) {
                NodeList children = element.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i) instanceof Element) {
                        Element childElement = (Element) children.item(i);
                        View c = loadView(childElement);
                        if (c != null) {
                            ViewGroup.LayoutParams p = creator.createLayoutParam(childElement);
                            ((ViewGroup) retval).addView(c, p);
                        }
                        else {
                            Log.d("Error", "create child " + childElement.getNodeName() + " fails");
                        }
                    }
                }
            }
        }
        return retval;
    }
    
    /**
     * Reads "layout/<name>.xml". A missing file gives a null stream, which parse rejects with an
     * exception. Every exception, including a bad number inside any attribute, is printed and
     * makes the method return null.
     */
    public View loadLayout(String layoutName) {
        View retval = null;
        try (InputStream is = findResource("layout/" + layoutName + ".xml")) {
            DocumentBuilder builder = mXmlDocumentFactory.newDocumentBuilder();
            Document document = builder.parse(is);
            Element rootElement = document.getDocumentElement();
            retval = loadView(rootElement);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }
    
    /**
     * Every creator builds its views with this activity.
     */
    public Context getContext() {
        return mContainer;
    }

}
