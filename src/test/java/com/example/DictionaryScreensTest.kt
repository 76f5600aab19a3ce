/*
 * Exercises the dictionary and favourites screens through their test tags: search, the direction
 * and part-of-speech filters, the detail dialog, starring, and the navigation rail of a wide
 * window. Each test starts from launchSeeded. After any action that queries the database, it waits
 * for a tag to appear or vanish before asserting, since results arrive after a round trip.
 */
package com.example

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Jobs 3, 4, 5 and 8, clicked and typed through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DictionaryScreensTest : AppTest() {
    private fun search(query: String) = compose.onNodeWithTag("dictionary_search").performTextReplacement(query)

    @Test
    fun searchFindsEveryScriptAndNarrowsByDirectionAndPartOfSpeech() {
        launchSeeded()
        // One entry is found by its Limbu script, romanisation, Devanagari and English meaning,
        // the last in another case; waiting for entry 2 to vanish shows the list has narrowed
        // before entry 1 is checked.
        for (query in listOf("ᤀᤠᤔᤠ", "ama", "आमा", "Mother")) {
            search(query)
            waitGone("list_entry_2")
            compose.onNodeWithTag("list_entry_1").assertExists()
        }
        search("ama")
        // Romanised matching also takes words that contain the query, so tama and cama show
        // alongside ama.
        waitFor("list_entry_19") // tama, "to come"
        compose.onNodeWithTag("pos_VERB").performClick()
        waitGone("list_entry_1")
        compose.onNodeWithTag("list_entry_15").assertExists() // cama, "to eat"
        compose.onNodeWithTag("pos_ALL").performClick()
        // In the Nepali-to-Limbu direction the romanised query matches nothing, and the empty
        // message quotes the query.
        compose.onNodeWithTag("direction_NEPALI_TO_LIMBU").performClick()
        waitGone("list_entry_1")
        compose.onNodeWithText("No entries match “ama”").assertExists()
        compose.onNodeWithTag("direction_LIMBU_TO_NEPALI").performClick()
        waitFor("list_entry_1")
        // Under Limbu-to-Nepali the Devanagari query no longer finds entry 1, though it did before
        // any direction was picked.
        search("आमा")
        waitGone("list_entry_1")

        compose.onNodeWithTag("clear_search").performClick()
        waitFor("list_entry_2")
        compose.onNodeWithText("Word of the day").assertExists()
        compose.onNodeWithTag("dictionary_search").assertTextContains("Search", substring = true)
    }

    @Test
    fun tappingAnEntryOpensItsDetailsUntilClosed() {
        launchSeeded()
        compose.onNodeWithTag("list_entry_3").performClick()
        waitFor("detail_close")
        for (text in listOf("ᤛᤧᤘᤠᤖᤥ", "sewaro", "सेवारो", "greeting, salutation", "नमस्कार")) {
            compose.onNode(hasText(text) and hasAnyAncestor(hasTestTag("word_detail"))).assertExists()
        }
        // The detail is a dialog with its own window, so the screenshot is drawn from that
        // window's decor view, not the compose root.
        screenshot("detail", ShadowDialog.getLatestDialog().window!!.decorView)
        compose.onNodeWithTag("detail_close").performClick()
        waitGone("detail_close")
    }

    @Test
    fun starredEntriesShowInFavouritesNarrowedByTheirSearch() {
        launchSeeded()
        compose.onNodeWithTag("list_star_1").performClick()
        compose.onNodeWithTag("list_star_2").performClick()
        eventually { compose.onNodeWithTag("list_star_2").assertIsOn() }
        compose.onNodeWithTag("nav_favorites").performClick()
        waitFor("fav_entry_2")
        // The favourites search ignores case: MOTHER keeps entry 1 and drops entry 2.
        compose.onNodeWithTag("favorites_search").performTextReplacement("MOTHER")
        waitGone("fav_entry_2")
        compose.onNodeWithTag("fav_entry_1").assertExists()
        compose.onNodeWithTag("favorites_search").performTextReplacement("बुबा")
        waitFor("fav_entry_2")
        compose.onNodeWithTag("favorites_search").performTextReplacement("zzz")
        waitGone("fav_entry_2")
        compose.onNodeWithText("No favourites match “zzz”").assertExists()

        compose.onNodeWithTag("favorites_search").performTextReplacement("")
        compose.onNodeWithTag("fav_entry_1").performClick()
        waitFor("detail_star")
        compose.onNodeWithTag("detail_star").assertIsOn().performClick()
        eventually { compose.onNodeWithTag("detail_star").assertIsOff() }
        compose.onNodeWithTag("detail_close").performClick()
        // Unstarring in the detail takes entry 1 out of favourites once the dialog closes; back in
        // the dictionary only star 2 stays on.
        waitGone("fav_entry_1")
        // The dictionary list is not composed while favourites shows, so its star tags are absent.
        compose.onNodeWithTag("list_star_2").assertDoesNotExist()
        compose.onNodeWithTag("nav_dictionary").performClick()
        eventually { compose.onNodeWithTag("list_star_1").assertIsOff() }
        compose.onNodeWithTag("list_star_2").assertIsOn()
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun wideWindowsNavigateWithARail() {
        launchSeeded()
        // The favourites item must end within 200dp of the left edge, which is where a side rail
        // places it.
        val item = compose.onNodeWithTag("nav_favorites").fetchSemanticsNode().boundsInRoot
        assertTrue("rail item at $item", item.right < with(compose.density) { 200.dp.toPx() })
        compose.onNodeWithTag("nav_favorites").performClick()
        waitFor("favorites_search")
        compose.onNodeWithText("No favourites yet. Tap a star to add one.").assertExists()
    }
}
