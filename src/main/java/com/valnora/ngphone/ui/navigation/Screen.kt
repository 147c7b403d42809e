package com.valnora.ngphone.ui.navigation

/**
 * NavHost routes that are reached by name.
 */
sealed class Screen(val route: String) {
    /**
     * Each route string must match the one registered in the NavHost.
     */
    object Settings : Screen("settings")
    object About : Screen("about")
    object Favorites : Screen("favorites")
}
