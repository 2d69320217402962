/*
 * A dispose that does nothing, for effects with nothing to undo.
 */
package com.welnolor.android.magnifica.ui

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposableEffect : DisposableEffectResult {
    override fun dispose() {
    }
}
