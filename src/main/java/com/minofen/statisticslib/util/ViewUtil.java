/*
 * Finds the innermost view under a touch point by walking the tree down from the root. Reports
 * whether a view has a touch listener by reading View's private listener fields.
 */
package com.minofen.statisticslib.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewUtil {

    /**
     * The innermost visible view under the event's screen point within root, null where none.
     * Children drawn last are on top, so they are searched first.
     */
    public static View searchClickView(View root, MotionEvent event) {
        // An invisible or gone view hides its whole subtree, and a point outside a group means
        // none of its children is searched.
        if (root == null || root.getVisibility() != View.VISIBLE || !contains(root, event)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View view = searchClickView(group.getChildAt(i), event);
                if (view != null) {
                    return view;
                }
            }
        }
        // A plain view, or a group whose children all miss the point, is itself the hit.
        return root;
    }

    private static boolean contains(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Compares raw screen coordinates with the view's screen position and leaves out the right
        // and bottom edges: a view at x 0 with width 200 covers x 0 up to 199.99 but not 200.
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * View has no getter for its touch listener, so it is read from the view's listener info.
     */
    public static boolean hasOnTouchListener(View view) {
        if (view == null) {
            return false;
        }
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return false;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnTouchListener");
            listenerField.setAccessible(true);
            return listenerField.get(info) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
