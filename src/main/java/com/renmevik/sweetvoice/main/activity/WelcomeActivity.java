package com.renmevik.sweetvoice.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.utils.OppCodeClass;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.XabberService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher: loads the operator configuration, asks once for the number and PIN (the SIP and
 * chat credentials), then starts the services and opens the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {
    /** Key of the XOR encryption of every API request. */
    public static String encKey = "";

    private TextView status;
    private View signInForm;
    private EditText number;
    private EditText pin;
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        status = (TextView) findViewById(R.id.welcome_status);
        signInForm = findViewById(R.id.sign_in_form);
        number = (EditText) findViewById(R.id.sign_in_number);
        pin = (EditText) findViewById(R.id.sign_in_pin);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> signIn());

        // The configuration loads on an io thread and is handled on the main thread; loading is
        // disposed in onDestroy so a late answer does not reach the finished activity.
        loading = OppCodeClass.loadData(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfigLoaded, e -> status.setText(e.getMessage()));
    }

    private void onConfigLoaded(String result) {
        // Any answer but "Success" is an error text, shown as it is; the form stays hidden.
        if (!result.equals("Success")) {
            status.setText(result);
            return;
        }
        ZemSettings zem = new ZemSettings(this);
        // encKey is set only after a successful load, before start() or the sign-in form can run.
        encKey = zem.getEncryptionKey();
        if (zem.isAccountCreated()) {
            start();
        } else {
            status.setText("");
            // The stored user carries the "z" prefix; the form shows the bare number.
            number.setText(zem.getSipUser().replace("z", ""));
            signInForm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The number, with the "z" that marks app users, is the SIP and chat user; the PIN is its
     * password.
     */
    private void signIn() {
        // Every non-digit is dropped, e.g. "+44 (20) 7" becomes "44207".
        String phone = number.getText().toString().replaceAll("[^0-9]", "");
        String secret = pin.getText().toString().trim();
        if (phone.isEmpty() || secret.isEmpty()) {
            Toast.makeText(this, R.string.sign_in_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        ZemSettings zem = new ZemSettings(this);
        // Example: number 44207 gives SIP user "z44207"; the PIN is stored both as SIP password
        // and as secret PIN.
        zem.setSipUser("z" + phone);
        zem.setSipPass(secret);
        zem.set_secret_pin(secret);
        zem.setIsAccountCreated(true);
        zem.save();
        start();
    }

    private void start() {
        AccountManager.getInstance().connect();
        startService(new Intent(this, PjSipService.class));
        startService(XabberService.createIntent(this));
        startActivity(new Intent(this, MainActivity.class));
        // finish() drops the welcome screen, so Back from the main screen leaves the app.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading.dispose();
    }
}
