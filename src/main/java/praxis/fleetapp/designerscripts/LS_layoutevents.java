/*
 * Lays out the events screen from top to bottom: a full-width top bar, a bottom button panel that
 * grows with screen size, the list filling the gap between them, a location label covering the
 * list exactly, and three buttons in the bottom panel. Order matters, because the list reads
 * pnldown's top after it is set and the label reads the list's final bounds.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layoutevents{
       public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);

 views.get("pnltop").vw.setTop((int)(0));
 views.get("pnltop").vw.setWidth((int)((1.0 * width)));
 views.get("lblevent").vw.setLeft((int)(views.get("imgevent").vw.getWidth()+20.0));
 // This works out to pnltop's width minus twice the image width plus 20; with pnltop 720 and a
 // 100-wide image, the label starts at 120 and is 540 wide.
 views.get("lblevent").vw.setWidth((int)((views.get("pnltop").vw.getWidth())-(views.get("imgevent").vw.getWidth())+40.0-(views.get("imgevent").vw.getWidth()+20.0)));

// screen size relative to a 320x480 reference, used to grow the bottom panel
String frmSizeFactor = BA.NumberToString((((1.0 * width) + (1.0 * height))/(320.0*scale+480.0*scale))-1);
double defaultprcnt = Double.parseDouble("0.2");
// At 720x1280 with scale 2 the factor is 2000/1600 - 1 = 0.25, so percentage is 1.05. At the
// 320x480 reference it is exactly 1, and smaller screens get less than 1. Each value goes to a
// string and back through parseDouble.
String percentage = BA.NumberToString(Double.parseDouble(frmSizeFactor)*defaultprcnt + 1);
 views.get("pnldown").vw.setLeft((int)(0));
 views.get("pnldown").vw.setWidth((int)((1.0 * width)-(0)));
 // Top is computed from the designed height before the height is replaced; swapping the two steps
 // would scale it twice. With height 1280, a 100-high pnldown and 1.05, top is 1175 and height
 // becomes 105, ending at the bottom edge.
 views.get("pnldown").vw.setTop((int)((1.0 * height)-views.get("pnldown").vw.getHeight()*(Double.parseDouble(percentage))));
 views.get("pnldown").vw.setHeight((int)(
	(1.0 * height)-(((1.0 * height)-views.get("pnldown").vw.getHeight()*(Double.parseDouble(percentage))))
));

 views.get("listviewevents").vw.setTop((int)(views.get("pnltop").vw.getTop()+views.get("pnltop").vw.getHeight()));
 // With pnltop ending at 80 and pnldown at 1175, the list is 1095 high.
 views.get("listviewevents").vw.setHeight((int)((views.get("pnldown").vw.getTop())-(views.get("pnltop").vw.getTop()+views.get("pnltop").vw.getHeight())));
 views.get("listviewevents").vw.setLeft((int)(0));
 views.get("listviewevents").vw.setWidth((int)((1.0 * width)-(0)));

 views.get("lbleventlocation").vw.setTop((int)(views.get("listviewevents").vw.getTop()));
 views.get("lbleventlocation").vw.setHeight((int)((views.get("listviewevents").vw.getTop()+views.get("listviewevents").vw.getHeight())-(views.get("listviewevents").vw.getTop())));
 views.get("lbleventlocation").vw.setLeft((int)(views.get("listviewevents").vw.getLeft()));
 views.get("lbleventlocation").vw.setWidth((int)((views.get("listviewevents").vw.getLeft()+views.get("listviewevents").vw.getWidth())-(views.get("listviewevents").vw.getLeft())));

// three buttons side by side, each a third of the width
String buttonSlot = BA.NumberToString(((1.0 * width))*(0.33));
String buttonMargin = BA.NumberToString(6.0*scale);
String buttonGap = "5";
 // Each button is buttonSlot - 7 wide. At width 720, buttonSlot 237.6 gives lefts 5, 242 and 480, each
 // 230 wide.
 views.get("btnevents1").vw.setLeft((int)(0+Double.parseDouble(buttonGap)));
 views.get("btnevents1").vw.setWidth((int)(Double.parseDouble(buttonSlot)-2-(0+Double.parseDouble(buttonGap))));
 views.get("btnevents1").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 // With scale 2 the margin is 12, so a 105-high pnldown gives 81-high buttons.
 views.get("btnevents1").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));

 views.get("btnevents2").vw.setLeft((int)(Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap)));
 views.get("btnevents2").vw.setWidth((int)(2*Double.parseDouble(buttonSlot)-2-(Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap))));
 views.get("btnevents2").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 views.get("btnevents2").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));

 views.get("btnevents3").vw.setLeft((int)(2*Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap)));
 views.get("btnevents3").vw.setWidth((int)(3*Double.parseDouble(buttonSlot)-2-(2*Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap))));
 views.get("btnevents3").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 views.get("btnevents3").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));
}

}
