package com.welnolor.android.magnifica

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManager
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.welnolor.android.stubs.StandInCameras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** The magnifier's jobs, through MainActivity with the stand-in cameras. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MagnifierTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: MainActivity

    private fun start(granted: Boolean = true): ActivityScenario<MainActivity> {
        StandInCameras.install(application)
        if (granted) shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        if (granted) awaitBound("back")
        return scenario
    }

    private fun awaitBound(lens: String, after: Int = 0) = rule.waitUntil(10_000) { bindings(lens) > after }

    private fun bindings(lens: String) = ShadowLog.getLogsForTag("Camera").count { it.msg.startsWith("bound $lens camera, zoom range 1.0..") }

    private fun camera(lensFacing: Int = CameraSelector.LENS_FACING_BACK): CameraInfo =
        ProcessCameraProvider.getInstance(application).get().availableCameraInfos.first { it.lensFacing == lensFacing }

    @Test
    fun opensWithTheBackCameraBindsAgainOnResumeAndCleansUpWhenLeft() {
        val scenario = start()
        assertTrue(ShadowLog.getLogsForTag("Camera").any { it.msg == "bound back camera, zoom range 1.0..8.0" })
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        val resumed = { scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED); bindings("back") }
        assertEquals(bindings("back") + 1, resumed())

        scenario.onActivity { it.setContentView(View(it)) }
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        assertEquals(bindings("back"), resumed())
    }

    @Test
    fun refusedPermissionSaysItIsRequired() {
        start(granted = false)
        rule.onNodeWithText("The camera permission is required to magnify.").assertExists()
    }

    @Test
    fun pinchZoomsTheCameraWithinItsRange() {
        start()
        rule.onRoot().performTouchInput { pinch(center - Offset(10f, 0f), center - Offset(200f, 0f), center + Offset(10f, 0f), center + Offset(200f, 0f)) }
        rule.waitForIdle()
        assertEquals(8.0f, camera().zoomState.value!!.zoomRatio)
    }

    @Test
    fun tapMarksTheFocusPoint() {
        start()
        rule.onRoot().performTouchInput { click(Offset(100f, 300f)) }
        rule.waitForIdle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        assertTrue(android.graphics.Color.red(bitmap.getPixel(124, 300)) > 200)
    }

    @Test
    fun freezeAndUnfreeze() {
        start()
        rule.onNodeWithText("Freeze").performClick()
        rule.onNodeWithText("Unfreeze").performClick()
        rule.onNodeWithText("Freeze").assertExists()
    }

    @Test
    fun torchTurnsOnAndOff() {
        start()
        rule.onNodeWithText("Torch on").performClick()
        rule.waitForIdle()
        assertEquals(1, camera().torchState.value)
        rule.onNodeWithText("Torch off").performClick()
        rule.waitForIdle()
        assertEquals(0, camera().torchState.value)
    }

    @Test
    fun switchCameraLightsTheScreenForTheFrontCamera() {
        start()
        rule.onNodeWithText("Switch camera").performClick()
        awaitBound("front")
        assertEquals(1.0f, activity.window.attributes.screenBrightness)
        val backBindings = bindings("back")
        rule.onNodeWithText("Switch camera").performClick()
        awaitBound("back", backBindings)
        assertEquals(-1.0f, activity.window.attributes.screenBrightness)
    }
}
