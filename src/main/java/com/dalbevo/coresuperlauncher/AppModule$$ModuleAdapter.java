/*
 * Registers the three provider methods of AppModule with the Dagger 1 object graph. The
 * constructor gives Dagger the module class and the member-injection keys it may satisfy.
 * getBindings then adds one binding per provided type, keyed by the fully qualified type name.
 * Each nested binding keeps the module instance and, on get(), calls the matching AppModule
 * method, so the type keys here must stay in step with that module's return types.
 */
package com.dalbevo.coresuperlauncher;

import android.content.Context;

import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.GameRepository;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
	/**
	 * Keys prefixed with members/ request field injection into these four classes; they mirror the
	 * injects list on AppModule's annotation.
	 */
	private static final String[] INJECTS = {
			"members/com.dalbevo.coresuperlauncher.ui.HomeActivity",
			"members/com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity",
			"members/com.dalbevo.coresuperlauncher.ui.favorite.FavoriteFragment",
			"members/com.dalbevo.coresuperlauncher.ui.game.GamesSectionFragment", };

	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public AppModule$$ModuleAdapter() {
		super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES,
				true, true);
	}

	@Override
	public void getBindings(BindingsGroup map, AppModule module) {
		// Each key string must equal the requested type's canonical name, or the binding will not
		// be found when that type is injected.
		map.contributeProvidesBinding(
				"com.dalbevo.coresuperlauncher.data.GameRepository",
				new ProvideGameRepositoryProvidesAdapter(module));
		map.contributeProvidesBinding("android.content.Context",
				new ProvideApplicationContextProvidesAdapter(module));
		map.contributeProvidesBinding(
				"com.dalbevo.coresuperlauncher.data.FavoriteRepository",
				new ProvideFavoriteRepositoryProvidesAdapter(module));
	}

	/**
	 * Provides Dagger bindings to the {@code @Provides} methods of
	 * {@link AppModule}.
	 */

	public static final class ProvideGameRepositoryProvidesAdapter extends
			ProvidesBinding<GameRepository> implements Provider<GameRepository> {
		private final AppModule module;

		public ProvideGameRepositoryProvidesAdapter(AppModule module) {
			// The true flag marks the binding as a singleton, matching @Singleton on the provider
			// method; the last two strings identify the module and method that supply the value.
			super("com.dalbevo.coresuperlauncher.data.GameRepository",
					true, "com.dalbevo.coresuperlauncher.AppModule",
					"provideGameRepository");
			this.module = module;
			// Library mode exempts this binding from Dagger's check for bindings that nothing
			// uses.
			setLibrary(true);
		}

		@Override
		public GameRepository get() {
			return module.provideGameRepository();
		}
	}

	public static final class ProvideApplicationContextProvidesAdapter extends
			ProvidesBinding<Context> implements Provider<Context> {
		private final AppModule module;

		public ProvideApplicationContextProvidesAdapter(AppModule module) {
			super("android.content.Context", true,
					"com.dalbevo.coresuperlauncher.AppModule",
					"provideApplicationContext");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public Context get() {
			return module.provideApplicationContext();
		}
	}

	public static final class ProvideFavoriteRepositoryProvidesAdapter extends
			ProvidesBinding<FavoriteRepository> implements
			Provider<FavoriteRepository> {
		private final AppModule module;

		public ProvideFavoriteRepositoryProvidesAdapter(AppModule module) {
			super(
					"com.dalbevo.coresuperlauncher.data.FavoriteRepository",
					true, "com.dalbevo.coresuperlauncher.AppModule",
					"provideFavoriteRepository");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public FavoriteRepository get() {
			return module.provideFavoriteRepository();
		}
	}
}
