/*
 * Holds eleven named int identifiers as public static, non-final fields of an abstract class with
 * no methods, with values rising in name order from 2131951907 to 2131952508.
 */
package app.res;

public abstract class StyleResources {
    public static int BottomDialogAnimation = 2131951907;
    public static int BottomDialogStyle = 2131951908;
    public static int ChargePageTheme = 2131951912;
    public static int CustomSeekBar = 2131951913;
    public static int LaunchTheme = 2131951919;
    public static int LoadingDialogStyle = 2131951920;
    public static int MaterialDialogTheme = 2131951941;
    public static int NormalTheme = 2131951962;
    public static int TabDefaultTextStyle = 2131952119;
    public static int VideoPlayerTheme = 2131952502;
    public static int WalletPageTheme = 2131952508;
}
