/*
 * Dagger binding for FavoriteFragment. attach resolves bindings for the two repositories and for
 * BaseFragment's members. get builds the fragment with its no-argument constructor and then
 * injects it, and injectMembers fills the fragment's own fields before it delegates to the
 * supertype binding. attach must run before get or injectMembers, because the binding fields are
 * null until then.
 */
package com.dalbevo.coresuperlauncher.ui.favorite;

import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.ui.util.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides Dagger with a way to create
 * {@link com.dalbevo.coresuperlauncher.ui.favorite.FavoriteFragment} instances and inject dependencies into their
 * {@link javax.inject.Inject @Inject} fields.
 */
public final class FavoriteFragment$$InjectAdapter extends Binding<FavoriteFragment> implements Provider<FavoriteFragment>, MembersInjector<FavoriteFragment> {
  private Binding<FavoriteRepository> mFavoriteRepository;
  private Binding<GameRepository> mGameRepository;
  private Binding<BaseFragment> supertype;

  public FavoriteFragment$$InjectAdapter() {
    // The first key provides instances and the second injects members; false marks the binding as
    // not a singleton, and get creates a new fragment on each call.
    super("com.dalbevo.coresuperlauncher.ui.favorite.FavoriteFragment", "members/com.dalbevo.coresuperlauncher.ui.favorite.FavoriteFragment", false, FavoriteFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mFavoriteRepository = (Binding<FavoriteRepository>) linker.requestBinding("com.dalbevo.coresuperlauncher.data.FavoriteRepository", FavoriteFragment.class, getClass().getClassLoader());
    mGameRepository = (Binding<GameRepository>) linker.requestBinding("com.dalbevo.coresuperlauncher.data.GameRepository", FavoriteFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalbevo.coresuperlauncher.ui.util.BaseFragment", FavoriteFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field-injection dependencies; getBindings stays empty because the constructor
    // takes no arguments.
    injectMembersBindings.add(mFavoriteRepository);
    injectMembersBindings.add(mGameRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavoriteFragment get() {
    FavoriteFragment result = new FavoriteFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavoriteFragment object) {
    object.mFavoriteRepository = mFavoriteRepository.get();
    object.mGameRepository = mGameRepository.get();
    // BaseFragment's injected fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }
}
