/*
 * One navigation tab: its route, label resource, selected and unselected icons, and test tag.
 */
package com.example

import androidx.compose.ui.graphics.vector.ImageVector

data class NavDestinationItem(
    val route: String,
    val labelRes: Int,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val testTag: String
)
