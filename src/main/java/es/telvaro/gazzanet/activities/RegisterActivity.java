/*
 * Runs a sign-up form that collects an email, a birth date, a province, a sex, a password entered
 * twice and three accept/decline choices, then posts them to the registration API. onCreate wires
 * every view: one button reveals the email form, tap areas open a date dialog or hidden spinners
 * whose picks are copied into display text views, and the legal text gets in-app link spans. The
 * create button runs initValidations, which shows the first failing check; once every check passes
 * and each accept/decline pair has been touched, it calls initRegister. A successful response
 * returns the email to the caller with RESULT_OK and closes the screen, and tracking calls mark
 * steps 1 and 2 and the final action.
 */
package es.telvaro.gazzanet.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.configuration.Configuration;
import es.telvaro.gazzanet.data.register.RegisterRequest;
import es.telvaro.gazzanet.data.register.RegisterResponse;
import es.telvaro.gazzanet.data.remote.APIService;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.parser.LoginParse;
import es.telvaro.gazzanet.utils.Utils;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends MenuItemActivity {

    private TextView mDateText;

    /**
     * Last chosen date, with a 0-based month as DatePicker uses. It starts at today and is the
     * date the picker dialog opens on.
     */
    private int mYear,
            mMonth,
            mDay;

    private EditText mMailEt,
            mPassEt,
            mPassConfirmEt;

    /**
     * mSessoText and mProvinciaText hold the chosen values; empty text means nothing is chosen,
     * which is what validation tests.
     */
    private TextView mErrorDataTxt, mSessoText, mProvinciaText, mErrorPassTxt;

    private Spinner mProvSpinner;
    private APIService mAPIService;

    /**
     * Separator and padding digit for the dd/MM/yyyy date string built in obtenerFecha.
     */
    private static final String BARRA = "/", CERO = "0";
    /**
     * The two %s placeholders are filled in order, privacy URL first and conditions URL second;
     * onCreate turns both anchors into clickable spans.
     */
    private static final String FINAL_TEXT =
            "Completando la registrazione dichiaro di essere maggiorenne e di avere preso visione dell'<a href='%s'>informativa privacy</a> redatta ai sensi del Regolamento UE 679/2016 e di accettare i <a href='%s'>termini e le condizioni del servizio</a>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any findViewById call below, since no setContentView appears here and
        // the views come from the layout returned by getLayoutId.
        super.onCreate(savedInstanceState);

        mAPIService = ApiUtils.getSslService();

        final View mailRegisterLayout = findViewById(R.id.mail_register_layout);

        final UEOmnitureTracker ueOmnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
        // The tracker may be absent or of another type; only the app's own tracker records
        // register steps.
        if (ueOmnitureTracker != null && ueOmnitureTracker instanceof GazzanetOmnitureTracker ) {
            ((GazzanetOmnitureTracker)ueOmnitureTracker).trackRegisterState(this, "step 1");
        }

        findViewById(R.id.register_mail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides itself and nothing here shows it again, so step 2 can be
                // tracked only once per screen.
                mailRegisterLayout.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);

                final UEOmnitureTracker ueOmnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
                if (ueOmnitureTracker != null && ueOmnitureTracker instanceof GazzanetOmnitureTracker ) {
                    ((GazzanetOmnitureTracker)ueOmnitureTracker).trackRegisterState(RegisterActivity.this, "step 2");
                }

            }
        });

        TextView conditionPrivacyText = (TextView) findViewById(R.id.condition_privacy_txt);
        conditionPrivacyText.setText(getString(R.string.condition_privacy, getString(R.string.titolari_privacy)));


        TextView finalTxt = (TextView) findViewById(R.id.final_text);
        // Kept in a final local so each click can tell the privacy link from the conditions link
        // by URL.
        final String urlPrivacy = Configuration.getInstance().getPrivacyUrl();
        Spanned sp = Html.fromHtml(String.format(FINAL_TEXT, urlPrivacy, Configuration.getInstance().getConditionUrl()));
        Spannable spans = new SpannableStringBuilder(sp);

        // Replace the HTML links with spans that open the in-app web view
        for (final URLSpan span : spans.getSpans(0, sp.length(), URLSpan.class)) {
            int start = spans.getSpanStart(span);
            int end = spans.getSpanEnd(span);
            // Start, end and flags are copied so the replacement span covers exactly the same text
            // with the same span behaviour.
            int flags = spans.getSpanFlags(span);
            spans.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (view.getContext() != null) {
                        Intent intent = new Intent(RegisterActivity.this, GazzanetWebViewActivity.class);
                        MenuItem menuItem = new MenuItem();
                        menuItem.setUrl(span.getURL());

                        // A link whose URL equals the privacy URL is titled Privacy; any other
                        // link, here the conditions one, gets the terms title. If both URLs were
                        // equal, both links would be titled Privacy.
                        if(TextUtils.equals(span.getURL(),urlPrivacy)){
                            menuItem.setName("Privacy");
                        }else{
                            menuItem.setName("Termini e condizioni");
                        }

                        // URL and title travel together as one MenuItem under this key, so the
                        // receiving activity must read the same key.
                        intent.putExtra("current_selected_item", menuItem);
                        startActivity(intent);
                    }
                }
            }, start, end, flags);
            // Removing the URLSpan leaves only the ClickableSpan, so a tap opens the in-app web
            // view and does not also trigger the URLSpan's own action.
            spans.removeSpan(span);
        }

        finalTxt.setText(spans);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        finalTxt.setMovementMethod(LinkMovementMethod.getInstance());

        mErrorDataTxt = (TextView) findViewById(R.id.validation_error_data);
        mErrorPassTxt = (TextView) findViewById(R.id.validation_error_pass);
        mMailEt = (EditText) findViewById(R.id.mail_et);
        mDateText = (TextView) findViewById(R.id.datepicker_et);

        mProvinciaText = (TextView) findViewById(R.id.provincia_et);
        mSessoText = (TextView) findViewById(R.id.sesso_et);

        mPassEt = (EditText) findViewById(R.id.pass_et);
        mPassConfirmEt = (EditText) findViewById(R.id.pass_conf_et);
        findViewById(R.id.crea_account_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initValidations();
            }
        });
        // Seeds the picker with today's date until the user picks one.
        final Calendar c = Calendar.getInstance();
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mYear = c.get(Calendar.YEAR);

        findViewById(R.id.date_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerFecha();
            }
        });

        findViewById(R.id.provincia_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerProvincia();
            }
        });

        findViewById(R.id.sesso_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerSesso();
            }
        });

        mProvSpinner = (Spinner) findViewById(R.id.spinner_prov);
        mProvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The placeholder entry maps to empty text, so initValidations still reports the
                // province as missing.
                Spinner spinner = mProvSpinner;
                String text = spinner.getSelectedItem().toString();
                if (!text.equals(getString(R.string.selecciona)))
                    mProvinciaText.setText(text);
                else
                    mProvinciaText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final Spinner mSessoSpinner = (Spinner) findViewById(R.id.spinner_sesso);
        mSessoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same placeholder rule as the province spinner; initRegister later sends only the
                // first character of this text.
                String text = mSessoSpinner.getSelectedItem().toString();
                if (!text.equals(getString(R.string.selecciona)))
                    mSessoText.setText(text);
                else
                    mSessoText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each call pairs an accept view with its decline view; initValidations checks the three
        // pairs and initRegister reads them.
        initAccettoButton(R.id.privacy_accept_btn, R.id.privacy_no_accept_btn);
        initAccettoButton(R.id.privacy2_acepto_btn, R.id.privacy2_no_acepto_btn);
        initAccettoButton(R.id.privacy3_acepto_btn, R.id.privacy3_no_acepto_btn);
    }

    private void obtenerSesso() {
        // Clicking the spinner opens its choice list, and its selection listener then fills the
        // display text.
        findViewById(R.id.spinner_sesso).performClick();
    }

    private void obtenerProvincia() {
        findViewById(R.id.spinner_prov).performClick();
    }

    /**
     * Inicializacion de las validaciones
     */
    private void initValidations() {

        // Both error labels are hidden first, so only the message from this run is shown.
        mErrorDataTxt.setVisibility(View.GONE);
        mErrorPassTxt.setVisibility(View.GONE);

        String mensaje = null;

        // Checks run in a fixed order and stop at the first failure: empty email, bad email
        // format, no date, no province, no sex.
        if (mMailEt.getText().toString().isEmpty()) {

            mensaje = getString(R.string.validation_mail);
        } else {

            if (!Utils.isValidEmail(mMailEt.getText().toString())) {
                mensaje = getString(R.string.validation_format_mail);

            } else {
                if (mDateText.getText().toString().isEmpty()) {
                    mensaje = getString(R.string.validation_data);
                } else {

                    if (mProvinciaText.getText().toString().isEmpty()) {
                        mensaje = getString(R.string.validation_provincia);
                    } else {

                        if (mSessoText.getText().toString().isEmpty()) {
                            mensaje = getString(R.string.validation_sesso);
                        }

                    }

                }
            }

        }

        if (mensaje != null) {
            mErrorDataTxt.setText(mensaje);
            mErrorDataTxt.setVisibility(View.VISIBLE);
            // Scrolls toward the email field, which heads the section whose message is shown.
            scrollToView(mMailEt);
        } else {
            // Password checks run only when the personal data passed: empty, shorter than 8
            // characters, then a confirmation mismatch. A 7-character password such as abc1234
            // fails the length check, while abcd1234 passes it.
            if (mPassEt.getText().toString().isEmpty()) {
                mensaje = getString(R.string.validation_pass);
            } else {

                if (mPassEt.getText().toString().length() < 8) {
                    mensaje = getString(R.string.validation_pass_lenght);
                } else {

                    if (!mPassConfirmEt.getText().toString().equals(mPassEt.getText().toString())) {
                        mensaje = getString(R.string.validation_pass_different);
                    }
                }
            }

            if (mensaje != null) {

                mErrorPassTxt.setText(mensaje);
                mErrorPassTxt.setVisibility(View.VISIBLE);
                scrollToView(mPassEt);
            } else {


                // A non-null tag means the user pressed either button of that pair, since accept
                // stores true and decline stores false on the accept view. A declined pair
                // therefore passes here and initRegister sends it as false.
                if (findViewById(R.id.privacy_accept_btn).getTag() != null && findViewById(R.id.privacy3_acepto_btn).getTag() != null && findViewById(R.id.privacy2_acepto_btn).getTag() != null) {

                    initRegister();
                } else {

                    Utils.createAlert(this, R.string.validation_selezione_privacy).create().show();
                }


            }
        }
    }

    /**
     * Scroll hacia un view
     */
    private void scrollToView(final View view) {
        // Posting delays the scroll until after pending layout, so getBottom, measured in the
        // view's parent coordinates, reflects the current layout.
        final ScrollView scroller = (ScrollView) findViewById(R.id.scrollview);
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.scrollTo(0, view.getBottom());
            }
        });
    }

    /**
     * Listener botones de aceptar o no aceptar privacy cookies
     */
    private void initAccettoButton(@IdRes final int acceptResId, @IdRes int noAcceptResId) {

        // The pair's state lives in the accept view's tag: null until either button is pressed,
        // then true or false. Each press highlights the pressed view and resets the other view's
        // background.
        final View accettoBtn = findViewById(acceptResId);
        final View noAccettoBtn = findViewById(noAcceptResId);
        accettoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setBackgroundResource(R.color.conditions_buttons_selected);
                view.setTag(true);
                noAccettoBtn.setBackgroundResource(R.color.ue_white);

            }
        });
        noAccettoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setBackgroundResource(R.color.conditions_buttons_selected);
                accettoBtn.setBackgroundResource(R.color.ue_white);
                accettoBtn.setTag(false);
            }
        });
    }

    /**
     * Obtiene la fecha y la setea dentro del textview mDateText
     */
    private void obtenerFecha() {
        DatePickerDialog recogerFecha = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                /**
                 *Variables para obtener la fecha
                 */
                mDay = dayOfMonth;
                mMonth = monthOfYear;
                mYear = year;

                // DatePicker months are 0-based, so 5 March 1990 arrives as month 2 and day 5 and
                // is shown as 05/03/1990.
                int monthToShow = monthOfYear + 1;
                String dia="", mes="";

                // Days and months below 10 get a leading zero, so both fields have two digits.
                if(dayOfMonth >=10){
                    dia = ""+dayOfMonth;
                }
                else{
                    dia= CERO.concat(String.valueOf(dayOfMonth));
                }

                if(monthToShow>=10){
                    mes=""+ monthToShow;
                }
                else{
                    mes= CERO+""+monthToShow;
                }
                mDateText.setText(dia.concat(BARRA)
                        .concat(mes).concat(BARRA)
                        .concat(String.valueOf(year)));
            }
        }, mYear, mMonth, mDay);
        recogerFecha.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    private void initRegister() {

        // Each pair's tag is read as a boolean and null counts as false, though initValidations
        // calls this only when all three tags are non-null.
        boolean wellowed = findViewById(R.id.privacy_accept_btn).getTag() != null && (boolean) findViewById(R.id.privacy_accept_btn).getTag();
        boolean thirdpartAccepted = findViewById(R.id.privacy2_acepto_btn).getTag() != null && (boolean) findViewById(R.id.privacy2_acepto_btn).getTag();
        boolean accetpedPrivacy = findViewById(R.id.privacy3_acepto_btn).getTag() != null && (boolean) findViewById(R.id.privacy3_acepto_btn).getTag();
        // The codes array is indexed by spinner position, so it needs an entry at every position
        // the spinner can report, in the same order.
        String codeProvincia = getResources().getStringArray(R.array.array_provincia_codes)[mProvSpinner.getSelectedItemPosition()];
        // Sex is sent as its first character upper-cased, so a value starting with f is sent as F;
        // validation has already made sure the text is not empty.
        RegisterRequest registerRequest = new RegisterRequest(this, mMailEt.getText().toString(),
                mPassEt.getText().toString(), mDateText.getText().toString(), accetpedPrivacy, wellowed, thirdpartAccepted,
                codeProvincia, String.valueOf(mSessoText.getText().toString().charAt(0)).toUpperCase());

        // Both callbacks hide the progress view again.
        showProgressView(true);
        // enqueue runs the call asynchronously, and Retrofit on Android delivers both callbacks on
        // the main thread, so views can be changed there.
        mAPIService.registerPost(getString(R.string.providerId), registerRequest).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                showProgressView(false);
                if (response.isSuccessful()) {

                    RegisterResponse registerResponse = response.body();

                    // The caller gets its result only after the user dismisses the success alert.
                    Utils.createAlert(RegisterActivity.this, R.string.success_register, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent data = new Intent();
                            data.putExtra("email", mMailEt.getText().toString());
                            // Hands the registered email back to the activity that started this
                            // one.
                            setResult(Activity.RESULT_OK, data);

                            final UEOmnitureTracker ueOmnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
                            if (ueOmnitureTracker != null && ueOmnitureTracker instanceof GazzanetOmnitureTracker) {
                                ((GazzanetOmnitureTracker)ueOmnitureTracker).trackRegisterAction(RegisterActivity.this);
                            }

                            finish();

                        }
                    }).create().show();


                } else {
                    try {
                        if (response.errorBody() != null) {
                            // errorBody().string() reads the body and can throw the IOException
                            // handled below; LoginParse turns the error text into an alert.
                            String error = response.errorBody().string();
                            LoginParse.parseErrorAndShowAlert(RegisterActivity.this, error);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                // A network or conversion failure only clears the progress view and logs, so the
                // user sees no message.
                showProgressView(false);
                // si no se puede registrar
                Log.d("RegisterActivity", "onFailure: ");
            }
        });
    }

    @Override
    public int getCloseIconResource() {
        // Supplies the back arrow drawable that the base class uses as its close icon.
        return R.drawable.ic_back;
    }

    @Override
    public int getLayoutId() {
        // The views looked up in onCreate come from this layout, so every id used there must exist
        // in it.
        return R.layout.activity_register;
    }


}
