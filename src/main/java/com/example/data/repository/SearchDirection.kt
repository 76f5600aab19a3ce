/*
 * Search directions: AUTO plus the two explicit language directions.
 */
package com.example.data.repository

enum class SearchDirection {
    AUTO,
    NEPALI_TO_LIMBU,
    LIMBU_TO_NEPALI
}
