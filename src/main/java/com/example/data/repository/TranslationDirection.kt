/*
 * The two translation directions; translate picks its prompt instruction from these.
 */
package com.example.data.repository

enum class TranslationDirection {
    NEPALI_TO_LIMBU,
    LIMBU_TO_NEPALI
}
