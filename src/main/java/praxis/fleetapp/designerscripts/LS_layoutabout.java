/*
 * Centers panel1 in the width and height passed in, using its current size after setting the
 * layout builder's scale rate to 0.3; no view is resized.
 */
package praxis.fleetapp.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layoutabout{
       public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);

// center panel1 on the screen
 views.get("panel1").vw.setTop((int)(((1.0 * height)/2) - (views.get("panel1").vw.getHeight()/2.0)));
 // At width 720, a 400-wide panel1 gets left 160.
 views.get("panel1").vw.setLeft((int)(((1.0 * width)/2) - (views.get("panel1").vw.getWidth()/2.0)));
}

}
