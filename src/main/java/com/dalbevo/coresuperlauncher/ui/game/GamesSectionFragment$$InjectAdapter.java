/*
 * Supplies GamesSectionFragment to Dagger's object graph. attach asks the linker for bindings of
 * the two repositories and of the BaseFragment members, and getDependencies reports all three as
 * member-injection dependencies. injectMembers copies each repository binding's value into the
 * fragment's fields and then hands the object to the supertype binding. attach has to run before
 * get or injectMembers, because the three binding fields stay null until then.
 */
package com.dalbevo.coresuperlauncher.ui.game;

import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.ui.util.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GamesSectionFragment$$InjectAdapter extends Binding<GamesSectionFragment>  implements Provider<GamesSectionFragment>, MembersInjector<GamesSectionFragment> {
  private Binding<FavoriteRepository> mFavoriteRepository;
  private Binding<GameRepository> mGameRepository;
  private Binding<BaseFragment> supertype;

  public GamesSectionFragment$$InjectAdapter() {
    // The first key serves get and the members key serves injectMembers; false marks the binding
    // as not a singleton, so each get builds a new fragment.
    super("com.dalbevo.coresuperlauncher.ui.game.GamesSectionFragment", "members/com.dalbevo.coresuperlauncher.ui.game.GamesSectionFragment", false, GamesSectionFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mFavoriteRepository = (Binding<FavoriteRepository>) linker.requestBinding("com.dalbevo.coresuperlauncher.data.FavoriteRepository", GamesSectionFragment.class, getClass().getClassLoader());
    mGameRepository = (Binding<GameRepository>) linker.requestBinding("com.dalbevo.coresuperlauncher.data.GameRepository", GamesSectionFragment.class, getClass().getClassLoader());
    // The extra arguments request only BaseFragment's members, and the false lets that supertype
    // link even if it has no injected fields.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalbevo.coresuperlauncher.ui.util.BaseFragment", GamesSectionFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mFavoriteRepository);
    injectMembersBindings.add(mGameRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GamesSectionFragment get() {
    // The fragment is built with its no-argument constructor, so unlike newInstance it carries no
    // section key or URL arguments.
    GamesSectionFragment result = new GamesSectionFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GamesSectionFragment object) {
    object.mFavoriteRepository = mFavoriteRepository.get();
    object.mGameRepository = mGameRepository.get();
    // The supertype's fields are filled after this class's two repositories, completing injection
    // up the hierarchy.
    supertype.injectMembers(object);
  }

}
