package com.welnolor.android.magnifica.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.welnolor.android.magnifica.extensions.findActivity
import java.util.concurrent.Executors

/**
 * Binds the three use cases to the activity for the camera facing [lensFacing], after unbinding
 * whatever was bound, and hands on what the screen drives. The provider is obtained once and
 * kept in [cameraProviderDelegate].
 */
fun rebindCameraProvider(cameraProviderDelegate: MutableState<ProcessCameraProvider?>, lensFacing: Int, localContext: Context, previewUseCase: Preview, analysisUseCase: ImageAnalysis, captureUseCase: ImageCapture, onCameraControl: (CameraControl) -> Unit, onCaptureReady: (ImageCapture) -> Unit, onZoomRatioRange: (Float, Float) -> Unit, onThumbnail: (ImageBitmap?) -> Unit) {
    val mainExecutor = ContextCompat.getMainExecutor(localContext)
    val bind = { cameraProvider: ProcessCameraProvider ->
        cameraProvider.unbindAll()
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        val camera = cameraProvider.bindToLifecycle(localContext.findActivity() as LifecycleOwner, selector, previewUseCase, analysisUseCase, captureUseCase)
        onCameraControl(camera.cameraControl)
        onCaptureReady(captureUseCase)
        val zoomState = camera.cameraInfo.zoomState.value
        if (zoomState != null) {
            onZoomRatioRange(zoomState.minZoomRatio, zoomState.maxZoomRatio)
        }
        Log.d("Camera", "bound " + (if (lensFacing == CameraSelector.LENS_FACING_BACK) "back" else "front") + " camera, zoom range ${zoomState?.minZoomRatio}..${zoomState?.maxZoomRatio}")
        onThumbnail(null)
        analysisUseCase.setAnalyzer(analysisExecutor) { image -> onThumbnail(uprightBitmap(image).asImageBitmap()) }
    }
    val cameraProvider = cameraProviderDelegate.value
    if (cameraProvider != null) {
        bind(cameraProvider)
    } else {
        val future = ProcessCameraProvider.getInstance(localContext)
        future.addListener({
            cameraProviderDelegate.value = future.get()
            bind(future.get())
        }, mainExecutor)
    }
}

// Each frame is turned into a bitmap here, off the main thread.
private val analysisExecutor = Executors.newSingleThreadExecutor()

/** The image turned upright by its rotation; the image is closed. */
fun uprightBitmap(image: ImageProxy): Bitmap {
    val bitmap = image.toBitmap()
    val matrix = Matrix().apply { postRotate(image.imageInfo.rotationDegrees.toFloat()) }
    image.close()
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
