/*
 * Covers voice search through Robolectric's speech recognizer shadow: a heard word becoming the
 * query, the toasts shown when no recognition service exists or the microphone is refused, retry
 * and language switching after an error, and cancelling. Tests register a recognition service and
 * grant RECORD_AUDIO as they need. They then tap the mic and feed results or errors to the newest
 * recognizer shadow.
 */
package com.example

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

/** Job 7: searching by voice through the device's recogniser (Robolectric's shadow). */
@RunWith(RobolectricTestRunner::class)
class VoiceSearchTest : AppTest() {
    /**
     * Follows the newest recognizer, so after a retry or a second tap it is a different object
     * from one saved earlier.
     */
    private val recognizer get() = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())

    /**
     * Resolving the recognition service intent to a package makes a recognizer available; without
     * it the mic only shows a toast, as the second test checks.
     */
    private fun installRecognizer() = shadowOf(context.packageManager).addResolveInfoForIntent(
        Intent(RecognitionService.SERVICE_INTERFACE),
        ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "org.example.speech"; name = "Recognizer" } }
    )

    private fun heard(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }

    /**
     * Granting through the Application shadow lets the first tap go straight to listening.
     */
    private fun grantMicrophone() = shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)

    @Test
    fun aSpokenNepaliWordBecomesTheQuery() {
        installRecognizer()
        grantMicrophone()
        launchSeeded()
        compose.onNodeWithTag("voice_search").performClick()
        compose.onNodeWithText("Listening…").assertExists()
        // Nepali is the default recognition language, sent as ne-NP.
        assertEquals("ne-NP", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        // The result fills the search field and closes the dialog, and the list then narrows to
        // entry 1.
        recognizer.triggerOnResults(heard("आमा"))
        waitGone("voice_dialog")
        compose.onNodeWithTag("dictionary_search").assertTextEquals("आमा", includeEditableText = true)
        waitGone("list_entry_2")
        compose.onNodeWithTag("list_entry_1").assertExists()
    }

    @Test
    fun withoutARecognizerOrThePermissionTheMicOnlyExplains() {
        val scenario = launchSeeded()
        compose.onNodeWithTag("voice_search").performClick()
        // With no recognition service installed, the tap shows only the unavailable toast.
        assertEquals(context.getString(R.string.voice_unavailable), ShadowToast.getTextOfLatestToast())

        installRecognizer()
        compose.onNodeWithTag("voice_search").performClick()
        // The request Robolectric recorded is answered as denied through the activity's result
        // callback, which leads to the rationale toast and no dialog.
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        compose.waitForIdle()
        assertEquals(context.getString(R.string.voice_permission_rationale), ShadowToast.getTextOfLatestToast())
        compose.onNodeWithTag("voice_dialog").assertDoesNotExist()
    }

    @Test
    fun anErrorOffersRetryAndTheLanguageSwitchListensAgain() {
        installRecognizer()
        grantMicrophone()
        launchSeeded()
        compose.onNodeWithTag("voice_search").performClick()
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        compose.onNodeWithText(context.getString(R.string.voice_error_no_match)).assertExists()

        // Kept before retry, which must destroy it and start a new recognizer.
        val failed = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        compose.onNodeWithTag("voice_retry").performClick()
        compose.onNodeWithText("Listening…").assertExists()
        assertEquals(true, shadowOf(failed).isDestroyed)

        // Picking English starts listening again, now with en-US.
        compose.onNodeWithTag("voice_lang_ENGLISH").performClick()
        assertEquals("en-US", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        compose.onNodeWithText("Listening…").assertExists()
    }

    @Test
    fun cancelEndsTheSessionAndItsLateCallbacksAreIgnored() {
        installRecognizer()
        grantMicrophone()
        launchSeeded()
        compose.onNodeWithTag("voice_search").performClick()
        // Saved before cancelling, because the getter would follow any later recognizer.
        val cancelled = recognizer
        compose.onNodeWithText(context.getString(R.string.voice_cancel)).performClick()
        waitGone("voice_dialog")
        assertEquals(true, cancelled.isDestroyed)

        // Callbacks from the destroyed recognizer change nothing: no dialog returns, the field
        // stays without salt and entry 1 is still listed.
        cancelled.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        cancelled.triggerOnResults(heard("salt"))
        compose.waitForIdle()
        compose.onNodeWithTag("voice_dialog").assertDoesNotExist()
        compose.onNodeWithTag("dictionary_search").assert(!hasText("salt"))
        compose.onNodeWithTag("list_entry_1").assertExists()

        // A fresh session still works, and salt then narrows the list to entry 11.
        compose.onNodeWithTag("voice_search").performClick()
        recognizer.triggerOnResults(heard("salt"))
        waitGone("list_entry_1")
        compose.onNodeWithTag("dictionary_search").assertTextEquals("salt", includeEditableText = true)
        compose.onNodeWithTag("list_entry_11").assertExists()
    }
}
