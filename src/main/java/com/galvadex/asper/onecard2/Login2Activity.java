/*
 * Signs the user in through LoginService and stores the returned User under the "user_session"
 * preference key before opening Menu2Activity. onCreate branches on that stored session. With
 * none, the plain form is wired. With a FuState of "N", the machine-number field is hidden and
 * prefilled from the stored first name, leaving the WhatsApp number and password to enter. Any
 * other state goes straight to the menu, and Menu2Activity sends "N" sessions back here.
 */
package com.galvadex.asper.onecard2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvadex.asper.onecard2.model.User;
import com.galvadex.asper.onecard2.network.LoginService;
import com.galvadex.asper.onecard2.util.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login2Activity extends AppCompatActivity {
    private EditText emailText, passwordText, inputwa;
    private Button   btnLogin;
    private TextView isinosin;
    private LoginService loginService;
    public static void start(Context context) {
        context.startActivity(new Intent(context, Login2Activity.class));
    }
    private String status_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);

        if (isSessionLogin()) {
            User user = PrefUtil.getUser(this, "user_session");
            String noMesin = user.getData().getFirstname();
            emailText = findViewById(R.id.email);
            inputwa = findViewById(R.id.input_wa);
            isinosin = findViewById(R.id.nosin_isi);

            status_user = user.getData().getFuState();
            if(status_user.equals("N")){
                inputwa.setText("");
                inputwa.setVisibility(View.VISIBLE);
                emailText.setVisibility(View.GONE);
                isinosin.setText(noMesin);
                isinosin.setVisibility(View.VISIBLE);
                // The hidden email field still carries the machine number, so loginAct's first
                // emptiness check passes and this value is sent as the login identifier.
                emailText.setText(noMesin);
                passwordText = findViewById(R.id.password);
                btnLogin = findViewById(R.id.btn_login);

                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginAct();
                    }
                });
            }else{
                // Finishing removes the login screen from the back stack, so Back from the menu
                // does not return here.
                Menu2Activity.start(this);
                finish();
            }
        }else{

        emailText = findViewById(R.id.email);
        inputwa = findViewById(R.id.input_wa);
        passwordText = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btn_login);


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginAct();
            }
        });

        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml("Dont have an account? <b>Register</b>"));
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }
        };
        // Html.fromHtml yields "Dont have an account? Register" (30 chars), and offset 22 is the
        // first letter of "Register", so both spans cover exactly that word, indices 22 to 30.
        ssb.setSpan(click, 22, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 22, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }



    }



    /**
     * Checks the machine number, WhatsApp number and password in that order. It sets an error on
     * the first empty field and returns before any request is made; otherwise it sends the login,
     * whose callback runs later.
     */
    void loginAct() {
        final String email = emailText.getText().toString();
        final String password = passwordText.getText().toString();
        String no_wa = inputwa.getText().toString();

        if (TextUtils.isEmpty(email)) {
            emailText.setError("No Mesin Belum Diisi");
            return;
        }
        if (TextUtils.isEmpty(no_wa) && !no_wa.equals("BLANK")) {
            inputwa.setError("No WA Belum Diisi");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordText.setError("Password cannot be empty");
            return;
        }

        loginService = new LoginService(this);
        // A new LoginService is built for each attempt, and the response body is cast to User. A
        // null body, like a transport failure, only shows a generic toast.
        loginService.doLogin(email, password, no_wa, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                User user = (User) response.body();

                if (user != null) {
                    if (!user.isError()) {
                        // The session is stored before the menu starts because Menu2Activity reads
                        // this key in its onCreate and dereferences the result.
                        PrefUtil.putUser(Login2Activity.this, "user_session", user);
                        Menu2Activity.start(Login2Activity.this);
                        finish();
                    }
                    // This check runs regardless of the error flag. A successful login whose
                    // message is not "Berhasil" also shows that message, and a failed one shows
                    // the server's text.
                    if (!user.getMessage().equals("Berhasil")) {
                        Toast.makeText(Login2Activity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Login2Activity.this, "An error occurred!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(Login2Activity.this, "An error occurred!", Toast.LENGTH_SHORT).show();
            }

        });

    }

    boolean isSessionLogin() {
        return PrefUtil.getUser(this, "user_session") != null;
    }

}
