package com.welnolor.android.common.extensions

import android.content.Context
import android.content.SharedPreferences

/** The app's label, as the launcher shows it. */
val Context.appName: String
    get() = applicationInfo.loadLabel(packageManager).toString()

/** The app's default SharedPreferences. */
val Context.preferences: SharedPreferences
    get() = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)
