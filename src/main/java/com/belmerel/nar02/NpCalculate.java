/*
 * Converts a base length and a divisor into a text size by dividing by the display's scaled
 * density and DataGlobal.textScale, and shrinks it on one specific small screen.
 */
package com.belmerel.nar02;

public class NpCalculate {
    public static int textSizeCalculate(int baseMode, int base, float div) {
        float baseFontSize = 12.0f;
        switch(baseMode) {
            case 0:
                // Mode 0 truncates to a whole number before the density step; any other mode
                // except 1 keeps the default of 12.
                baseFontSize = (int)((float)base / div);
                break;
            case 1:
                int sWidth = (int)DataGlobal.screenWidth;
                int sHeight = (int)DataGlobal.screenHeight;
                if(sWidth > sHeight) {
                    baseFontSize = (float)sHeight / div;
                } else {
                    baseFontSize = (float)sWidth / div;
                }
                break;
            default:
                break;
        }
        // Only a screen exactly 540 wide, under 870 high and with a scaled density of at most 1.5
        // gets a 0.65 factor.
        if(DataGlobal.screenWidth == 540.0f) {
            if(DataGlobal.screenHeight < 870.0f && DataGlobal.s_displayScaledDensity <= 1.5) {
                baseFontSize = baseFontSize * 0.65f;
            }
        }
        float scaledDpiSizeTemp = baseFontSize;
        // For example, base 720 with divisor 12 gives 60, and with scaled density 2.0 and
        // textScale 1.0 the result is 30.
        float scaledDpiSize = (scaledDpiSizeTemp / DataGlobal.s_displayScaledDensity) / DataGlobal.textScale;
        return (int)scaledDpiSize;
    }
}
