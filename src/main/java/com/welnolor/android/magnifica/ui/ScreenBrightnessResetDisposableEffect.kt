package com.welnolor.android.magnifica.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import com.welnolor.android.magnifica.extensions.findActivity

/**
 * Restores the system brightness on dispose. It does nothing when the context has no activity or
 * the activity has no window.
 */
class ScreenBrightnessResetDisposableEffect(private val context: Context) : DisposableEffectResult {
    override fun dispose() {
        val activity = context.findActivity()
        val window = if (activity != null) activity.getWindow() else null
        if (window != null) {
            val attrs = window.getAttributes()
            // -1 hands brightness back to the system setting
            attrs.screenBrightness = -1.0f
            window.setAttributes(attrs)
        }
    }
}
