/*
 * Holds the Context that GFApp passes in and returns that same reference.
 */
package com.obviren.gpsfix.app

import android.content.Context

class AppModule(private val context: Context) {
    fun provideApplicationContext(): Context = context
}
