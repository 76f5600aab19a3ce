/*
 * Route name constants for the dictionary and favorites screens.
 */
package com.example.ui.state

// ═══════════════════════════════════════════════════════════
// ROUTES
// ═══════════════════════════════════════════════════════════
const val ROUTE_DICTIONARY = "dictionary"
const val ROUTE_FAVORITES = "favorites"
