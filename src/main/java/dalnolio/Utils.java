package dalnolio;

import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {

    /**
     * The bundle of the object's class: <package>/resources/<SimpleClassName>.properties, the same
     * file its resource map reads.
     */
    public static ResourceBundle getDefaultBundle(Object p_object) {
        // The class names the bundle, not its package: dalnolio.objects.Package reads
        // dalnolio.objects.resources.Package.
        return ResourceBundle.getBundle(p_object.getClass().getPackage().getName() + ".resources." + p_object.getClass().getSimpleName());
    }

    public static ResourceBundle getDefaultBundle() {
        return ResourceBundle.getBundle("dalnolio.resources.DalnoLioApp");
    }

    /**
     * Empty counts as missing: nvl("", "x") gives "x".
     */
    public static String nvl(String value, String other) {
        return nvl(value, other, "", "");
    }

    /**
     * other when value is null or empty, else value between before and after.
     */
    public static String nvl(String value, String other, String before, String after) {
        if (value == null || value.isEmpty()) {
            return other;
        }
        // For example, nvl("7", "", "(", ")") gives "(7)".
        return before + value + after;
    }

    public static void setBusyCursor() {
        DalnoLioApp.getApplication().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursor() {
        DalnoLioApp.getApplication().getMainFrame().setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Depth first, because File.delete fails on a folder that is not empty. Failures are ignored.
     * A plain file gives null from listFiles and is just deleted.
     */
    public static void deleteDirectory(File p_file_directory) {
        File v_file_list[] = p_file_directory.listFiles();
        if (v_file_list != null) {
            for (int i = 0; i < v_file_list.length; i++) {
                deleteDirectory(v_file_list[i]);
            }
        }
        p_file_directory.delete();
    }

    /**
     * Zips every file under folder into zipname. Entry names are taken from base down, so
     * log/20240305/a.log is stored as 20240305/a.log. Returns the path of the zip.
     */
    public static String zipFiles(String folder, String base, String zipname) throws IOException {
        File v_file_zip = new File(zipname);
        // Closed even when adding fails, which leaves a partial zip behind.
        ZipOutputStream v_zipoutputstream = new ZipOutputStream(new FileOutputStream(v_file_zip));
        try {
            addToZip(v_zipoutputstream, new File(folder), new File(base));
        } finally {
            v_zipoutputstream.close();
        }
        return v_file_zip.getPath();
    }

    private static void addToZip(ZipOutputStream p_zipoutputstream, File p_file, File p_file_base) throws IOException {
        File v_file_list[] = p_file.listFiles();
        // listFiles gives null for a plain file, which becomes an entry, so an empty folder adds
        // nothing. When base is not above the file, relativize leaves its full path.
        if (v_file_list == null) {
            p_zipoutputstream.putNextEntry(new ZipEntry(p_file_base.toURI().relativize(p_file.toURI()).getPath()));
            Files.copy(p_file.toPath(), p_zipoutputstream);
            p_zipoutputstream.closeEntry();
            return;
        }
        for (int i = 0; i < v_file_list.length; i++) {
            addToZip(p_zipoutputstream, v_file_list[i], p_file_base);
        }
    }

    /**
     * Sets the JVM's http and https proxy from the profile when it has one (true), or clears them
     * (false).
     */
    public static void ProxyServer(boolean p_boolean_on) {
        // The profile is read again for each key.
        String v_string_host = Profile.get("proxy.host");
        String v_string_port = Profile.get("proxy.port");
        String v_string_schemes[] = {"http", "https"};
        for (int i = 0; i < v_string_schemes.length; i++) {
            // Cleared first, so false or a profile without a host never leaves an earlier proxy in
            // place. A port without a host is ignored.
            System.clearProperty(v_string_schemes[i] + ".proxyHost");
            System.clearProperty(v_string_schemes[i] + ".proxyPort");
            if (p_boolean_on && v_string_host != null) {
                System.setProperty(v_string_schemes[i] + ".proxyHost", v_string_host);
                if (v_string_port != null) {
                    System.setProperty(v_string_schemes[i] + ".proxyPort", v_string_port);
                }
            }
        }
    }
}
