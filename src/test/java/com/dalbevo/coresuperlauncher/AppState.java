package com.dalbevo.coresuperlauncher;

import com.dalbevo.coresuperlauncher.data.impl.FavoriteRepositoryImpl;
import com.dalbevo.coresuperlauncher.data.impl.GameRepositoryImpl;
import com.dalbevo.coresuperlauncher.ui.game.GamesFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next, while each test gets a new
 * application and database: tests call reset() first so the app's singletons start anew.
 */
public final class AppState {

    public static void reset() throws Exception {
        OpenHelperManager.setHelper(null);
        clear(GameRepositoryImpl.class, "instance");
        clear(FavoriteRepositoryImpl.class, "instance");
        clear(GamesFragment.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
