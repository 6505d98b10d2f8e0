/*
 * Application subclass whose onCreate passes the application instance to F.init.
 */
package com.vallazo.cclife;

import android.app.Application;

/**
 * 应用入口：在任何界面之前初始化F
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        F.init(this);
    }
}
