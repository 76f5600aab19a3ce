package com.example

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.YakthungDatabase
import com.google.firebase.FirebaseApp
import com.google.firebase.ai.FirebaseAI
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Rule

/** A fresh install for each test: no database, no Firebase app, no model reply; MainActivity started by [launch]. */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun freshInstall() {
        YakthungDatabase::class.java.getDeclaredField("INSTANCE").apply {
            isAccessible = true
            (get(null) as YakthungDatabase?)?.close()
            set(null, null)
        }
        FirebaseApp.clearInstancesForTest()
        FirebaseAI.reply = null
    }

    @After
    fun closeApp() {
        scenario?.close()
    }

    fun launch(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent).also { scenario = it }

    /** Starts the app and waits until the seeded lexicon's entries are listed. */
    fun launchSeeded(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> =
        launch(intent).also { waitFor("list_entry_1") }

    fun waitFor(tag: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasTestTag(tag), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun waitGone(tag: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasTestTag(tag), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    /** Waits until [check] passes: a toggle or a search lands after a database round trip. */
    fun eventually(check: () -> Unit) = compose.waitUntil(10_000) { runCatching(check).isSuccess }

    /** Writes what the screen, or the window of [view] (a sheet has its own), shows to target/screens/<name>.png. */
    fun screenshot(name: String, view: View? = null) {
        compose.waitForIdle()
        val image = view?.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).apply { it.draw(Canvas(this)) } }
            ?: compose.onRoot().captureToImage().asAndroidBitmap()
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
