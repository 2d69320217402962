/*
 * Applies pinch zoom and drag pan from Compose transform gestures to shared zoom and pan state.
 * With no frozen bitmap, only the zoom ratio changes, bounded by the min and max zoom states.
 * While a frozen bitmap is present, zoom may go past the camera's maximum and never drops below
 * the zoom the frame was captured at. Pans then move a crop offset in bitmap pixels that is kept
 * inside the bitmap. Rotation is received but ignored.
 */
package com.welnolor.android.magnifica.ui

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TransformGestureHandler(private val frozenBitmapDelegate: MutableState<Bitmap?>, private val capturedZoomDelegate: MutableFloatState, private val maxZoomDelegate: MutableFloatState, private val zoomRatioDelegate: MutableFloatState, private val minZoomDelegate: MutableFloatState, private val frozenPanXDelegate: MutableFloatState, private val frozenPanYDelegate: MutableFloatState) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures { centroid, pan, zoom, rotation ->
            onTransformGesture(this, frozenBitmapDelegate, capturedZoomDelegate, maxZoomDelegate, zoomRatioDelegate, minZoomDelegate, frozenPanXDelegate, frozenPanYDelegate, centroid, pan, zoom, rotation)
        }
    }

    private fun onTransformGesture(scope: PointerInputScope, frozenBitmapDelegate: MutableState<Bitmap?>, capturedZoomDelegate: MutableFloatState, maxZoomDelegate: MutableFloatState, zoomRatioDelegate: MutableFloatState, minZoomDelegate: MutableFloatState, frozenPanXDelegate: MutableFloatState, frozenPanYDelegate: MutableFloatState, centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        val maxRelativeZoom: Float
        val frozenBitmap = frozenBitmapDelegate.value
        val capturedZoom = capturedZoomDelegate.floatValue
        val viewWidth = scope.size.width.toFloat()
        val viewHeight = scope.size.height.toFloat()
        if (frozenBitmap != null) {
            // A frozen frame may be zoomed beyond the camera's own maximum
            val capturedAspect = frozenBitmap.width.toFloat() / frozenBitmap.height.toFloat()
            val imgAspect = viewWidth / viewHeight
            // This is the bitmap width that matches the view's aspect at full bitmap height. For a
            // 4000x3000 bitmap in a 1080x2400 view, 1.33 > 0.45, so capturedBase = 1080*3000/2400
            // = 1350.
            val capturedBase = if (capturedAspect > imgAspect) (viewWidth * frozenBitmap.height) / viewHeight else frozenBitmap.width.toFloat()
            val extra = 3.0f
            val maxEffective = maxZoomDelegate.floatValue * extra
            // With capturedBase 1350, capturedZoom 2 and a view 1080 wide, frozenMax = 2.5; with a
            // max zoom of 10, maxEffective is 30, which wins.
            val frozenMax = (capturedBase * capturedZoom) / viewWidth
            maxRelativeZoom = maxOf(maxEffective, frozenMax)
        } else {
            maxRelativeZoom = maxZoomDelegate.floatValue
        }
        // The pinch factor scales the current ratio, so 2 times 1.5 gives 3, then it is clamped to
        // the allowed range.
        val newRatio = (zoomRatioDelegate.floatValue * zoom).coerceIn(minZoomDelegate.floatValue, maxRelativeZoom)
        val clampedRatio = if (frozenBitmap != null) newRatio.coerceAtLeast(capturedZoom) else newRatio
        zoomRatioDelegate.floatValue = clampedRatio
        if (frozenBitmap != null) {
            // The pan is re-clamped only on an actual drag, so zooming out alone leaves the old
            // offset until the next drag.
            if ((pan.x != 0.0f) || (pan.y != 0.0f)) {
                // Pan the frozen frame, keeping the visible area inside the bitmap
                val relZoom = (clampedRatio / capturedZoom).coerceAtLeast(1.0f)
                val baseWidth = frozenBitmap.width.toFloat()
                val baseHeight = frozenBitmap.height.toFloat()
                val srcAspect = baseWidth / baseHeight
                val dstAspect = viewWidth / viewHeight
                // The visible region is the view-aspect crop of the bitmap divided by relZoom. For
                // 4000x3000 in 1080x2400 at relZoom 2, this gives 675x1500 bitmap pixels.
                val (visibleWidth, visibleHeight) = if (srcAspect > dstAspect) {
                    Pair(((baseHeight * viewWidth) / viewHeight) / relZoom, baseHeight / relZoom)
                } else {
                    Pair(baseWidth / relZoom, ((baseWidth * viewHeight) / viewWidth) / relZoom)
                }
                // The crop can move half the leftover each way from centre: (4000-675)/2 = 1662.5
                // in x and (3000-1500)/2 = 750 in y.
                val maxPanX = (baseWidth - visibleWidth) / 2.0f
                val maxPanY = (baseHeight - visibleHeight) / 2.0f
                val panMaxX = maxPanX.coerceAtLeast(0.0f)
                val panMaxY = maxPanY.coerceAtLeast(0.0f)
                // Screen drag is scaled to bitmap pixels and subtracted so the image follows the
                // finger; a 100 px drag moves 100*675/1080 = 62.5 bitmap pixels.
                val newPanX = (frozenPanXDelegate.floatValue - ((pan.x * visibleWidth) / viewWidth)).coerceIn(-panMaxX, panMaxX)
                frozenPanXDelegate.floatValue = newPanX
                val newPanY = (frozenPanYDelegate.floatValue - ((pan.y * visibleHeight) / viewHeight)).coerceIn(-panMaxY, panMaxY)
                frozenPanYDelegate.floatValue = newPanY
                // At about 1x relative zoom the whole frame fits, so the pan is reset to centre;
                // 1.01 allows for float error.
                if (relZoom <= 1.01f) {
                    frozenPanXDelegate.floatValue = 0.0f
                    frozenPanYDelegate.floatValue = 0.0f
                }
            }
        }
    }
}
