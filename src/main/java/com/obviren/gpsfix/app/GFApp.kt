/*
 * Builds the app-wide AppComponent in onCreate from an AppModule wrapping this Application;
 * reading component before then throws.
 */
package com.obviren.gpsfix.app

import android.app.Application

class GFApp : Application() {

    companion object {
        lateinit var component: AppComponent
    }

    override fun onCreate() {
        super.onCreate()

        component = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .build()
    }
}
