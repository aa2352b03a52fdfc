package com.galvadex.asper.onecard2;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvadex.asper.onecard2.model.User;
import com.galvadex.asper.onecard2.util.PrefUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import dealer.DealerServer;

/** Runs each test against the stand-in dealer's server on the port of the app's base_url setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    DealerServer server;

    @Before
    public void startServer() throws Exception {
        server = DealerServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity that the manifest marks MAIN/LAUNCHER, started as the launcher starts it. */
    static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Stores a session whose data holds the given JSON members. */
    static void storeSession(String data) {
        PrefUtil.putUser(app(), "user_session", new Gson().fromJson("{data:{" + data + "}}", User.class));
    }

    static User session() {
        return PrefUtil.getUser(app(), "user_session");
    }

    /** Lets the server answer and the main looper deliver its callback. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
