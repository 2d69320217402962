/*
 * Shows a screen where each tap on a cookie image reveals the next fortune text in a dialog,
 * cycling through only the first "unlocked" positions of a per-install shuffled order. The
 * activity only hosts the composable and passes it a back callback. The composable builds the
 * shuffled index order once, stores it in preferences and then keeps only the current position in
 * Compose state, so the order stays the same across launches.
 */
package com.welnolor.android.common.cookies

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.edit
import androidx.core.text.HtmlCompat
import com.welnolor.android.common.R
import com.welnolor.android.common.extensions.appName
import com.welnolor.android.common.extensions.preferences
import java.security.SecureRandom

/**
 * Hosts the fortune cookie screen inside a MaterialTheme; the screen's back arrow calls finish().
 */
class FortuneCookiesActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                FortuneCookiesScreen(onBack = { finish() })
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FortuneCookiesScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val preferences = remember { context.preferences }

    // Random order of cookies
    val shuffledCookies =
        remember {
            // The order is generated only when no stored order exists. Later launches reuse the
            // stored string, so the same tap sequence returns the same fortunes; with three
            // cookies it might store "2,0,1".
            if (preferences.getString("pref_random_cookie_indices_id", null) == null) {
                val cookieIndices = FORTUNE_COOKIES.indices
                val randomCookieIndices = cookieIndices.shuffled(SecureRandom()).joinToString(",")
                preferences.edit {
                    putString("pref_random_cookie_indices_id", randomCookieIndices)
                }
            }
            // Both branches end by parsing the stored comma-separated string into ints. The edit
            // block applies its changes to the in-memory preferences at once, so the value written
            // just above is already readable here.
            preferences.getString("pref_random_cookie_indices_id", "")!!.split(",").map { it.toInt() }
    }

    // Caps how many shuffled positions a tap can reach, defaulting to 5 when the key is absent. It
    // is read once when the screen is first composed.
    val unlockedCookies = remember { preferences.getInt("pref_unlocked_cookies", 5) }
    // Starts at -1 so the first tap increments it to position 0.
    var cookie by remember { mutableIntStateOf(-1) }
    var showFortuneCookie by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.title_activity_fortune_cookies)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier =
                Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A TextView is used because the string resource is HTML, and LinkMovementMethod makes
            // its links respond to taps. The movement method is set once in the factory, while
            // update rebuilds the text with the app name filled in.
            AndroidView(
                factory = { ctx ->
                    TextView(ctx).apply {
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                },
                update = { view ->
                    val textString = view.context.getString(R.string.fortune_cookies_text, view.context.appName)
                    view.text = fromHtml(textString)
                },
            )

            Image(
                painter = painterResource(id = R.drawable.ic_fortune_cookie),
                contentDescription = stringResource(id = R.string.fortune_cookie_button_description),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The counter wraps at the unlocked limit: with unlockedCookies = 5, a
                            // tap at position 4 gives 5, which resets to 0. Each position is
                            // looked up through shuffledCookies, not used directly as a cookie
                            // index.
                            cookie++
                            if (cookie < 0 || cookie >= unlockedCookies) cookie = 0
                            showFortuneCookie = FORTUNE_COOKIES[shuffledCookies[cookie]]
                        },
            )
        }
    }

    // The dialog is shown while a fortune string is set; both dismissing it and pressing OK clear
    // the string, which hides it.
    if (showFortuneCookie != null) {
        AlertDialog(
            onDismissRequest = { showFortuneCookie = null },
            confirmButton = {
                TextButton(onClick = { showFortuneCookie = null }) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            },
            text = { Text(text = showFortuneCookie!!) },
        )
    }
}

/**
 * Legacy mode separates block-level HTML elements with blank lines.
 */
private fun fromHtml(source: String): Spanned = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)
