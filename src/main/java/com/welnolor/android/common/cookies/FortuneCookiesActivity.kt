package com.welnolor.android.common.cookies

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme

class FortuneCookiesActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // The screen's back action ends this activity rather than navigating within the
                // composition.
                FortuneCookiesScreen(onNavigateBack = { finish() })
            }
        }
    }
}
