// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), which no registry here
// serves. App Check is an attestation service and is not rebuilt: this keeps the provider factory
// installed last for each Firebase app, and attests nothing.
package com.google.firebase.appcheck

import com.google.firebase.FirebaseApp

/** What installAppCheckProviderFactory takes: the debug or the reCAPTCHA factory. */
interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {
    /** The factory installed last, or null before any. */
    var installedFactory: AppCheckProviderFactory? = null
        private set

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        installedFactory = factory
    }

    companion object {
        private val instances = mutableMapOf<String, FirebaseAppCheck>()

        /** The default app's instance; like the real one, it throws when there is no default app. */
        @JvmStatic
        fun getInstance(): FirebaseAppCheck = synchronized(instances) {
            instances.getOrPut(FirebaseApp.getInstance().name) { FirebaseAppCheck() }
        }
    }
}
