package dalnolio.objects;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalnolio.Utils;

/**
 * One package file, a zip with an install.sh (install.bat on Windows) that runs its scripts. The
 * scripts find the define file at ../define.sql.
 */
public class Package {

    private File _file;

    public Package(File p_file) {
        this._file = p_file;
    }

    public String getName() {
        // Only a trailing .zip is removed: a.zip gives a, and a.zip.bak stays whole.
        return _file.getName().replaceFirst("\\.zip$", "");
    }

    /**
     * Extracts the zip into extractionpoint and runs its install script there. The output is
     * appended to log/<yyyyMMdd>/<name>.log; a non-zero exit throws.
     */
    public void execute(File extractionpoint) throws Exception {
        ZipFile v_zipfile = new ZipFile(_file);
        try {
            for (Enumeration v_enumeration = v_zipfile.entries(); v_enumeration.hasMoreElements();) {
                ZipEntry v_zipentry = (ZipEntry) v_enumeration.nextElement();
                // Entries keep their folder paths under extractionpoint and overwrite files
                // already there.
                File v_file_entry = new File(extractionpoint, v_zipentry.getName());
                if (v_zipentry.isDirectory()) {
                    v_file_entry.mkdirs();
                } else {
                    // Parents are created first because a file entry may come without a directory
                    // entry of its own.
                    v_file_entry.getParentFile().mkdirs();
                    InputStream v_inputstream = v_zipfile.getInputStream(v_zipentry);
                    Files.copy(v_inputstream, v_file_entry.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    v_inputstream.close();
                }
            }
        } finally {
            v_zipfile.close();
        }
        // One folder per day, so a rerun on the same day appends to the same
        // log/<yyyyMMdd>/<name>.log.
        File v_file_log = new File("log" + File.separator + new SimpleDateFormat("yyyyMMdd").format(new Date()), getName() + ".log");
        v_file_log.getParentFile().mkdirs();
        ProcessBuilder v_processbuilder;
        // The script is passed to cmd or sh, so it needs no execute permission.
        if (System.getProperty("os.name").startsWith("Windows")) {
            v_processbuilder = new ProcessBuilder("cmd", "/c", "install.bat");
        } else {
            v_processbuilder = new ProcessBuilder("sh", "install.sh");
        }
        // Output and errors go straight into the file, so no pipe can fill up and stall the wait
        // below.
        v_processbuilder.directory(extractionpoint).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(v_file_log));
        // Blocks until the script ends, with no time limit.
        int v_int_exit = v_processbuilder.start().waitFor();
        if (v_int_exit != 0) {
            throw new Exception(String.format(Utils.getDefaultBundle().getString("Package.erro"), getName(), v_int_exit, v_file_log.getPath()));
        }
    }
}
