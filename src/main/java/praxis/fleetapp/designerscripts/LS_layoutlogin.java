/*
 * Gives panel1 the width of imageviewlogin and then centers it on screen; the width is copied
 * first because the centering reads panel1's width.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layoutlogin{
       public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);

 views.get("panel1").vw.setWidth(views.get("imageviewlogin").vw.getWidth());
// center panel1 on the screen
 views.get("panel1").vw.setTop((int)(((1.0 * height)/2) - (views.get("panel1").vw.getHeight()/2.0)));
 // Width 720 and a 400-wide panel1 give left 160.
 views.get("panel1").vw.setLeft((int)(((1.0 * width)/2) - (views.get("panel1").vw.getWidth()/2.0)));
}

}
