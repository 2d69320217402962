/*
 * On disposal, detaches the observer from the activity's lifecycle. The activity is cast to
 * LifecycleOwner, so it must be non-null and implement that interface, or the cast throws.
 */
package com.welnolor.android.magnifica.ui

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverRemovalDisposableEffect(private val activity: Activity?, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        (activity as LifecycleOwner).lifecycle.removeObserver(observer)
    }
}
