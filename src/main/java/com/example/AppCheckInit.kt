/*
 * Sets up Firebase App Check at startup: it makes sure a default Firebase app exists, then
 * installs the debug provider in debug builds or the reCAPTCHA provider in other builds. In debug
 * builds, an optional token from the launching Intent is stored in shared preferences before the
 * debug factory is installed. Any exception from these steps is logged and not thrown, so startup
 * carries on without App Check.
 */
package com.example

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory
import com.google.firebase.appcheck.recaptcha.RecaptchaAppCheckProviderFactory

private const val TAG = "AppCheckInit"
private const val DEBUG_TOKEN_EXTRA = "FIREBASE_APPCHECK_DEBUG_TOKEN"
private const val RECAPTCHA_SITE_KEY_RES = "recaptcha_site_key"
private const val DEBUG_STORE_PREFIX = "com.google.firebase.appcheck.debug.store."
private const val DEBUG_SECRET_KEY = "com.google.firebase.appcheck.debug.DEBUG_SECRET"

fun configureAppCheck(context: Context, intent: Intent?) {
    try {
        // initializeApp runs only when no app exists yet, so a second call, for example when the
        // Activity is created again, skips initialization.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context)
        }

        if (BuildConfig.DEBUG) {
            val debugToken = intent?.getStringExtra(DEBUG_TOKEN_EXTRA)

            if (!debugToken.isNullOrEmpty()) {
                // Persist the token under the App Check debug store key for this Firebase app
                val firebaseApp = FirebaseApp.getInstance()
                // The preferences file name is the fixed prefix plus this app's persistence key,
                // so each Firebase app instance gets its own store.
                val persistenceKey = firebaseApp.persistenceKey
                val prefs = context.getSharedPreferences(
                    DEBUG_STORE_PREFIX + persistenceKey,
                    Context.MODE_PRIVATE
                )
                // commit() writes synchronously, so the token is saved before the factory is
                // installed below.
                prefs.edit().putString(DEBUG_SECRET_KEY, debugToken).commit()
                Log.d(TAG, "App Check debug secret configured successfully.")
            } else {
                Log.w(TAG, "No debug token found in Intent extra.")
            }

            // The debug factory is installed whether or not a token was supplied; a missing token
            // only produces the warning above.
            FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
                DebugAppCheckProviderFactory.getInstance()
            )
            Log.d(TAG, "DebugAppCheckProviderFactory installed.")
        } else {
            // Look up the site key resource by name
            val resId = context.resources.getIdentifier(RECAPTCHA_SITE_KEY_RES, "string", context.packageName)
            if (resId != 0) {
                val siteKey = context.getString(resId)
                if (siteKey.isNotBlank()) {
                    FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
                        RecaptchaAppCheckProviderFactory.getInstance(siteKey)
                    )
                    Log.d(TAG, "RecaptchaAppCheckProviderFactory installed.")
                } else {
                    Log.e(TAG, "recaptcha_site_key resource string is blank.")
                }
            } else {
                Log.e(TAG, "recaptcha_site_key string resource not found in package.")
            }
        }
    } catch (e: Exception) {
        // A failing step stops the sequence there, so no provider after that step is installed.
        Log.e(TAG, "Failed to initialize Firebase App Check", e)
    }
}
