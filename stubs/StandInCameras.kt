// Stand-in for the device's cameras, which can't be had under Robolectric: gives its
// ShadowCameraManager a back camera "0" (with torch, zoom 1x to 8x) and a front camera "1"
// (no torch, no zoom), with just the characteristics that CameraX reads to bind.
package com.welnolor.android.stubs

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Range
import android.util.Size
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * Registers two fixed cameras with Robolectric's camera manager shadow, each reporting only six
 * characteristics, with the same 640x480 and 320x240 sizes for every format, 90-degree orientation
 * and LIMITED level, whereas real devices report many more keys and varying values.
 */
object StandInCameras {
    fun install(context: Context) {
        val cameraManager = Shadow.extract<ShadowCameraManager>(context.getSystemService(CameraManager::class.java))
        cameraManager.addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK, 8.0f, true))
        cameraManager.addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT, 1.0f, false))
    }

    private fun characteristics(lensFacing: Int, maxZoom: Float, torch: Boolean): CameraCharacteristics {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        val streams = StreamConfigurationMapBuilder.newBuilder()
        // PRIVATE, YUV_420_888 and JPEG (0x21, its internal format) outputs.
        for (format in intArrayOf(0x22, 0x23, 0x21)) {
            streams.addOutputSize(format, Size(640, 480)).addOutputSize(format, Size(320, 240))
        }
        shadow.set(CameraCharacteristics.LENS_FACING, lensFacing)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build())
        shadow.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(1.0f, maxZoom))
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, torch)
        return characteristics
    }
}
