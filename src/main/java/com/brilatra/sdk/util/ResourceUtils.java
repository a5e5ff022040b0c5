/*
 * Looks up resource ids by name and type in the application's own package, then reads strings,
 * colors and dimensions through them. Resources come from getResources. On first use it also seeds
 * ActivityTracker from the given context or the top activity, and it caches the first Resources it
 * obtains. Later calls reuse that cache whatever context they pass. getIdentifier returns 0 for an
 * unknown name, and readers such as getString then throw Resources.NotFoundException.
 */
package com.brilatra.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.brilatra.sdk.core.ActivityTracker;

public class ResourceUtils {
    /**
     * Set once from a context or the top activity and never cleared; the application's fallback
     * Resources are not stored here.
     */
    private static Resources cachedResources;

    // name 形如 "R.类型.名称"
    public static int getResourceId(String name) {
        // For "R.drawable.icon" the split gives ["R", "drawable", "icon"], so type "drawable" and
        // name "icon" are looked up; a name with fewer than three dot-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String[] ids = name.split("\\.");
        return getResources(null).getIdentifier(ids[2], ids[1], ActivityTracker.getApplication().getPackageName());
    }

    private static Context getContextOrDefault(Context context) {
        if (context == null) {
            return ActivityTracker.getApplication();
        }
        return context;
    }

    public static Resources getResources(Context context) {
        // ActivityTracker is seeded only while it has no application yet, preferring the passed
        // context over the top activity.
        if (ActivityTracker.getApplication() == null) {
            if (context != null) {
                ActivityTracker.initContext(context);
            } else {
                if (ActivityTracker.getTopActivity() != null) {
                    ActivityTracker.initContext(ActivityTracker.getTopActivity());
                }
            }
        }
        // Once cached, the context argument is ignored; with no cache, no context and no top
        // activity, the application's Resources are returned uncached, so a later call can still
        // cache an activity's.
        if (cachedResources != null) {
            return cachedResources;
        } else {
            if (context != null) {
                cachedResources = context.getResources();
                return cachedResources;
            } else {
                if (ActivityTracker.getTopActivity() != null) {
                    cachedResources = ActivityTracker.getTopActivity().getResources();
                    return cachedResources;
                } else {
                    return ActivityTracker.getApplication().getResources();
                }
            }
        }
    }

    public static int getDrawableId(String name) {
        return getResources(null).getIdentifier(name, "drawable", ActivityTracker.getApplication().getPackageName());
    }

    public static int getDimensionPixelSize(Context context, String name) {
        return getResources(context).getDimensionPixelSize(getDimenId(name));
    }

    public static int getDimenId(String name) {
        return getResources(null).getIdentifier(name, "dimen", ActivityTracker.getApplication().getPackageName());
    }

    public static int getIdId(String name) {
        return getResources(null).getIdentifier(name, "id", ActivityTracker.getApplication().getPackageName());
    }
    public static int getId(String name) { return getIdId(name); }

    public static int getLayoutId(String name) {
        return getResources(null).getIdentifier(name, "layout", ActivityTracker.getApplication().getPackageName());
    }

    public static int getLayoutIdIn(Context context, String name) {
        return getResources(context).getIdentifier(name, "layout", ActivityTracker.getApplication().getPackageName());
    }

    public static int getStyleId(String name) {
        return getResources(null).getIdentifier(name, "style", ActivityTracker.getApplication().getPackageName());
    }

    public static int getStringId(String name) {
        return getResources(null).getIdentifier(name, "string", ActivityTracker.getApplication().getPackageName());
    }

    public static int getColorId(String name) {
        return getResources(null).getIdentifier(name, "color", ActivityTracker.getApplication().getPackageName());
    }

    public static int getColor(Context context,String name) {
        Context ctx = getContextOrDefault(context);
        int colorId = getColorId(name);
        // Context.getColor exists from API 23; older releases use the Resources variant, which
        // takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ctx.getColor(colorId);
        } else {
            return ctx.getResources().getColor(colorId);
        }

    }

    public static String getString(String name) {
        return getResources(null).getString(getStringId(name));
    }

    public static String getFormattedString(String name, Object... args) {
        // The string resource serves as a format pattern, so a string "Level %d" with argument 3
        // gives "Level 3"; formatting uses the default locale.
        return String.format(getResources(null).getString(getStringId(name)), args);
    }
}
