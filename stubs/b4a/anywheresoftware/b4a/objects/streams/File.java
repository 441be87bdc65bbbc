/* Stand-in for the B4A runtime's File: the assets folder, the internal folder and text streams. */
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    /**
     * A file in the assets folder is looked up here as a file inside a folder on disk literally
     * named AssetsDir, so it gives false in this stub; B4A's File.Exists looks for that name among
     * the app's assets instead.
     */
    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(ASSETS.equals(dir) ? BA.applicationContext.getAssets().open(fileName)
                : new FileInputStream(new java.io.File(dir, fileName)));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
    }

    public static class TextReaderWrapper {
        private BufferedReader reader;

        public void Initialize(InputStream in) {
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }

        public String ReadLine() throws IOException {
            return reader.readLine();
        }

        public void Close() throws IOException {
            reader.close();
        }
    }

    public static class TextWriterWrapper {
        private BufferedWriter writer;

        public void Initialize(OutputStream out) {
            writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        }

        public void WriteLine(String text) throws IOException {
            writer.write(text + "\n");
        }

        public void Close() throws IOException {
            writer.close();
        }
    }
}
