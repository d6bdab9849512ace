/*
 * Maps each bottom-bar tab to its navigation route and three resource ids. Label and icons are
 * resolved only through @Composable getters, so they can be read only during composition, never
 * from plain code such as a ViewModel.
 */
package com.eldetor.sv.newimage.models.local

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.res.MipmapRes
import app.res.StringResources

/**
 * The tabs of page.MainPage's bottom bar, in bar order; Home is first and is the start route.
 */
enum class Destination(
    val route: String,
    private val labelRes: Int,
    private val selectedIconRes: Int,
    private val unselectedIconRes: Int
) {
    /**
     * The route string is what the navigation graph matches on. Changing it here without changing
     * the graph breaks that tab.
     */
    Home("home", StringResources.home, MipmapRes.ic_main_home_selected, MipmapRes.ic_main_home_unselected),
    ForYou("for_you", StringResources.forYou, MipmapRes.ic_main_for_you_selected, MipmapRes.ic_main_for_you_unselected),
    MyList("my_list", StringResources.my_list, MipmapRes.ic_main_my_list_selected, MipmapRes.ic_main_my_list_unselected);

    /**
     * Looks the string up on every read; nothing is cached in the enum.
     */
    val label: String
        @Composable get() = stringResource(labelRes)

    /**
     * Declared nullable but always returns the label, so it is never null.
     */
    val contentDescription: String?
        @Composable get() = label

    /**
     * Each read builds a painter from the id; the caller decides which of the two icons to show.
     */
    val selectedIcon: Painter
        @Composable get() = painterResource(selectedIconRes)

    val unselectedIcon: Painter
        @Composable get() = painterResource(unselectedIconRes)
}
