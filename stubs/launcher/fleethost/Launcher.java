/* Stand-in for a phone running the app: starts the server stand-in, hosts praxis.fleetapp.main in Robolectric and
   reads one touchscreen action a line from standard input, printing what the screen shows after each. */
package fleethost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import fleetserver.FleetServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    static final String HELP = "actions: tap NAME | type NAME TEXT | pick NAME INDEX-or-TEXT | answer BUTTON-or-cancel"
            + " | back | wait SECONDS | page SUB [ARGS] | start | screenshot FILE.png | screen";

    public static void main(String[] args) throws Exception {
        // screenshots need Robolectric's native graphics, whose library it ships for x86-64 Linux only
        if (System.getProperty("os.arch").matches("amd64|x86_64"))
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        FleetServer.start();
        Result r = new JUnitCore().run(Launcher.class);
        for (Failure f : r.getFailures())
            System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private volatile boolean done;

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        StringBuilder beeps = new StringBuilder(); // each tone the device plays, until the screen is next shown
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> beeps.append("beep (")
                .append(pcm.length * 1000L / (format.getFrameSizeInBytes() * format.getSampleRate())).append(" ms)\n"));
        System.out.println(HELP);
        System.out.print(host.screen());
        Handler main = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String action = line.trim();
                    if (action.isEmpty() || action.startsWith("#"))
                        continue;
                    System.out.println("> " + action);
                    main.post(() -> perform(host, action));
                    Thread.sleep(action.startsWith("wait ") ? 1000 * Long.parseLong(action.substring(5).trim()) : 1500);
                    CountDownLatch shown = new CountDownLatch(1);
                    main.post(() -> {
                        System.out.print(host.screen() + beeps);
                        beeps.setLength(0);
                        shown.countDown();
                    });
                    shown.await();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            done = true;
        });
        reader.setDaemon(true);
        reader.start();
        while (!done) {
            host.settle(20);
            host.fireAlarms(System.currentTimeMillis());
        }
        if (!host.controller.get().isFinishing())
            host.controller.pause().stop();
        else
            host.controller.pause().stop().destroy();
        System.out.println("(input ended: the app is paused and stopped)");
    }

    private static void perform(Host host, String action) {
        String[] w = action.split("\\s+", 3);
        try {
            switch (w[0]) {
                case "tap": host.tap(w[1]); break;
                case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "pick": host.pick(w[1], w.length > 2 ? w[2] : "0"); break;
                case "answer": Host.answer(w.length > 1 ? w[1] : "cancel"); break;
                case "back": host.back(); break;
                case "page": host.page(w[1], w.length > 2 ? w[2].split("\\s+") : new String[0]); break;
                case "start": host.restart(); break;
                case "wait": case "screen": break;
                case "screenshot": screenshot(host.root(), w[1]); break;
                default: System.out.println(HELP);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    private static void screenshot(View root, String file) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("no screenshot: Robolectric has no native graphics for this machine");
            return;
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("saved " + file);
    }
}
