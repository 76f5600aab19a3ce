/*
 * Launches MainActivity on a fresh install and checks which App Check factory it installs and that
 * the seeded dictionary is listed. Given a debug token as an intent extra, a debug build must
 * install the debug factory and store that token, while other builds install a reCAPTCHA factory
 * holding the site-key string resource. The second test runs only in debug builds and shows that,
 * without the extra, the same debug factory is installed but nothing is stored.
 */
package com.example

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory
import com.google.firebase.appcheck.recaptcha.RecaptchaAppCheckProviderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assume
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 1: the start. Also the README's start command: it writes target/screens/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {
    @Test
    fun startConfiguresAppCheckAndShowsTheSeededDictionary() {
        launchSeeded(Intent(context, MainActivity::class.java).putExtra("FIREBASE_APPCHECK_DEBUG_TOKEN", "token-123"))

        val factory = FirebaseAppCheck.getInstance().installedFactory
        if (BuildConfig.DEBUG) {
            assertSame(DebugAppCheckProviderFactory.getInstance(), factory)
            assertEquals("token-123", storedDebugSecret())
        } else {
            assertEquals(context.getString(R.string.recaptcha_site_key), (factory as RecaptchaAppCheckProviderFactory).siteKey)
        }
        compose.onNodeWithText("23 words offline").assertExists()
        compose.onNodeWithText("ama · आमा · n.").assertExists()
        screenshot("start")
    }

    @Test
    fun aDebugStartWithoutATokenStoresNoneButStillInstallsTheDebugProvider() {
        Assume.assumeTrue(BuildConfig.DEBUG)
        launch()
        assertSame(DebugAppCheckProviderFactory.getInstance(), FirebaseAppCheck.getInstance().installedFactory)
        assertNull(storedDebugSecret())
    }

    /**
     * Reads the debug secret from the preferences file named with the default app's persistence
     * key, giving null when that key was never written.
     */
    private fun storedDebugSecret() = context.getSharedPreferences(
        "com.google.firebase.appcheck.debug.store." + FirebaseApp.getInstance().persistenceKey,
        Context.MODE_PRIVATE
    ).getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null)
}
