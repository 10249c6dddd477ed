/*
 * Checks, under Robolectric, that the fixed int resource ids kept in constant classes resolve in
 * the app's resources to the type they are used as. It also checks that a title bar inflated from
 * a layout gets its text through a styleable array. FIXED maps each constant class to an expected
 * type name. The first test walks each class's static fields by reflection, sends each id to
 * check, and collects every mismatch in one list before a single assertion, so one run reports all
 * bad ids. find does the view search the second test needs.
 */
package com.chat.smth.peryu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chat.peryu.base.pviewu.PyuTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Every fixed numeric resource id of the first commit names a resource of the type the code uses it as. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
    /** The first commit's constant classes and the resource type their int fields stand for (int[] fields hold attrs). */
    private static final Map<Class<?>, String> FIXED = new LinkedHashMap<>();

    static {
        // A null type makes the int fields of that class be skipped, so only its int[] fields are
        // checked. The LinkedHashMap keeps insertion order, so the wrong list reports classes in
        // this order.
        FIXED.put(app.bootstrap.AnimRes.class, "anim");
        FIXED.put(app.bootstrap.LayoutRes.class, "array");
        FIXED.put(app.bootstrap.StyleRes.class, "style");
        FIXED.put(app.bootstrap.TransitionRes.class, "attr");
        FIXED.put(app.bootstrap.ViewIdRes.class, "id");
        FIXED.put(app.bootstrap.StyleableRes.class, null);
        FIXED.put(app.chat.AttrIds.class, "anim");
        FIXED.put(app.chat.ColorIds.class, "color");
        FIXED.put(app.chat.DrawableIds.class, "drawable");
        FIXED.put(app.chat.LayoutIds.class, "array");
        FIXED.put(app.chat.StyleIds.class, "style");
        FIXED.put(app.chat.StyleableIds.class, null);
        FIXED.put(app.chat.ViewIds.class, "id");
        FIXED.put(androidx.lifecycle.runtime.R.id.class, "id");
        FIXED.put(androidx.lifecycle.viewmodel.savedstate.R.id.class, "id");
    }

    @Test
    public void everyFixedIdResolvesToItsType() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Map.Entry<Class<?>, String> e : FIXED.entrySet()) {
            for (Field f : e.getKey().getDeclaredFields()) {
                // Instance fields are skipped because f.get(null) below only works on static
                // fields.
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                if (f.getType() == int[].class) {
                    // Every element of an int[] field is checked as attr, whatever type the map
                    // gives its class.
                    for (int id : (int[]) f.get(null)) { checked++; check(res, id, "attr", f, wrong); }
                } else if (f.getType() == int.class && e.getValue() != null && (int) f.get(null) >>> 24 == 0x7f) {
                    // Only an int field of a class with a non-null type whose top byte is 0x7f
                    // gets here: for 0x7f0a0012, >>> 24 gives 0x7f, so it is checked. An id with
                    // another top byte, such as 0x01020002, is skipped.
                    checked++;
                    check(res, (int) f.get(null), e.getValue(), f, wrong);
                }
            }
        }
        assertEquals("wrong ids: " + wrong, 0, wrong.size());
        // At least 351 ids must have been examined, so classes that yield no fields cannot pass
        // with an empty wrong list.
        assertTrue(checked > 350);
    }

    /**
     * Records a problem instead of throwing. A type mismatch is added as name=actualType, and an
     * id the resources don't know makes getResourceTypeName throw NotFoundException, which is
     * added as name missing.
     */
    private static void check(Resources res, int id, String type, Field f, List<String> wrong) {
        try {
            String actual = res.getResourceTypeName(id);
            if (!type.equals(actual)) wrong.add(f.getName() + "=" + actual);
        } catch (Resources.NotFoundException ex) {
            wrong.add(f.getName() + " missing");
        }
    }

    @Test
    public void titleBarReadsItsXmlAttributesThroughTheStyleableArray() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The theme is set before the layout is inflated, so the layout's themed attributes
        // resolve against AppTheme.
        activity.setTheme(R.style.AppTheme);
        FrameLayout root = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.f9, root, true);
        PyuTitleBar bar = find(root, PyuTitleBar.class);
        // app:centerText="About us" in f9.xml, read through StyleableRes.styleableIdsV / styleAttrW
        assertEquals("About us", ((TextView) bar.findViewById(app.bootstrap.ViewIdRes.viewIdL0)).getText().toString());
    }

    /**
     * Depth-first search in pre-order: returns v itself if it matches, else the first match among
     * its children in index order, else null. A null result makes the assertion in the test throw
     * a NullPointerException.
     */
    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
