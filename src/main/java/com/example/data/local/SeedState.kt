/*
 * Models seeding as idle, in progress with a loaded count, ready with totals, or failed with a
 * message.
 */
package com.example.data.local

sealed interface SeedState {
    data object Idle : SeedState
    data class Seeding(val entriesLoaded: Int) : SeedState
    data class Ready(val totalEntries: Int, val totalVerbs: Int) : SeedState
    data class Error(val message: String) : SeedState
}
