/*
 * When the Compose effect is disposed, unregisters the torch callback from the camera manager so
 * it stops writing torch state.
 */
package com.welnolor.android.magnifica.ui

import android.hardware.camera2.CameraManager
import androidx.compose.runtime.DisposableEffectResult

class TorchCallbackDisposableEffect(private val cameraManager: CameraManager, private val torchCallback: TorchModeCallback) : DisposableEffectResult {
    override fun dispose() {
        cameraManager.unregisterTorchCallback(torchCallback)
    }
}
