/*
 * Gathers the app's Compose colours, gradient colour lists and one font family in a single object
 * that screens read directly. Colours are written as 0xAARRGGBB, so the first byte is the opacity.
 * The last block adds further names that mostly point at values declared earlier, so one colour
 * can appear under several names.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.res.FontRes

object AppColors {
    val pureWhite = Color(0xFFFFFFFF)
    val white = Color(0xFFFFFFFF)
    val darkBackground = Color(0xFF1A1B20)
    val transparent = Color(0x00000000)
    val darkSurface = Color(0xFF242528)
    val onyx = Color(0xFF000000)
    val black = Color(0xFF000000)
    val brightRed = Color(0xFFFE3737)
    val slateGray = Color(0xFF404956)

    /**
     * These are pairs of offset and colour, the form Compose gradient brushes accept as colour
     * stops; the offsets rise from 0 to 1.
     */
    val progressStops = arrayOf(
        0f to Color(0xFF303137),
        1f to Color(0xFF3F4C57)
    )
    val accentRed = Color(0xFFFB3837)

    val sliderStops = arrayOf(
        0f to Color(0xFF2F0A0A),
        0.5f to Color(0xFF1B0606),
        1f to Color(0xFF150404)
    )

    /**
     * Plain colour arrays carry no offsets, so a brush built from them spreads the colours evenly.
     */
    val buttonGradient = arrayOf(
        Color(0xFF352C28),
        Color(0xFF231E22)
    )

    val bronzeGradient = arrayOf(
        Color(0xFF72532F),
        Color(0xFF47331C)
    )
    val redOrangeGradient = arrayOf(
        Color(0xFFFB3838),
        Color(0xFFFF724C)
    )

    val darkMaroon = Color(0xFF3A1817)
    /**
     * Alpha 0x6C is 108 of 255, which is white at about 42 percent opacity.
     */
    val translucentWhite = Color(0x6CFFFFFF)
    val cardBackground = Color(0xFF1A1B20)
    val onDark = Color(0xFFFFFFFF)
    val silver = Color(0xFFC4C4C5)
    val gray = Color(0xFF48484C)
    val darkGray = Color(0xFF2A2927)
    val charcoal = Color(0xFF393837)
    val surface = Color(0xFF25262B)
    val clear = Color.Transparent
    val halfWhite = Color(0x80FFFFFF)
    val panel = Color(0xFF25262B)
    val cream = Color(0xFFFFE6B8)
    val sand = Color(0xFFFFDDA8)
    val highlight = Color(0xFFFFE6B8)
    val wheat = Color(0xFFFFE5B1)
    /**
     * copy replaces the fully opaque alpha of the literal with 0.35.
     */
    val dim = Color(0xFFFFE8C6).copy(alpha = 0.35f)
    val amber = Color(0xFFFFBE6F)
    val onPrimary = Color(0xFFFFFFFF)
    val whiteAlpha80 = Color(0xCCFFFFFF)

    val red = Color.Red
    val blue = Color.Blue
    val green = Color.Green

    /**
     * Compose picks a file by the requested weight; the same ali_ph_h file serves both Bold and
     * ExtraBold, so those two weights render alike.
     */
    val fontFamily = FontFamily(
        Font(FontRes.ali_ph_regular, FontWeight.Normal),
        Font(FontRes.ali_ph_semi_bold, FontWeight.SemiBold),
        Font(FontRes.ali_ph_h, FontWeight.Bold),
        Font(FontRes.ali_ph_h, FontWeight.ExtraBold)
    )

    val dialogBackground = Color(0xFF1A1B20)
    val brown = Color(0xFF47331C)
    val translucentBrown = Color(0xD197723E)
    val bronzeGradientReversed = arrayOf(
        Color(0xFF47331C),
        Color(0xFF72532F)
    )
    val sheetBackground = Color(0xFF1A1B20)
    val whiteText = Color(0xFFFFFFFF)
    val textGray = Color(0xFF757679)
    val background = Color(0xFFFFFFFF)
    val navBackground = Color(0xFF1A1B20)
    val navSurface = Color(0xFF25262B)
    val border = Color(0xFF32343A)
    val goldGradient = arrayOf(
        Color(0xFFFEECCC),
        Color(0xFFFED080)
    )
    val darkBrown = Color(0xFF402200)
    val ripple = Color(0x03FFFFFF)
    val headerBackground = Color(0xFF1A1B20)
    val headerSurface = Color(0xFF25262B)

    /**
     * Unlike the other stop arrays, the first two stops here are partly transparent: 0xE5 is about
     * 90 percent and 0xF9 about 98 percent opacity.
     */
    val elevationStops = arrayOf(
        0f to Color(0xE52F0A0A),
        0.2f to Color(0xF920181A),
        0.5f to Color(0xFF1C1C1E),
        1f to Color(0xFF1A1B20)
    )

    val redGradient = arrayOf(
        Color(0xFFFF6767),
        Color(0xFFFF4747)
    )
    /**
     * This holds the same two colours as redOrangeGradient but is a separate array; creamGradient
     * and goldGradient likewise repeat each other.
     */
    val sunsetGradient = arrayOf(
        Color(0xFFFB3838),
        Color(0xFFFF724C)
    )
    val orangeGradient = arrayOf(
        Color(0xFFFF5B31),
        Color(0xFFFF974C)
    )
    val creamGradient = arrayOf(
        Color(0xFFFEECCC),
        Color(0xFFFED080)
    )

    val label = Color(0xFFFFE6B8)
    val badgeText = Color(0xFF402200)
    val title = Color(0xFFFFFFFF)
    val icon = Color(0xFF414246)
    val hint = Color(0xFF8B8C8E)
    val subtitle = Color(0xFFA7A8AA)
    val link = Color(0xFFFFE6B8)
    val overlay = Color(0xFF212020)

    val pinkGradient = arrayOf(
        Color(0xFFFF9DC5),
        Color(0xFFFF2E2E)
    )

    val alert = Color(0xFFF83D51)

    /**
     * This is a List rather than an Array, unlike the other gradients, and peachGradient below
     * shares it.
     */
    val promoGradient = listOf(
        Color(0xFFFFD597),
        Color(0xFFFFE8BC)
    )

    // Names the screens read; where a colour above is meant, they point at it.
    val Faint = Color(0x33000000)
    /**
     * An alias of an array shares the same instance, so writing into GradientOrange also changes
     * orangeGradient.
     */
    val GradientOrange = orangeGradient
    /**
     * Object properties initialise from top to bottom, so an alias must stay below the value it
     * copies, or it would read that value before it is set.
     */
    val accent = sheetBackground
    val accentBackground = surface
    val alertBackground = alert
    val brand = highlight
    val button = clear
    val buttonContainer = transparent
    val caption = panel
    val coinX03GradientColors = sunsetGradient
    /**
     * containerColor and overlayBackground are functions, so callers invoke them instead of
     * reading a property.
     */
    fun containerColor() = darkBackground
    val coral = Color(0xFFFF724C)
    val danger = accentRed
    val error = brightRed
    val gradientBlue = arrayOf(Color(0xFF5B8CFF), Color(0xFF3457D5))
    val gradientPink = pinkGradient
    val gradientRed = redGradient
    val ice = whiteText
    val mist = hint
    val muted = hint
    val olive = darkBrown
    val onSurface = subtitle
    /**
     * 0xB3 is 179 of 255, which is black at about 70 percent opacity.
     */
    fun overlayBackground() = Color(0xB3000000)
    val panelBackground = dialogBackground
    val peachGradient = promoGradient
    val primaryGreen = Color(0xFF34C759)
    val progressTrack = accentRed
    val rose = alert
    val scrim = hint
    val secondary = cream
    val shadow = white
    val snow = Color(0xFFF5F5F5)
    val steel = slateGray
    val topBarColor = darkBackground
    val topUpContainer = transparent
    val warning = surface
}
