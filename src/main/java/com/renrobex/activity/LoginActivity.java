/*
 * On launch, a saved loginStatus flag skips the form. Otherwise the user enters an email and
 * password. A tap on the button checks both fields, then the network, then posts the credentials.
 * A reply whose "status" is true has its "data" parsed and saved as the session, the flag is set,
 * and openHome routes by the stored user_type. Every path to the home screen ends with finish(),
 * so Back never returns to the form.
 */
package com.renrobex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.WorkListInterface;
import com.renrobex.custom.CustomButton;
import com.renrobex.custom.CustomEditText;
import com.renrobex.model.DataModel;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: logs the user in and opens the home screen for the user's type. A user who is
 * already logged in goes straight there.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    SharedPreferencesUtil mPreferencesUtil;
    CheckInternet mInternetCheck;
    /**
     * This is set only when the form is shown; on the already-logged-in path onCreate returns
     * first and it stays null.
     */
    ApplicationClass mApplicationClass;
    ProgressLoader progressLoader;
    CustomEditText etEmail, etPassword;
    CustomButton btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        // This runs before setContentView so a logged-in user never sees the form. It is safe to
        // leave the other fields unset because openHome finishes the activity.
        if (mPreferencesUtil.GetBolStatus("loginStatus", false)) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        progressLoader = new ProgressLoader();
        etEmail = (CustomEditText) findViewById(R.id.etEmail);
        etPassword = (CustomEditText) findViewById(R.id.etPassword);
        btnLogin = (CustomButton) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // The email is trimmed but the password is not, so spaces in a password count.
                String lEmail = etEmail.getText().toString().trim();
                String lPassword = etPassword.getText().toString();
                // The checks run in a fixed order: empty email, empty password, then the network.
                // Empty fields are therefore reported even when offline.
                if (lEmail.isEmpty()) {
                    mApplicationClass.showToast(mContext, "Please enter email");
                    etEmail.requestFocus();
                } else if (lPassword.isEmpty()) {
                    mApplicationClass.showToast(mContext, "Please enter password");
                    etPassword.requestFocus();
                } else if (mInternetCheck.isConnectingToInternet()) {
                    login(lEmail, lPassword);
                } else {
                    mApplicationClass.showSnackbar(btnLogin, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
                break;
        }
    }

    private void login(String email, String password) {
        progressLoader.showProgress(mContext);
        // No session exists yet, so the request carries an empty Authorization header.
        WorkListInterface apiService = ApiClient.getRetrofitWithAuth("", mContext, this).create(WorkListInterface.class);
        // The reply is a raw ResponseBody, which ApiClient's converter declines, so the JSON is
        // read by hand below.
        apiService.login(email, password).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first on every path, so a parse error cannot leave it
                // showing.
                progressLoader.DismissProgress();
                if (response.isSuccessful()) {
                    try {
                        // string() consumes the body, so it can be read only once.
                        JSONObject lJsonObject = new JSONObject(response.body().string());
                        if (lJsonObject.getBoolean("status")) {
                            DataModel lData = LoganSquare.parse(lJsonObject.getJSONObject("data").toString(), DataModel.class);
                            // The session is saved before openHome, which reads user_type from the
                            // same preferences.
                            mPreferencesUtil.CreateLoginSession(lData);
                            mPreferencesUtil.SetBolVal("loginStatus", true);
                            openHome();
                        } else {
                            mApplicationClass.showToast(mContext, lJsonObject.getString("message"));
                        }
                    } catch (Exception ex) {
                        // A malformed body or a missing key is only logged; the user stays on the
                        // form with no message.
                        ex.printStackTrace();
                    }
                } else {
                    mApplicationClass.showErrorMessage(mContext, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressLoader.DismissProgress();
                mApplicationClass.showErrorMessage(mContext, 0);
            }
        });
    }

    private void openHome() {
        // Only a user_type equal to "vendor", ignoring case, opens MainActivity. Any other value,
        // including the "" default, opens the trade person home.
        if (mPreferencesUtil.GetStrVal("user_type", "").equalsIgnoreCase("vendor")) {
            startActivity(new Intent(mContext, MainActivity.class));
        } else {
            startActivity(new Intent(mContext, TradepersonMainActivity.class));
        }
        finish();
    }
}
