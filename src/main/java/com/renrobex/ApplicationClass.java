/*
 * Activities reach these helpers by casting getApplicationContext() to this class. It gives them
 * toasts, messages for HTTP status codes, a snackbar, date parsing and formatting, MIME lookup, an
 * email check and a one-button alert. No state is kept between calls. Each method builds its
 * formatter, toast or dialog anew, so the Context, View or Activity passed in must still be live
 * when it is called.
 */
package com.renrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: the helpers that every screen reaches through getApplicationContext().
 */
public class ApplicationClass extends Application {

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Code 0 means that no response came.
     */
    public void showErrorMessage(Context context, int code) {
        // The activities pass 0 from onFailure. A real status goes to the later branches: for
        // example, 500 shows "Something went wrong (error 500). Please try again."
        if (code == 0) {
            showToast(context, "Unable to reach the server. Please try again.");
        } else if (code == 401) {
            showToast(context, "Your session has expired. Please log in again.");
        } else {
            showToast(context, "Something went wrong (error " + code + "). Please try again.");
        }
    }

    public void showSnackbar(View view, String message, String actionName) {
        // The action button only dismisses the snackbar early; it does not repeat anything.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // snackbar is final so that the anonymous listener can capture it.
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * Parses leniently, so that unpadded values such as "2024-3-5 9:5:00" are read too.
     */
    public Date conStrToDate(String pattern, String value) {
        try {
            // A new SimpleDateFormat is made on each call, so no instance of that thread-unsafe
            // class is shared. Locale.US keeps month and day names in English on any device.
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (Exception e) {
            // Any failure gives null, including a null value and a pattern the constructor
            // rejects, so callers must check for null.
            return null;
        }
    }

    /**
     * Nothing is caught here, unlike conStrToDate: a null date or a bad pattern throws to the
     * caller.
     */
    public String conDateToStr(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public String getMimeType(File file) {
        // The extension is taken from the name only. For example, "Photo.JPG" gives "JPG", which
        // is lowercased to "jpg" before the lookup.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        // An empty or unknown extension falls back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Keeps a long spinner's drop-down to a fixed height.
     */
    public void setSpinnerHeight(Spinner spinner) {
        try {
            // The spinner's private popup field is read by reflection. Any popup that is not a
            // ListPopupWindow keeps its own height.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            Object window = popup.get(spinner);
            if (window instanceof android.widget.ListPopupWindow) {
                ((android.widget.ListPopupWindow) window).setHeight(600);
            }
        } catch (Exception e) {
            // A missing field or denied access is only logged, and the drop-down keeps its default
            // height.
            e.printStackTrace();
        }
    }

    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * An alert with one OK button; with finishActivity the activity closes when OK is tapped.
     */
    public void showDummyDailog(final Activity activity, String title, String message, final boolean finishActivity) {
        // The dialog cannot be cancelled, so Back and outside taps cannot skip the finish that OK
        // may trigger.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
