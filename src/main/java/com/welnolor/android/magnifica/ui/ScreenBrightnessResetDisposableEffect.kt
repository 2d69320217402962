/*
 * On disposal, finds the activity behind the context and removes its window brightness override.
 * The attributes are read, changed and assigned back, because assigning them is what makes the
 * window apply the change. When no activity or window is found, nothing happens.
 */
package com.welnolor.android.magnifica.ui

import android.content.Context
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import com.welnolor.android.magnifica.extensions.findActivity

class ScreenBrightnessResetDisposableEffect(private val context: Context) : DisposableEffectResult {
    override fun dispose() {
        val window = context.findActivity()?.window
        if (window != null) {
            val attrs = window.attributes
            // Hands brightness back to the system setting
            attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            window.attributes = attrs
        }
    }
}
