/*
 * Checks the start state and the layout figures. On launch only the login panel shows, though
 * every other layout is already loaded and sized. A saved Config.dat fills the user field and
 * settings at the next launch. Designer scripts and the list layout are run on hand-built views to
 * check the boxes they compute.
 */
package praxis.fleetapp;

import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import static org.junit.Assert.*;

public class StartTest extends AppTest {
    @Test
    public void startsAtTheLoginScreenWithEveryLayoutLoaded() {
        assertTrue(m._pnllogin.getVisible());
        for (anywheresoftware.b4a.objects.PanelWrapper p : new anywheresoftware.b4a.objects.PanelWrapper[]{
                m._pnlmoblist, m._pnlevents, m._pnlmap, m._pnlmobile, m._pnlabout, m._pnlsettings})
            assertFalse(p.getVisible());
        // every layout's views are bound and laid out by its designer script
        assertNotNull(m._btnset3.getObject());
        // The hidden pnlmoblist already has pnllogin's width, which shows its layout was loaded
        // and scaled at start.
        assertEquals(m._pnllogin.getWidth(), host.view("pnlmoblist").getLayoutParams().width);
        View panel1 = host.view("imageviewlogin");
        assertEquals(panel1.getLayoutParams().width, ((View) panel1.getParent()).getLayoutParams().width);
        assertEquals("          Fleet Client", m._lblproduct.getText());
        assertEquals("          Version 1.0", m._lblversion.getText());
        assertEquals(fleethost.Host.DEVICE_ID, m._lbldeviceid.getText());
        assertNotNull(((ImageView) host.view("imageviewlogin")).getDrawable());
        assertNotNull(((ImageView) host.view("imageviewabout")).getDrawable());
    }

    @Test
    public void theSavedUserNameFillsTheUserFieldAtTheNextStart() throws Exception {
        // User name on the first line and the settings string on the second, the format the app
        // writes on quit.
        Files.writeString(new File(fleethost.Host.app().getFilesDir(), "Config.dat").toPath(), "demo\ntrue|false\n");
        // A fresh launch is needed because the file is read at start.
        m = host.launch();
        assertEquals("demo", m._edittextuser.getText());
        assertEquals("true|false", main._savedsettings);
    }

    private static LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views(int[][] boxes, String... names) {
        // LinkedHashMap keeps the names in the given order, and each view takes left, top, width
        // and height from its box.
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            LayoutBuilder.ViewWrapperAndAnchor v = new LayoutBuilder.ViewWrapperAndAnchor();
            v.vw.setObject(new View(fleethost.Host.app()));
            v.vw.setLeft(boxes[i][0]);
            v.vw.setTop(boxes[i][1]);
            v.vw.setWidth(boxes[i][2]);
            v.vw.setHeight(boxes[i][3]);
            views.put(names[i], v);
        }
        return views;
    }

    private static int[] box(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, String name) {
        LayoutBuilder.ViewWrapperAndAnchor v = views.get(name);
        return new int[]{v.vw.getLeft(), v.vw.getTop(), v.vw.getWidth(), v.vw.getHeight()};
    }

    @Test
    public void designerScriptsGiveTheirFigures() {
        // LayoutAbout centres panel1, truncating: 720 wide and 401 give a left of 159
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> about = views(new int[][]{{0, 0, 401, 300}}, "panel1");
        praxis.fleetapp.designerscripts.LS_layoutabout.LS_general(about, 720, 1200, 2);
        // Top 450 is (1200 - 300) / 2, the same centring applied vertically.
        assertArrayEquals(new int[]{159, 450, 401, 300}, box(about, "panel1"));

        // LayoutMap at 480x800, scale 1.5: pnldown grows by (1280/1200 - 1) * 0.2, the buttons share its row
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> map = views(new int[][]{{0, 0, 0, 100},
                {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}}, "pnldown", "btnmap1", "btnmap2", "btnmap3");
        praxis.fleetapp.designerscripts.LS_layoutmap.LS_general(map, 480, 800, 1.5f);
        // Height 100 * (1 + 0.2 * 0.0667) = 101.33 gives 101, and top 800 - 101.33 = 698.67
        // truncates to 698.
        assertArrayEquals(new int[]{0, 698, 480, 101}, box(map, "pnldown"));
        // The three buttons share width 151 and top 9, their lefts stepping by 158.
        assertArrayEquals(new int[]{5, 9, 151, 83}, box(map, "btnmap1"));
        assertArrayEquals(new int[]{163, 9, 151, 83}, box(map, "btnmap2"));
        assertArrayEquals(new int[]{321, 9, 151, 83}, box(map, "btnmap3"));
    }

    @Test
    public void layoutListScalesEveryViewBeforeItsScript() {
        // a 480x800 panel at density 1: every view grows by 1 + 0.3 * (1280/800 - 1) = 1.18 first
        anywheresoftware.b4a.BALayout panel = new anywheresoftware.b4a.BALayout(m);
        // AbsoluteLayout params are width, height, x, y: a 480 by 800 panel at the origin.
        m._activity.getObject().addView(panel, new android.widget.AbsoluteLayout.LayoutParams(480, 800, 0, 0));
        anywheresoftware.b4a.objects.PanelWrapper p = new anywheresoftware.b4a.objects.PanelWrapper();
        p.setObject(panel);
        p.LoadLayout("LayoutList", m.activityBA);
        assertArrayEquals(new int[]{0, 0, 480, 56}, new int[]{m._groupspin.getLeft(), m._groupspin.getTop(),
                m._groupspin.getWidth(), m._groupspin.getHeight()});
        // 1280/800 = 1.6, so the factor is 1 + 0.3 * 0.6 = 1.18; the list runs from 68 to 733,
        // where pnldown starts.
        assertArrayEquals(new int[]{0, 68, 480, 665}, new int[]{m._listviewmobiles.getLeft(),
                m._listviewmobiles.getTop(), m._listviewmobiles.getWidth(), m._listviewmobiles.getHeight()});
        // pnldown ends at 733 + 66 = 799, just inside the 800 panel.
        assertArrayEquals(new int[]{0, 733, 480, 66}, new int[]{m._pnldown.getLeft(), m._pnldown.getTop(),
                m._pnldown.getWidth(), m._pnldown.getHeight()});
        assertArrayEquals(new int[]{5, 6, 151, 54}, new int[]{m._btnmoblist1.getLeft(), m._btnmoblist1.getTop(),
                m._btnmoblist1.getWidth(), m._btnmoblist1.getHeight()});
    }
}
