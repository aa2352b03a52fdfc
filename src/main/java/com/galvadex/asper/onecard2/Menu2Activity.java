/*
 * Main menu for a signed-in user. It reads the User stored under "user_session" and starts a
 * background re-login with that user's stored credentials. It then either sends users whose
 * FuState is "N" back to Login2Activity or lays out the menu. The menu shows the last name,
 * reveals only the button for the user's grade, forwards any "page" extra from the launching
 * intent, and wires each button to open OneActivity with its own page code. It depends on a stored
 * session, and Login2Activity opens it only once one is stored.
 */
package com.galvadex.asper.onecard2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvadex.asper.onecard2.model.User;
import com.galvadex.asper.onecard2.network.LoginService;
import com.galvadex.asper.onecard2.network.RegisterService;
import com.galvadex.asper.onecard2.util.PrefUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Menu2Activity extends AppCompatActivity {

    Button btnsilver, btngold, btnplatinum, btnkatalog, btnhome, btnnews, btnstnk, btnservis, btnsparepart, btntrade;
    Button btnpromo, btnbooking, btndiskon;
    String grade, namauser, status_user, aktifnotif, usergps;
    TextView nmuser;
    Animation movetext, zoomtext;
    private RegisterService registerService;

    LinearLayout menulogo;
    /**
     * Login2Activity uses this launcher, which carries no extras, so the page lookup below falls
     * back to "X".
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, Menu2Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2);


        // Subscribes this device to the "ONE_CARD" messaging topic on every creation, before the
        // session is read, so users redirected to login below are subscribed too.
        FirebaseMessaging.getInstance().subscribeToTopic("ONE_CARD");



        // The stored session is dereferenced directly, so this screen must only be started after a
        // User has been put under this key.
        User user = PrefUtil.getUser(this, "user_session");
        String email = user.getData().getFirstname();
        // The password and WhatsApp number for the background login come from the stored session's
        // data, not from any input on this screen.
        String password = user.getData().getPassword();
        String noWA = user.getData().getNo_wa();

        menulogo = findViewById(R.id.logomenu);
        zoomtext = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_zoom);
        menulogo.startAnimation(zoomtext);

        // Log in again in the background to refresh the stored session
        LoginService loginService = new LoginService(this);
        // The call returns at once and its callback runs later, so everything below still uses the
        // older stored user. A refreshed User replaces the stored one only when isError is false,
        // and it takes effect the next time the key is read. A null body is ignored silently,
        // while a failed request shows a toast.
        loginService.doLogin(email, password, noWA, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                User user = (User) response.body();

                if (user != null) {
                    if (!user.isError()) {
                        PrefUtil.putUser(Menu2Activity.this, "user_session", user);
                    }

                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(Menu2Activity.this, "Kesalahan Login", Toast.LENGTH_SHORT).show();
            }

        });

        status_user = user.getData().getFuState();

        // The redirect comes after the re-login request was already sent, so the refresh still
        // runs for "N" users. The return skips all the view setup below on this finishing screen.
        if(status_user.equals("N")){
            Login2Activity.start(this);
            finish();
            return;
        }

        // The membership grade that picks the tier button below is read from the DailySales field
        // of the stored data.
        grade = user.getData().getDailySales();
        usergps = user.getData().getFirstname();
        aktifnotif = user.getData().getAktifnotif();

        namauser = user.getData().getLastname();
        nmuser = findViewById(R.id.namauser);

        btnsilver = findViewById(R.id.btn_silver);
        btngold = findViewById(R.id.btn_gold);
        btnplatinum = findViewById(R.id.btn_platinum);
        btnkatalog = findViewById(R.id.btn_katalog);
        btnhome = findViewById(R.id.btn_home);
        btnnews = findViewById(R.id.btn_news);
        btnstnk = findViewById(R.id.btn_stnk);
        btnservis = findViewById(R.id.btn_servis);
        btnsparepart = findViewById(R.id.btn_sparepart);
        btntrade = findViewById(R.id.btn_trade);
        btnpromo = findViewById(R.id.btn_promo);
        btnbooking = findViewById(R.id.btn_booking);
        btndiskon = findViewById(R.id.btn_diskon);

        nmuser.setText(namauser);

        // An exact, case-sensitive match of "Silver", "Gold" or "Platinum" shows that one tier
        // button and hides the other two. Any other grade leaves all three at their layout
        // visibility.
        if (grade.equals("Silver")){
            btnsilver.setVisibility(View.VISIBLE);
            btngold.setVisibility(View.GONE);
            btnplatinum.setVisibility(View.GONE);
        }
        if (grade.equals("Gold")){
            btnsilver.setVisibility(View.GONE);
            btngold.setVisibility(View.VISIBLE);
            btnplatinum.setVisibility(View.GONE);
        }
        if (grade.equals("Platinum")){
            btnsilver.setVisibility(View.GONE);
            btngold.setVisibility(View.GONE);
            btnplatinum.setVisibility(View.VISIBLE);
        }

        // Open the page requested by the launching intent, if any
        String page;
        // When the screen is launched via start() there are no extras, so getExtras() returns null
        // and the resulting NullPointerException lands here, giving the "X" no-page marker. With
        // extras but no "page" key, getString returns null instead.
        try {
            page = getIntent().getExtras().getString("page");
        }catch (Exception e){
            page = "X";
        }

        // Both null and "X" mean no page. Otherwise OneActivity opens on top while the menu stays
        // underneath, since this activity is not finished.
        if (page != null && !page.equals("X")){
            Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
            intent.putExtra("page", page);
            startActivity(intent);
        }



        // Each listener opens OneActivity with a page code under the same "page" key used above:
        // "s", "g" and "p" for the three tiers, and digit strings for the rest.
        btnsilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "s");
                startActivity(intent);
            }
        });

        btngold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "g");
                startActivity(intent);
            }
        });

        btnplatinum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "p");
                startActivity(intent);
            }
        });
        // Home sends "0", news "1", STNK "2", service "3" and sparepart "4".
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "0");
                startActivity(intent);
            }
        });

        btnnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "1");
                startActivity(intent);
            }
        });

        btnstnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "2");
                startActivity(intent);
            }
        });

        btnservis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "3");
                startActivity(intent);
            }
        });

        btnsparepart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "4");
                startActivity(intent);
            }
        });

        // From here the codes are not in button order: trade sends "10", promo "5", booking "7",
        // discount "8" and catalog "9".
        btntrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "10");
                startActivity(intent);
            }
        });

        btnpromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "5");
                startActivity(intent);
            }
        });

        btnbooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "7");
                startActivity(intent);
            }
        });

        btndiskon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "8");
                startActivity(intent);
            }
        });

        btnkatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu2Activity.this, OneActivity.class);
                intent.putExtra("page", "9");
                startActivity(intent);
            }
        });



    }
}
