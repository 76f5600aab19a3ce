package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so App Check is configured before any UI is composed.
        configureAppCheck(this, intent)
        enableEdgeToEdge()
        setContent {
            YakthungApp()
        }
    }
}
