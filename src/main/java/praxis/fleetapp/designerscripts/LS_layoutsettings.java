/*
 * Lays out the settings screen for the current screen size by writing bounds into named entries of
 * the views map. A bottom bar (pnldown) is scaled and pinned to the bottom, and panel1 fills all
 * the space above it. Three equal buttons sit in the bar, and panel2 is centred in panel1 after
 * panel1 has its final size.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layoutsettings {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
double diff = Double.parseDouble(BA.NumberToString((1d * width + 1d * height)/(320d * scale + 480d * scale) - 1d));
// diff is the same damped size ratio as the mobile layout, e.g. 1.12 for 480 x 800 at scale 1.
diff = diff * Double.parseDouble("0.2") + 1d;views.get("pnldown").vw.setLeft((int)((0d) + (0)));
views.get("pnldown").vw.setWidth((int)((0d) + (1d * width - 0)));
// The top must be computed from the design height before the next line replaces that height with
// diff * height. Otherwise the bar would not end at the screen's bottom edge.
views.get("pnldown").vw.setTop((int)((0d) + (1d * height - views.get("pnldown").vw.getHeight() * Double.parseDouble(BA.NumberToString(diff)))));
views.get("pnldown").vw.setHeight((int)((0d) + (1d * height - (1d * height - Double.parseDouble(BA.NumberToString(diff)) * views.get("pnldown").vw.getHeight()))));
views.get("panel1").vw.setTop((int)((0d) + (0)));
// This depends on pnldown being placed first, because panel1's bottom edge is pnldown's new top.
views.get("panel1").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getTop() - 0)));
views.get("panel1").vw.setLeft((int)((0d) + (0)));
views.get("panel1").vw.setWidth((int)((0d) + (1d * width - 0)));
// Each button fills one third of the width, inset 5 px on the left and 2 px on the right, so each
// is slot - 7 wide.
double buttonSlot = Double.parseDouble(BA.NumberToString(0.33d * width));
double buttonMargin = Double.parseDouble(BA.NumberToString(6d * scale));
views.get("btnset1").vw.setLeft((int)((0d) + (0 + Double.parseDouble("5"))));
views.get("btnset1").vw.setWidth((int)((0d) + (buttonSlot - 2 - ((0 + Double.parseDouble("5"))))));
views.get("btnset1").vw.setTop((int)((0d) + (buttonMargin)));
views.get("btnset1").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getHeight() - buttonMargin - buttonMargin)));
views.get("btnset2").vw.setLeft((int)((0d) + (buttonSlot + Double.parseDouble("5"))));
views.get("btnset2").vw.setWidth((int)((0d) + (2 * buttonSlot - 2 - ((buttonSlot + Double.parseDouble("5"))))));
views.get("btnset2").vw.setTop((int)((0d) + (buttonMargin)));
views.get("btnset2").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getHeight() - buttonMargin - buttonMargin)));
views.get("btnset3").vw.setLeft((int)((0d) + (2 * buttonSlot + Double.parseDouble("5"))));
views.get("btnset3").vw.setWidth((int)((0d) + (3 * buttonSlot - 2 - ((2 * buttonSlot + Double.parseDouble("5"))))));
views.get("btnset3").vw.setTop((int)((0d) + (buttonMargin)));
views.get("btnset3").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getHeight() - buttonMargin - buttonMargin)));
// This centres panel2 using panel1's size only, so the coordinates are relative to panel1. It has
// to run after panel1 is resized.
views.get("panel2").vw.setTop((int)((0d) + (views.get("panel1").vw.getHeight() / 2.0 - views.get("panel2").vw.getHeight() / 2.0)));
views.get("panel2").vw.setLeft((int)((0d) + (views.get("panel1").vw.getWidth() / 2.0 - views.get("panel2").vw.getWidth() / 2.0)));
}
}
