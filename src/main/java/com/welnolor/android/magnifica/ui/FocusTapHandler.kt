/*
 * Turns a tap on the camera preview into a CameraX autofocus and auto-exposure request at that
 * spot. Compose pointer input calls the handler, which first stores the tap offset in shared
 * state. It then reads the preview view and camera control from state on every tap, so taps do
 * nothing more until both are filled in. The focus result is logged on the main thread.
 */
package com.welnolor.android.magnifica.ui

import android.content.Context
import android.util.Log
import androidx.camera.core.CameraControl
import androidx.camera.core.FocusMeteringAction
import androidx.camera.view.PreviewView
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit

class FocusTapHandler(private val context: Context, private val focusPointDelegate: MutableState<Offset?>, private val previewViewDelegate: MutableState<PreviewView?>, private val cameraControlDelegate: MutableState<CameraControl?>) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { point ->
                onTapFocus(context, focusPointDelegate, previewViewDelegate, cameraControlDelegate, point)
            }
        )
    }

    private fun onTapFocus(context: Context, focusPointDelegate: MutableState<Offset?>, previewViewDelegate: MutableState<PreviewView?>, cameraControlDelegate: MutableState<CameraControl?>, point: Offset) {
        // The point is stored before the null checks, so the tap position is recorded even while
        // no camera is bound yet.
        focusPointDelegate.value = point
        val previewView = previewViewDelegate.value ?: return
        val cameraControl = cameraControlDelegate.value ?: return
        // The preview view's factory maps view pixel coordinates to a metering point in camera
        // space.
        val meteringPoint = previewView.meteringPointFactory.createPoint(point.x, point.y)
        // The action meters both focus and exposure at the point and cancels itself after three
        // seconds.
        val action = FocusMeteringAction.Builder(meteringPoint, FocusMeteringAction.FLAG_AF or FocusMeteringAction.FLAG_AE).setAutoCancelDuration(3, TimeUnit.SECONDS).build()
        val result = cameraControl.startFocusAndMetering(action)
        result.addListener({
            // get() throws if the request failed or was cancelled, and the catch logs that instead
            // of letting the listener crash.
            try {
                Log.d("Focus", "success=${result.get().isFocusSuccessful}")
            } catch (e: Exception) {
                Log.e("Focus", "Focus failed", e)
            }
        }, ContextCompat.getMainExecutor(context))
    }
}
