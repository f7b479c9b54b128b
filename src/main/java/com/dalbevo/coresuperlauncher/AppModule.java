/*
 * Dagger module that supplies the application context and the two repositories to the activities
 * and fragments it lists as injection targets; both repositories are built from the stored
 * context.
 */
package com.dalbevo.coresuperlauncher;

import android.content.Context;

import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.data.impl.FavoriteRepositoryImpl;
import com.dalbevo.coresuperlauncher.data.impl.GameRepositoryImpl;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.ui.favorite.FavoriteFragment;
import com.dalbevo.coresuperlauncher.ui.game.GamesSectionFragment;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(includes = {}, injects = { HomeActivity.class,
		CrosswalkWebViewActivity.class, FavoriteFragment.class,
		GamesSectionFragment.class }, library = true)
public class AppModule {
	private final Context context;

	public AppModule(App application) {
		// Keeping the application context rather than the App or an activity lets singleton
		// objects hold it for the whole process.
		this.context = application.getApplicationContext();
	}

	@Provides
	@Singleton
	Context provideApplicationContext() {
		return context;
	}

	@Provides
	@Singleton
	GameRepository provideGameRepository() {
		// The repository also caches its own static instance, so this returns the same object as a
		// direct getInstance call.
		return GameRepositoryImpl.getInstance(context);
	}

	@Provides
	@Singleton
	FavoriteRepository provideFavoriteRepository() {
		return FavoriteRepositoryImpl.getInstance(context);
	}

}
