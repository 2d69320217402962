package com.welnolor.android.magnifica

import android.content.ComponentName
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.camera.core.CameraControl
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.welnolor.android.magnifica.ui.FocusTapHandler
import com.welnolor.android.magnifica.ui.TorchModeCallback
import com.welnolor.android.magnifica.ui.TransformGestureHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules that zoom, pan, torch and focus rest on, in a 200x100 px view. */
@RunWith(RobolectricTestRunner::class)
class GestureRulesTest {
    private val rule = createComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(rule)

    // A 400x200 frame captured at 2x on a camera that zooms up to 4x.
    private val frozenBitmap = mutableStateOf<Bitmap?>(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888))
    private val capturedZoom = mutableFloatStateOf(2.0f)
    private val maxZoom = mutableFloatStateOf(4.0f)
    private val zoomRatio = mutableFloatStateOf(2.0f)
    private val panX = mutableFloatStateOf(0.0f)
    private val panY = mutableFloatStateOf(0.0f)

    private fun show(handler: PointerInputEventHandler) = rule.setContent { Box(Modifier.size(200.dp, 100.dp).pointerInput(Unit, handler)) }

    private fun transform(gesture: androidx.compose.ui.test.TouchInjectionScope.() -> Unit) {
        show(TransformGestureHandler(frozenBitmap, capturedZoom, maxZoom, zoomRatio, mutableFloatStateOf(1.0f), panX, panY))
        rule.onRoot().performTouchInput(gesture)
        rule.waitForIdle()
    }

    private fun spread(scope: androidx.compose.ui.test.TouchInjectionScope, from: Float, to: Float) = with(scope) {
        pinch(center - Offset(from, 0f), center - Offset(to, 0f), center + Offset(from, 0f), center + Offset(to, 0f))
    }

    @Test
    fun frozenZoomGoesPastTheCameraMaximumToThreeTimesIt() {
        transform { spread(this, 5f, 100f) }
        assertEquals(12.0f, zoomRatio.floatValue, 0.01f)
    }

    @Test
    fun liveZoomStopsAtTheCameraMaximum() {
        frozenBitmap.value = null
        transform { spread(this, 5f, 100f) }
        assertEquals(4.0f, zoomRatio.floatValue, 0.01f)
    }

    @Test
    fun frozenZoomNeverGoesBelowTheCapturedZoom() {
        transform { spread(this, 100f, 5f) }
        assertEquals(2.0f, zoomRatio.floatValue, 0.01f)
    }

    @Test
    fun panStaysInsideTheBitmap() {
        zoomRatio.floatValue = 4.0f
        transform { swipe(Offset(190f, 90f), Offset(10f, 10f)) }
        assertEquals(100.0f, panX.floatValue, 0.01f)
        assertEquals(50.0f, panY.floatValue, 0.01f)
    }

    @Test
    fun panSnapsBackToTheCentreNearOneTimes() {
        panX.floatValue = 30.0f
        transform { swipe(Offset(190f, 50f), Offset(10f, 50f)) }
        assertEquals(0.0f, panX.floatValue)
    }

    @Test
    fun torchCallbackFollowsOnlyTheBackCamera() {
        val torchEnabled = mutableStateOf(false)
        TorchModeCallback("0", torchEnabled).onTorchModeChanged("1", true)
        assertFalse(torchEnabled.value)
        TorchModeCallback("0", torchEnabled).onTorchModeChanged("0", true)
        assertTrue(torchEnabled.value)
    }

    @Test
    fun tapKeepsThePointWhenFocusCannotStart() {
        val focusPoint = mutableStateOf<Offset?>(null)
        show(FocusTapHandler(ApplicationProvider.getApplicationContext(), focusPoint, mutableStateOf<PreviewView?>(null), mutableStateOf<CameraControl?>(null)))
        rule.onRoot().performTouchInput { click(Offset(30f, 40f)) }
        rule.waitForIdle()
        assertEquals(Offset(30f, 40f), focusPoint.value)
    }
}
