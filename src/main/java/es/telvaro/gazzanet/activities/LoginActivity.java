/*
 * Checks the form locally, then posts a LoginRequest with the providerId string through the SSL
 * service and handles the reply in an asynchronous callback. A body with status 0 stores the
 * session, tracks the login and closes with RESULT_OK; other bodies, error responses and network
 * failures keep the screen open. The progress view is shown before the call and hidden at the
 * start of both callback branches. A completed registration sends its e-mail back to fill the
 * form.
 */
package es.telvaro.gazzanet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.register.LoginRequest;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.parser.LoginParse;
import es.telvaro.gazzanet.utils.Utils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen: e-mail and password sent to the account API. A successful login is stored in
 * SessionData and the screen closes with RESULT_OK. The register link opens RegisterActivity,
 * whose e-mail comes back to fill the form.
 */
public class LoginActivity extends MenuItemActivity {

    /**
     * Request code that onActivityResult matches to recognise RegisterActivity's result.
     */
    private static final int REGISTER_ACTIVITY = 518;

    private EditText mMailEt;
    private EditText mPassEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMailEt = (EditText) findViewById(R.id.login_mail_et);
        mPassEt = (EditText) findViewById(R.id.login_pass_et);

        // Prefills the e-mail last used, when one is stored.
        String lastEmail = SessionData.getLastUserEmail(this);
        if (!TextUtils.isEmpty(lastEmail)) {
            mMailEt.setText(lastEmail);
        }

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLogin();
            }
        });

        findViewById(R.id.login_register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(intent, REGISTER_ACTIVITY);
            }
        });
    }

    private void initLogin() {
        // The e-mail is trimmed but the password is not, so spaces in a password are kept.
        final String mail = mMailEt.getText().toString().trim();
        final String pass = mPassEt.getText().toString();

        // Checks run in order and the first failure shows its alert and stops, so no request is
        // sent for an incomplete form.
        if (mail.isEmpty()) {
            Utils.createAlert(this, R.string.validation_mail).create().show();
            return;
        }
        if (!Utils.isValidEmail(mail)) {
            Utils.createAlert(this, R.string.validation_format_mail).create().show();
            return;
        }
        if (pass.isEmpty()) {
            Utils.createAlert(this, R.string.validation_pass).create().show();
            return;
        }

        showProgressView(true);
        LoginRequest request = new LoginRequest(this, mail, pass);
        ApiUtils.getSslService().loginPost(getString(R.string.providerId), request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                showProgressView(false);
                if (response.isSuccessful()) {
                    LoginResponse loginBody = response.body();
                    // A successful HTTP reply is not enough: only a body with status 0 logs in; a
                    // null body or any other status shows the generic login error.
                    if (loginBody != null && loginBody.getStatus() == 0) {
                        // The session is stored before the result is set, so the caller finds the
                        // user logged in on RESULT_OK.
                        SessionData.login(getApplicationContext(), mail, pass, loginBody);

                        final UEOmnitureTracker ueOmnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
                        if (ueOmnitureTracker instanceof GazzanetOmnitureTracker) {
                            ((GazzanetOmnitureTracker) ueOmnitureTracker).trackLoginAction(LoginActivity.this);
                        }

                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Utils.createAlert(LoginActivity.this, R.string.login_error).create().show();
                    }
                } else {
                    try {
                        // The error body is read once as text and passed to LoginParse; a read
                        // failure is only logged.
                        if (response.errorBody() != null) {
                            LoginParse.parseErrorAndShowAlert(LoginActivity.this, response.errorBody().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network failures and unreadable replies end here with the connection alert.
                showProgressView(false);
                Log.d("LoginActivity", "onFailure: " + t.getMessage());
                Utils.createAlert(LoginActivity.this, R.string.error_conexion).create().show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed registration that returned data fills the form.
        if (requestCode == REGISTER_ACTIVITY && resultCode == Activity.RESULT_OK && data != null) {
            String email = data.getStringExtra("email");
            if (!TextUtils.isEmpty(email)) {
                // Focus moves to the password field, the one still empty.
                mMailEt.setText(email);
                mPassEt.requestFocus();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
