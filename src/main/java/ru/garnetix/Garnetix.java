/*
 * Keeps the running Application in a static field, so the static helpers can reach resources,
 * toasts, the keyboard, Play services and the share sheet without a Context parameter. Every
 * helper that reads instance must run only after onCreate, because until then the field is still
 * null.
 */
package ru.garnetix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The application; its statics give resources, toasts and small app-wide actions.
 */
public class Garnetix extends Application {

    private static Garnetix instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity starts, so the statics below can rely on
        // this field from the first screen on.
        instance = this;
    }

    public static Garnetix getInstance() {
        return instance;
    }

    public static String getStr(int id) {
        return instance.getString(id);
    }

    public static String getStr(int id, String... args) {
        // The cast passes the strings as the format arguments themselves: getStr(id, "5", "km")
        // fills %1$s with 5 and %2$s with km.
        return instance.getString(id, (Object[]) args);
    }

    public static int getDimen(int id) {
        // Rounds the dimension to whole pixels for the current density; for example, 8dp at
        // density 2.0 gives 16.
        return instance.getResources().getDimensionPixelSize(id);
    }

    public static int getClr(int id) {
        return ContextCompat.getColor(instance, id);
    }

    public static Drawable getDrwbl(int id) {
        return ContextCompat.getDrawable(instance, id);
    }

    public static void showToast(String text) {
        // Uses the application context, so a toast can be shown from code that holds no activity.
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int id) {
        showToast(getStr(id));
    }

    /** A mailto: link to the support address. */
    public static Uri generateEmailUri() {
        return Uri.parse("mailto:" + getStr(R.string.sendTo));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 puts no condition on hiding, and the decor view's token stands for the whole
        // activity window.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean isPlayServicesAvailable(Activity activity) {
        // Any status other than SUCCESS, such as missing or outdated Play services, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /** This build is the main app, not a brand one. */
    public static boolean isBrand() {
        return false;
    }

    public static void shareUserAction(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // Wraps the send intent in a chooser titled with R.string.share, so the user picks the
        // target app each time instead of a saved default.
        context.startActivity(Intent.createChooser(intent, getStr(R.string.share)));
    }
}
