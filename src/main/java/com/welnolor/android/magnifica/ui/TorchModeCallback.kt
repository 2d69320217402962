/*
 * Copies torch on/off changes into Compose state, but only for the camera whose id matches the one
 * given. With a null id nothing ever matches, because reported camera ids are non-null.
 */
package com.welnolor.android.magnifica.ui

import android.hardware.camera2.CameraManager
import androidx.compose.runtime.MutableState

class TorchModeCallback(private val backCameraId: String?, private val torchEnabledDelegate: MutableState<Boolean>) : CameraManager.TorchCallback() {
    override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
        if (cameraId == backCameraId) {
            torchEnabledDelegate.value = enabled
        }
    }
}
