package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/** Stands for the support library's permission calls (ContextCompat, ActivityCompat). */
public final class a {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** Asks the user for the permissions. */
    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
