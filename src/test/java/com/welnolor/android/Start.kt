package com.welnolor.android

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.welnolor.android.stubs.StandInCameras
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.FileOutputStream

/**
 * The README's start: runs the activity named by -Dactivity as the host starts it, with the
 * stand-in cameras and the camera permission granted (refused with -Dcamera=refused), saves what
 * it shows to target/<activity>.png and prints what the camera bound.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        StandInCameras.install(application)
        if (System.getProperty("camera") != "refused") shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(System.getProperty("activity")) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass).setup()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val view = controller.get().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = "target/" + activityClass.simpleName + ".png"
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ShadowLog.getLogsForTag("Camera").forEach { println(it.msg) }
        println("Saved " + file)
        controller.pause().stop().destroy()
    }
}
