/*
 * Runs when the lens facing changes and passes every argument unchanged to rebindCameraProvider,
 * which does the binding work. The provider is read from shared state. The callbacks receive a
 * CameraControl, the ImageCapture, two floats for the zoom ratio range, and an ImageBitmap that
 * may be null.
 */
package com.welnolor.android.magnifica.ui

import android.content.Context
import androidx.camera.core.CameraControl
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

fun rebindCameraOnLensChange(cameraProviderDelegate: MutableState<ProcessCameraProvider?>, lensFacing: Int, localContext: Context, previewUseCase: Preview, analysisUseCase: ImageAnalysis, captureUseCase: ImageCapture, onCameraControl: (CameraControl) -> Unit, onCaptureReady: (ImageCapture) -> Unit, onZoomRatioRange: (Float, Float) -> Unit, onThumbnail: (ImageBitmap?) -> Unit) {
    rebindCameraProvider(
        cameraProviderDelegate,
        lensFacing,
        localContext,
        previewUseCase,
        analysisUseCase,
        captureUseCase,
        onCameraControl,
        onCaptureReady,
        onZoomRatioRange,
        onThumbnail
    )
}
