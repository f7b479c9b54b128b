package com.dalbevo.coresuperlauncher;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * The application: builds the Dagger graph from AppModule and injects the screens that ask for it.
 */
public class App extends Application {

    private ObjectGraph mObjectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        mObjectGraph = ObjectGraph.create(new AppModule(this));
    }

    public void inject(Object object) {
        mObjectGraph.inject(object);
    }
}
