package com.veldemex.Alchemy_Fusion_2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Starts the app as its users do: at MainMenuActivity, with the Application from the manifest,
 * and opens each further screen from the intent the app itself started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GlobalModelApplication app;
    protected ActivityController<MainMenuActivity> menuController;

    @Before
    public void resetApp() {
        app = (GlobalModelApplication) RuntimeEnvironment.getApplication();
        // Static ad state lives as long as the process, which on a device ends with the app.
        GlobalModelApplication.interstitialShown = false;
    }

    protected MainMenuActivity startMenu() {
        menuController = Robolectric.buildActivity(MainMenuActivity.class).setup();
        return menuController.get();
    }

    /** Starts the app with no profile stored and makes one through the new-profile dialog. */
    protected MainMenuActivity startWithPlayer(String name) {
        MainMenuActivity menu = startMenu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playerNameEditText)).setText(name);
        dialog.findViewById(R.id.confirmButton).performClick();
        return menu;
    }

    /** Clicks a view and opens the screen it started. */
    protected <T extends Activity> ActivityController<T> open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> next(Activity from) {
        idle();
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** Opens the screen an intent names, as Android does for the app's own intents. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Goes back to the main menu, which comes to the front again. */
    protected MainMenuActivity backToMenu() {
        return menuController.pause().resume().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Restarts the app on the same stored preferences, as a new process would. */
    protected void restartApp() {
        app.onCreate();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
