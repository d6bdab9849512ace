/*
 * Renders a profile screen in Compose: a cropped background image with a scrolling column of
 * header, VIP card and action list, all fed from a ProfilePlugin's state. ProfilePage builds the
 * plugin once, passing it an activity-result launcher, then publishes the plugin and its state
 * through top-level lateinit properties. BodyColumn and handleResult read those properties, so
 * ProfilePage must compose before either runs. Locale tags from the state are turned into readable
 * language names by formatLanguageName.
 */
package app.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.MipmapRes
import app.brarazo.ProfileActions
import app.brarazo.ProfileHeader
import app.brarazo.ProfileVipCard
import com.eldetor.sv.newimage.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import java.util.Locale
import androidx.navigation.NavController

/**
 * Reassigned on every composition of ProfilePage; handleResult reaches the plugin only through
 * this property.
 */
lateinit var logicProfile: ProfilePlugin;
/**
 * BodyColumn reads this without an isInitialized check, so composing it before ProfilePage throws
 * UninitializedPropertyAccessException.
 */
lateinit var stateProfile: ProfileState;

@Composable
fun ProfilePage(
    content: MutableMap<String, Any?>? = null,
    myContext: Context? = null,
    flutterBinary: BinaryMessenger? = null,
    navController: NavController? = null,
    activity: MainActivity? = null
) {
    // An explicitly passed context takes precedence over the composition's own.
    val context = myContext ?: LocalContext.current

    val request =
        rememberLauncherForActivityResult<Intent, ActivityResult>(
            contract = ActivityResultContracts.StartActivityForResult()
        ) {
            handleResult(it)
        }
    // remember has no keys, so later changes to content, context or flutterBinary do not rebuild
    // the plugin.
    val plugin = remember {
        ProfilePlugin(content, context, flutterBinary, request)
    }
    // Captured once alongside the plugin, so it stays tied to the first plugin instance.
    val state = remember { plugin.state }

    logicProfile = plugin;
    stateProfile = state;

    Scaffold(
        modifier = Modifier.fillMaxSize(),
    ) { paddingValues ->
        println(paddingValues)
        Box(
            modifier = Modifier,
            contentAlignment = androidx.compose.ui.Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = MipmapRes.home_bg),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
            // Only the Scaffold's top inset is applied; other sides of paddingValues are ignored.
            Box(
                modifier = Modifier.padding(top = paddingValues.calculateTopPadding())
            ) {
                BodyColumn(navController, activity)
            }
        }
    }
}

@Composable
fun BodyColumn(navController: NavController?, activity: MainActivity?) {
    val langState = stateProfile.getLanguage();
    // A null language yields an empty string; for example, "de_DE" becomes "Deutsch".
    var languageOrigin = langState.value?.let { formatLanguageName(it) } ?: "";

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState())
            .padding(horizontal = 15.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.Start,
    ) {

        println(languageOrigin);
        println(langState);

        ProfileHeader()
        Spacer(modifier = Modifier.height(16.dp))
        // getLanguage is called again here rather than reusing langState.
        ProfileVipCard(navController, stateProfile.getLanguage(), stateProfile.getUserDetail())
        Spacer(modifier = Modifier.height(20.dp))
        ProfileActions.actionList(stateProfile.getLanguage(), stateProfile.getWalletInfo(), activity)
    }
}

// Refreshes the profile when the launched activity returns without RESULT_OK.
fun handleResult(result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
        val nameKey = result.data?.getStringExtra("key")
    } else {
        // Guards against a result arriving when ProfilePage has not yet assigned logicProfile,
        // which would otherwise throw.
        if (::logicProfile.isInitialized) {
            logicProfile.refreshAll();

        }
    }
}


// Turns a locale tag such as "en_US" or "en-US" into its capitalized native language name.
fun formatLanguageName(language: String): String {
    var languageOrigin = language;
    // Underscore wins when both delimiters appear; a tag with neither, such as "en", is returned
    // unchanged.
    var delimiter = if (language.contains("_")) "_" else if (language.contains("-")) "-" else null;
    if (delimiter == null) {
        return languageOrigin;
    }

    val languageSplit = language.split(delimiter);

    if (languageSplit.size >= 2) {
        // Only the first two parts are used, so for "zh_Hans_CN" the second part "Hans" is passed
        // as the country.
        val locale = Locale(languageSplit[0], languageSplit[1])
        // The name is given in the language itself, e.g. "fr_FR" gives "français".
        languageOrigin = locale.getDisplayLanguage(locale)

        // An empty language part, as in "_US", gives an empty display name, which is returned as
        // is.
        if (languageOrigin.isNotEmpty()) {
            val firstChar = languageOrigin[0]
            // Title-casing uses the tag's own locale, turning "français" into "Français".
            val capitalized = if (firstChar.isLowerCase()) {
                firstChar.titlecase(locale)
            } else {
                firstChar.toString()
            }
            languageOrigin = capitalized + languageOrigin.substring(1)
        }
    }

    return languageOrigin;

}
