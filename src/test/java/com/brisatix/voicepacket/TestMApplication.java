package com.brisatix.voicepacket;

import com.brisatix.voicepacket.db.DBHelper;
import com.brisatix.voicepacket.dbmanager.DBManager;
import com.brisatix.voicepacket.widget.AudioPlayer;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric runs the tests with this application (Test + the manifest's class name). It gives
 * every test a new app as a device start would: Robolectric makes a new Application per test but
 * keeps static singletons, so the event bus (with the screens of earlier tests still on it) and
 * the player and the database helpers are dropped first.
 */
public class TestMApplication extends MApplication {

    @Override
    public void onCreate() {
        clear(EventBus.class, "defaultInstance");
        clear(AudioPlayer.class, "mInstance");
        clear(DBHelper.class, "mInstance");
        clear(DBManager.class, "mDaoSession");
        AudioPlayer.STATUS = AudioPlayer.Status.FREE.ordinal();
        super.onCreate();
    }

    static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
