/*
 * Disposing the Compose effect removes the keep-screen-on flag from the window so the display may
 * sleep again; a null window is skipped.
 */
package com.welnolor.android.magnifica.ui

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class KeepScreenOnDisposableEffect(private val window: Window?) : DisposableEffectResult {
    override fun dispose() {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
