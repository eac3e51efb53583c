/*
 * Shows and hides a non-cancelable loading dialog with a transparent background. All three methods
 * share pDialog, so each instance tracks at most one loader.
 */
package com.renrobex.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.renrobex.R;

/**
 * *************************************************************************************************
 * The Class ProgressLoader use to display progress loader
 * **************************************************************************************************
 */
public class ProgressLoader {
    /**
     * The last dialog created by showProgress; it is replaced on every call.
     */
    Dialog pDialog;

    /**
     * Displays the progress indicator
     */
    public void showProgress(Context oActivity) {
        // A loader still up from an earlier call is closed first, so no dialog is left without a reference.
        DismissProgress();
        pDialog = new Dialog(oActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.activity_indicator_layout);
        // Back press does not hide the loader; only DismissProgress does.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
    }

    /**
     * Checks if the progress indicator is being displayed or not
     */
    public boolean isDialogShowing() {
        boolean lRetVal = false;

        try {
            if (pDialog != null) {
                lRetVal = pDialog.isShowing();
            }
        } catch (Exception e) {
            // Any failure while querying is reported as "not showing" rather than thrown.
            lRetVal = false;
        } catch (Throwable e) {
            // any other failure counts as not showing
        }
        return lRetVal;
    }

    /**
     * Dismisses the progress indicator
     */
    public void DismissProgress() {
        try {
            // The null and showing checks make this a no-op when nothing is displayed, so
            // showProgress can call it every time.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
