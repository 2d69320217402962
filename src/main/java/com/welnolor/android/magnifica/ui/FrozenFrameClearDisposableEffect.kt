/*
 * When the Compose effect is disposed, calls clear on the frozen frame store it was given.
 */
package com.welnolor.android.magnifica.ui

import androidx.compose.runtime.DisposableEffectResult
import com.welnolor.android.magnifica.FrozenFrameStore

class FrozenFrameClearDisposableEffect(private val frozenFrameStore: FrozenFrameStore) : DisposableEffectResult {
    override fun dispose() {
        frozenFrameStore.clear()
    }
}
