package com.zaltavan;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks at a screen as a user sees it: each shown view's size and place on the display, and the
 * faults that keep a user from a control or a text the code shows (0 px, off the screen, under
 * another control, without a word or image, in its background's colour).
 */
final class ScreenCheck {

    private ScreenCheck() {
    }

    /** the faults of the shown views that code uses (ids of the app) and of the texts it shows */
    static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        Rect screen = new Rect();
        root.getWindowVisibleDisplayFrame(screen);
        if (screen.isEmpty()) {
            screen.set(0, 0, root.getWidth(), root.getHeight());
        }
        collect(root, root, screen, false, faults);
        return faults;
    }

    private static void collect(View root, View view, Rect screen, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String fault = fault(root, view, screen, scrolled);
        if (fault != null) {
            faults.add(name(view) + ": " + fault);
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view.getClass().getName().contains("RecyclerView")
                    || view.getClass().getName().contains("ViewPager") || view.getClass().getName().contains("NestedScroll");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), screen, scrolls, faults);
            }
        }
    }

    private static String fault(View root, View view, Rect screen, boolean scrolled) {
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        boolean word = text || view instanceof TextView && ((TextView) view).getHint() != null;
        boolean image = view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        boolean used = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f;
        if (!text && !(used && (view.isClickable() || image))) {
            return null;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "0 px (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        Rect shown = new Rect();
        if (!scrolled && (!view.getGlobalVisibleRect(shown) || !Rect.intersects(shown, screen))) {
            return "off the screen at " + place(view);
        }
        if (view.isClickable()) {
            View target = touched(root, center(view));
            if (target != null && target != view && !isInside(target, view) && !isInside(view, target)) {
                return "a touch at its centre reaches " + name(target);
            }
            if (!word && view.getBackground() == null && !image
                    && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
                return "a control with no word or image";
            }
        }
        if (text && !scrolled) {
            int colour = ((TextView) view).getCurrentTextColor();
            Integer behind = background(view);
            if (behind != null && Color.alpha(colour) > 0 && close(colour, behind)) {
                return String.format("text in its background's colour #%08x", colour);
            }
        }
        return null;
    }

    private static boolean close(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }

    private static Integer background(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Drawable d = ((View) v).getBackground();
            if (d instanceof ColorDrawable && Color.alpha(((ColorDrawable) d).getColor()) == 255) {
                return ((ColorDrawable) d).getColor();
            }
            if (d != null && !(d instanceof ColorDrawable)) {
                return null; // a picture or shape: its colour is not known here
            }
        }
        return null;
    }

    static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** the view that a touch at the point goes to first: the topmost clickable view under it */
    static View touched(View view, int[] point) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (point[0] < at[0] || point[1] < at[1] || point[0] >= at[0] + view.getWidth() || point[1] >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = touched(group.getChildAt(i), point);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isInside(View view, View ancestor) {
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    static String place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
    }

    /** each shown view with its place and size, one a line */
    static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(name(view)).append(" @").append(place(view)).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
