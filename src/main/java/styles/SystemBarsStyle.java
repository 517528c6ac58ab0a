package styles;

/**
 * Bar settings sent by SystemChrome. A null colour or flag, and an icon brightness of 0, leave
 * that setting unchanged; brightness 1 is light and 2 is dark.
 */
public class SystemBarsStyle {

    public Integer statusBarColor;
    /**
     * Primitive, so a setting the call leaves out reads as 0, not null.
     */
    public int statusBarIconBrightness;
    public Boolean systemStatusBarContrastEnforced;
    public Integer systemNavigationBarColor;
    public int systemNavigationBarIconBrightness;
    public Integer systemNavigationBarDividerColor;
    public Boolean systemNavigationBarContrastEnforced;
}
