package page

import androidx.compose.runtime.Composable
import talroNo.ForYouVideoListView

/**
 * The For You tab of MainPage: the for-you video feed, hosted natively (no Flutter messenger).
 */
@Composable
fun ForYouPage() {
    ForYouVideoListView()
}
