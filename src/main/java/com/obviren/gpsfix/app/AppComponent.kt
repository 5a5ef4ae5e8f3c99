/*
 * Declares the injection entry points for MainActivity and SettingsActivity; GFApp builds its
 * implementation.
 */
package com.obviren.gpsfix.app

import com.obviren.gpsfix.MainActivity
import com.obviren.gpsfix.SettingsActivity

interface AppComponent {
    fun inject(activity: MainActivity)
    fun inject(activity: SettingsActivity)
}
