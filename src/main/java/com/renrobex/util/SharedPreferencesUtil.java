/*
 * Reads and writes the "MyPrefs" private preferences file. Every getInstance call builds a new
 * object and reassigns the static mPrefs and mEditor, so all instances and the static LogOut use
 * the most recently loaded handles. CreateLoginSession writes the user fields in one commit; the
 * single-value setters each commit right away on a fresh editor.
 */
package com.renrobex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrobex.model.DataModel;

public class SharedPreferencesUtil {
    private static SharedPreferences mPrefs;
    private static SharedPreferences.Editor mEditor;
    private static SharedPreferencesUtil sInstance;

    public static SharedPreferencesUtil getInstance(Context context) {
        // Nothing is cached: each call constructs a new instance and overwrites the static fields.
        sInstance = new SharedPreferencesUtil(context);
        return sInstance;
    }

    private SharedPreferencesUtil(Context context) {
        mPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // CreateLoginSession and LogOut share this editor; the setters below create their own.
        mEditor = mPrefs.edit();
    }

    /**
     * Creates a Login Session for the user
     */
    public void CreateLoginSession(DataModel mData) {
        // All fields are staged on one editor and written together by the commit at the end.
        mEditor.putString("tradeperson_id", mData.getTradeperson_id());
        mEditor.putString("email", mData.getEmail());
        mEditor.putString("mobile", mData.getMobile());
        mEditor.putString("first_name", mData.getFirst_name());
        mEditor.putString("middle_name", mData.getMiddle_name());
        mEditor.putString("last_name", mData.getLast_name());
        mEditor.putString("dob", mData.getDob());
        mEditor.putString("address", mData.getAddress());
        mEditor.putString("address_optional", mData.getAddress_optional());
        mEditor.putString("city", mData.getCity());
        mEditor.putString("state", mData.getState());
        mEditor.putString("country", mData.getCountry());
        mEditor.putString("auth_key", mData.getAuth_key());
        mEditor.putString("refresh_token", mData.getRefresh_token());
        mEditor.putString("user_type", mData.getUserType());
        mEditor.putString("sub_tradeperson", mData.getSub_tradeperson());
        mEditor.commit();
    }

    /**
     * This is static and depends on getInstance having run at least once; before that, mEditor is
     * null. Only loginStatus is set to false; the stored session fields remain.
     */
    public static void LogOut() {
        mEditor.putBoolean("loginStatus", false);
        mEditor.commit();
    }

    /**
     * Get values from shared preferences
     */
    public String GetStrVal(String key, String DefVal) {
        // If reading fails, for example because the key holds a non-string value, "" is returned
        // rather than DefVal.
        String lRetVal = "";
        try {
            lRetVal = mPrefs.getString(key, DefVal);
        } catch (Exception e) {
        }
        return lRetVal;
    }

    /**
     * set values to shared preferences
     */
    public void SetStrVal(String key, String value) {
        // commit writes synchronously, so the value is stored before this method returns.
        SharedPreferences.Editor prefsEdit = mPrefs.edit();
        prefsEdit.putString(key, value);
        prefsEdit.commit();
    }

    public void SetBolVal(String key, Boolean value) {
        SharedPreferences.Editor prefsEdit = mPrefs.edit();
        prefsEdit.putBoolean(key, value);
        prefsEdit.commit();
    }

    public boolean GetBolStatus(String key, boolean DefVal) {
        return mPrefs.getBoolean(key, DefVal);
    }
}
