// Stand-in for Firebase App Check's reCAPTCHA provider factory (see FirebaseAppCheck.kt): it keeps
// the site key it was made with and attests nothing.
package com.google.firebase.appcheck.recaptcha

import com.google.firebase.appcheck.AppCheckProviderFactory

class RecaptchaAppCheckProviderFactory private constructor(val siteKey: String) : AppCheckProviderFactory {
    companion object {
        @JvmStatic
        fun getInstance(siteKey: String): RecaptchaAppCheckProviderFactory = RecaptchaAppCheckProviderFactory(siteKey)
    }
}
