package com.welnolor.android.magnifica

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf

/** Holds the frame shown while the magnifier is frozen. */
class FrozenFrameStore {
    val frozenBitmap = mutableStateOf<Bitmap?>(null)

    fun clear() {
        frozenBitmap.value = null
    }
}
