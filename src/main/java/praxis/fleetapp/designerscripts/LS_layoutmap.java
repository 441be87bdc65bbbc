/*
 * Lays out only the map screen's bottom area. It resizes pnldown in proportion to the screen size,
 * then divides it into three side-by-side buttons, and leaves every other view as designed.
 * pnldown must be sized before the buttons, since their height is read from its new height.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layoutmap{
       public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);

// screen size relative to a 320x480 reference, used to grow the bottom panel
String frmSizeFactor = BA.NumberToString((((1.0 * width) + (1.0 * height))/(320.0*scale+480.0*scale))-1);
double defaultprcnt = Double.parseDouble("0.2");
// On a 480x800 screen at scale 1.5 the factor is 1280/1200 - 1, about 0.067, so percentage is
// about 1.013 and pnldown grows by roughly 1.3 percent.
String percentage = BA.NumberToString(Double.parseDouble(frmSizeFactor)*defaultprcnt + 1);
 views.get("pnldown").vw.setLeft((int)(0));
 views.get("pnldown").vw.setWidth((int)((1.0 * width)-(0)));
 // This reads the designed height before the next step replaces it. With height 800, a 90-high
 // pnldown and about 1.013, top truncates to 708 and height to 91, so the panel ends at 799.
 views.get("pnldown").vw.setTop((int)((1.0 * height)-views.get("pnldown").vw.getHeight()*(Double.parseDouble(percentage))));
 views.get("pnldown").vw.setHeight((int)(
	(1.0 * height)-(((1.0 * height)-views.get("pnldown").vw.getHeight()*(Double.parseDouble(percentage))))
));

// three buttons side by side, each a third of the width
String buttonSlot = BA.NumberToString(((1.0 * width))*(0.33));
String buttonMargin = BA.NumberToString(6.0*scale);
String buttonGap = "5";
 // Each button is buttonSlot - 7 wide. At width 720 the lefts are 5, 242 and 480, each 230 wide.
 views.get("btnmap1").vw.setLeft((int)(0+Double.parseDouble(buttonGap)));
 views.get("btnmap1").vw.setWidth((int)(Double.parseDouble(buttonSlot)-2-(0+Double.parseDouble(buttonGap))));
 views.get("btnmap1").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 // With scale 1.5 the margin is 9, so a 91-high pnldown gives buttons 73 high starting 9 down.
 views.get("btnmap1").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));

 views.get("btnmap2").vw.setLeft((int)(Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap)));
 views.get("btnmap2").vw.setWidth((int)(2*Double.parseDouble(buttonSlot)-2-(Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap))));
 views.get("btnmap2").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 views.get("btnmap2").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));

 views.get("btnmap3").vw.setLeft((int)(2*Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap)));
 views.get("btnmap3").vw.setWidth((int)(3*Double.parseDouble(buttonSlot)-2-(2*Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap))));
 views.get("btnmap3").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 views.get("btnmap3").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));
}

}
