package com.example.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.example.R

/**
 * Noto Sans Limbu, so Sirijanga text draws as glyphs rather than boxes on devices without a Limbu
 * system font.
 */
val limbuFontFamily = FontFamily(Font(R.font.noto_sans_limbu))
