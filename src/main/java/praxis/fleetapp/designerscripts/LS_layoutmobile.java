/*
 * Lays out the mobile screen's views for the current screen size by reading and writing the bounds
 * of named entries in the views map. The bottom bar (pnldown) is scaled and pinned to the bottom
 * first. The details list fills the gap between the top panel and that bar, and two overlays copy
 * the list's bounds. A centred button panel and three equal buttons come last, so each step reads
 * bounds the steps before it have already set.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layoutmobile {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
// diff compares this screen's width plus height with 800 scaled units and is then damped to a
// fifth of that gap around 1, e.g. width 480, height 800, scale 1 gives 1280/800 - 1 = 0.6, then
// 0.6 * 0.2 + 1 = 1.12.
double diff = Double.parseDouble(BA.NumberToString((1d * width + 1d * height)/(320d * scale + 480d * scale) - 1d));
diff = diff * Double.parseDouble("0.2") + 1d;views.get("pnltop").vw.setTop((int)((0d) + (0)));
views.get("pnltop").vw.setWidth((int)((0d) + (1d * width)));
views.get("pnldown").vw.setLeft((int)((0d) + (0)));
views.get("pnldown").vw.setWidth((int)((0d) + (1d * width - 0)));
// The top is set while pnldown still has its design height h, so the bar's bottom edge lands on
// the screen's bottom edge, e.g. h 50 gives top 800 - 56 = 744. The next line reduces to diff * h
// (56), so swapping the two would scale the height twice when placing the top.
views.get("pnldown").vw.setTop((int)((0d) + (1d * height - views.get("pnldown").vw.getHeight() * Double.parseDouble(BA.NumberToString(diff)))));
views.get("pnldown").vw.setHeight((int)((0d) + (1d * height - (1d * height - Double.parseDouble(BA.NumberToString(diff)) * views.get("pnldown").vw.getHeight()))));
views.get("lblmobiledesc").vw.setLeft((int)((0d) + (views.get("imgmobile").vw.getWidth() + 20)));
// The width works out to pnltop width - 2 * image width + 20, e.g. pnltop 480 and image 100 give
// left 120 and width 300.
views.get("lblmobiledesc").vw.setWidth((int)((0d) + (views.get("pnltop").vw.getWidth() - views.get("imgmobile").vw.getWidth() + 40 - ((views.get("imgmobile").vw.getWidth() + 20)))));
views.get("listviewmobdetails").vw.setTop((int)((0d) + (views.get("pnltop").vw.getTop() + views.get("pnltop").vw.getHeight())));
// This relies on pnldown already being moved, since its new top is the list's bottom edge.
views.get("listviewmobdetails").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getTop() - (views.get("pnltop").vw.getTop() + views.get("pnltop").vw.getHeight()))));
views.get("listviewmobdetails").vw.setLeft((int)((0d) + (0)));
views.get("listviewmobdetails").vw.setWidth((int)((0d) + (1d * width - 0)));
views.get("lbllocation").vw.setTop((int)((0d) + (views.get("listviewmobdetails").vw.getTop())));
// Bottom minus top is just the list height, so this label and pnlmobcontrol below take the list's
// exact bounds.
views.get("lbllocation").vw.setHeight((int)((0d) + (views.get("listviewmobdetails").vw.getTop() + views.get("listviewmobdetails").vw.getHeight() - views.get("listviewmobdetails").vw.getTop())));
views.get("lbllocation").vw.setLeft((int)((0d) + (views.get("listviewmobdetails").vw.getLeft())));
views.get("lbllocation").vw.setWidth((int)((0d) + (views.get("listviewmobdetails").vw.getLeft() + views.get("listviewmobdetails").vw.getWidth() - views.get("listviewmobdetails").vw.getLeft())));
views.get("pnlmobcontrol").vw.setTop((int)((0d) + (views.get("listviewmobdetails").vw.getTop())));
views.get("pnlmobcontrol").vw.setHeight((int)((0d) + (views.get("listviewmobdetails").vw.getTop() + views.get("listviewmobdetails").vw.getHeight() - views.get("listviewmobdetails").vw.getTop())));
views.get("pnlmobcontrol").vw.setLeft((int)((0d) + (views.get("listviewmobdetails").vw.getLeft())));
views.get("pnlmobcontrol").vw.setWidth((int)((0d) + (views.get("listviewmobdetails").vw.getLeft() + views.get("listviewmobdetails").vw.getWidth() - views.get("listviewmobdetails").vw.getLeft())));
// This centres the panel using only pnlmobcontrol's size and not its position, so the coordinates
// are relative to that panel.
views.get("pnlbuttons").vw.setTop((int)((0d) + (views.get("pnlmobcontrol").vw.getHeight() / 2.0 - views.get("pnlbuttons").vw.getHeight() / 2.0)));
views.get("pnlbuttons").vw.setLeft((int)((0d) + (views.get("pnlmobcontrol").vw.getWidth() / 2.0 - views.get("pnlbuttons").vw.getWidth() / 2.0)));
// The width is split into three slots of a third each. Each button starts 5 px into its slot and
// ends 2 px before the slot's end, so it is slot - 7 wide, e.g. width 480 gives slot 158.4 and
// lefts 5, 163 and 321 after int truncation.
double buttonSlot = Double.parseDouble(BA.NumberToString(0.33d * width));
double buttonMargin = Double.parseDouble(BA.NumberToString(6d * scale));
views.get("btnmobdetail2").vw.setLeft((int)((0d) + (0 + Double.parseDouble("5"))));
views.get("btnmobdetail2").vw.setWidth((int)((0d) + (buttonSlot - 2 - ((0 + Double.parseDouble("5"))))));
views.get("btnmobdetail2").vw.setTop((int)((0d) + (buttonMargin)));
// The height comes from pnldown's already scaled height, less the 6 * scale margin above and
// below.
views.get("btnmobdetail2").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getHeight() - buttonMargin - buttonMargin)));
views.get("btnmobdetail3").vw.setLeft((int)((0d) + (buttonSlot + Double.parseDouble("5"))));
views.get("btnmobdetail3").vw.setWidth((int)((0d) + (2 * buttonSlot - 2 - ((buttonSlot + Double.parseDouble("5"))))));
views.get("btnmobdetail3").vw.setTop((int)((0d) + (buttonMargin)));
views.get("btnmobdetail3").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getHeight() - buttonMargin - buttonMargin)));
views.get("btnmobdetail4").vw.setLeft((int)((0d) + (2 * buttonSlot + Double.parseDouble("5"))));
views.get("btnmobdetail4").vw.setWidth((int)((0d) + (3 * buttonSlot - 2 - ((2 * buttonSlot + Double.parseDouble("5"))))));
views.get("btnmobdetail4").vw.setTop((int)((0d) + (buttonMargin)));
views.get("btnmobdetail4").vw.setHeight((int)((0d) + (views.get("pnldown").vw.getHeight() - buttonMargin - buttonMargin)));
}
}
