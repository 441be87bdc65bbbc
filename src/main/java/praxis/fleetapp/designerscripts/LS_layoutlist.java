/*
 * Lays out the mobiles list screen. After scaling every view, it grows the bottom button panel
 * with screen size and stretches the group spinner across the width. It then fits the list between
 * the spinner and the bottom panel with a 12-unit gap and splits the bottom panel into three
 * buttons. The bottom panel must be placed before the list, whose height reads its top.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layoutlist{
       public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        // This runs before any explicit placement, so every size read below, such as pnldown's and
        // groupspin's heights, is the one after this scaling.
        LayoutBuilder.scaleAll(views);

// screen size relative to a 320x480 reference, used to grow the bottom panel
String frmSizeFactor = BA.NumberToString((((1.0 * width) + (1.0 * height))/(320.0*scale+480.0*scale))-1);
double defaultprcnt = Double.parseDouble("0.2");
// The factor is 0 at the 320x480 reference, so percentage is 1 and pnldown keeps its height; at
// 720x1280 with scale 2, percentage is 1.05.
String percentage = BA.NumberToString(Double.parseDouble(frmSizeFactor)*defaultprcnt + 1);
 views.get("pnldown").vw.setLeft((int)(0));
 views.get("pnldown").vw.setWidth((int)((1.0 * width)-(0)));
 views.get("pnldown").vw.setTop((int)((1.0 * height)-views.get("pnldown").vw.getHeight()*(Double.parseDouble(percentage))));
 views.get("pnldown").vw.setHeight((int)(
	(1.0 * height)-(((1.0 * height)-views.get("pnldown").vw.getHeight()*(Double.parseDouble(percentage))))
));

 views.get("groupspin").vw.setLeft((int)(0));
 // Only left and width change; groupspin keeps its designed top and height.
 views.get("groupspin").vw.setWidth((int)((1.0 * width)-(0)));

 views.get("listviewmobiles").vw.setTop((int)(views.get("groupspin").vw.getTop()+views.get("groupspin").vw.getHeight()+12));
 // With groupspin at top 0 and 60 high, and pnldown at 1175, the list starts at 72 and is 1103
 // high.
 views.get("listviewmobiles").vw.setHeight((int)(views.get("pnldown").vw.getTop()-(views.get("groupspin").vw.getTop()+views.get("groupspin").vw.getHeight()+12)));
 views.get("listviewmobiles").vw.setLeft((int)(0));
 views.get("listviewmobiles").vw.setWidth((int)((1.0 * width)-(0)));

// three buttons side by side, each a third of the width
String buttonSlot = BA.NumberToString(((1.0 * width))*(0.33));
String buttonMargin = BA.NumberToString(6.0*scale);
String buttonGap = "5";
 views.get("btnmoblist1").vw.setLeft((int)(0+Double.parseDouble(buttonGap)));
 views.get("btnmoblist1").vw.setWidth((int)(Double.parseDouble(buttonSlot)-2-(0+Double.parseDouble(buttonGap))));
 views.get("btnmoblist1").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 // Each button sits one margin (6 times scale) down and is two margins shorter than pnldown; at
 // width 720 the three are 230 wide, at lefts 5, 242 and 480.
 views.get("btnmoblist1").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));

 views.get("btnmoblist2").vw.setLeft((int)(Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap)));
 views.get("btnmoblist2").vw.setWidth((int)(2*Double.parseDouble(buttonSlot)-2-(Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap))));
 views.get("btnmoblist2").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 views.get("btnmoblist2").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));

 views.get("btnmoblist3").vw.setLeft((int)(2*Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap)));
 views.get("btnmoblist3").vw.setWidth((int)(3*Double.parseDouble(buttonSlot)-2-(2*Double.parseDouble(buttonSlot)+Double.parseDouble(buttonGap))));
 views.get("btnmoblist3").vw.setTop((int)(Double.parseDouble(buttonMargin)));
 views.get("btnmoblist3").vw.setHeight((int)(views.get("pnldown").vw.getHeight()-Double.parseDouble(buttonMargin)-Double.parseDouble(buttonMargin)));
}

}
