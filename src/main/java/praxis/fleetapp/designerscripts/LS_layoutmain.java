/*
 * Sets up the main screen as a 4-unit header strip across the top plus seven content panels that
 * each take the same full-width area below it. The header is placed first because every panel's
 * top and height are read from it. The panels do not read each other, so their order among
 * themselves does not change the result.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layoutmain{
       public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);

 views.get("pnlheader").vw.setTop((int)(0));
 // The height is a fixed 4 and is not multiplied by scale, so the strip has the same raw size at
 // every density.
 views.get("pnlheader").vw.setHeight(4);
 views.get("pnlheader").vw.setLeft((int)(0));
 views.get("pnlheader").vw.setWidth((int)((1.0 * width)-(0)));
// each content panel fills the screen below the header
 views.get("pnllogin").vw.setTop((int)(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight()));
 // Height is whatever is left under the header: on a 1280-high screen the panel starts at 4 and is
 // 1276 high, ending flush with the bottom.
 views.get("pnllogin").vw.setHeight((int)((1.0 * height)-(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight())));
 views.get("pnllogin").vw.setLeft((int)(0));
 views.get("pnllogin").vw.setWidth((int)((1.0 * width)-(0)));
 // This is the same rectangle as pnllogin, and the panels after it repeat it exactly, so all seven
 // fully overlap.
 views.get("pnlmoblist").vw.setTop((int)(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight()));
 views.get("pnlmoblist").vw.setHeight((int)((1.0 * height)-(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight())));
 views.get("pnlmoblist").vw.setLeft((int)(0));
 views.get("pnlmoblist").vw.setWidth((int)((1.0 * width)-(0)));
 views.get("pnlevents").vw.setTop((int)(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight()));
 views.get("pnlevents").vw.setHeight((int)((1.0 * height)-(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight())));
 views.get("pnlevents").vw.setLeft((int)(0));
 views.get("pnlevents").vw.setWidth((int)((1.0 * width)-(0)));
 views.get("pnlmap").vw.setTop((int)(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight()));
 views.get("pnlmap").vw.setHeight((int)((1.0 * height)-(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight())));
 views.get("pnlmap").vw.setLeft((int)(0));
 views.get("pnlmap").vw.setWidth((int)((1.0 * width)-(0)));
 views.get("pnlmobile").vw.setTop((int)(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight()));
 views.get("pnlmobile").vw.setHeight((int)((1.0 * height)-(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight())));
 views.get("pnlmobile").vw.setLeft((int)(0));
 views.get("pnlmobile").vw.setWidth((int)((1.0 * width)-(0)));
 views.get("pnlabout").vw.setTop((int)(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight()));
 views.get("pnlabout").vw.setHeight((int)((1.0 * height)-(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight())));
 views.get("pnlabout").vw.setLeft((int)(0));
 views.get("pnlabout").vw.setWidth((int)((1.0 * width)-(0)));
 views.get("pnlsettings").vw.setTop((int)(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight()));
 views.get("pnlsettings").vw.setHeight((int)((1.0 * height)-(views.get("pnlheader").vw.getTop()+views.get("pnlheader").vw.getHeight())));
 views.get("pnlsettings").vw.setLeft((int)(0));
 views.get("pnlsettings").vw.setWidth((int)((1.0 * width)-(0)));
}

}
