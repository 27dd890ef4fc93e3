package dalnolio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The user's profile, read from profile.properties in the working directory. A missing file or
 * key gives null.
 */
public class Profile {

    /**
     * The file is read again on every call, so edits apply without a restart. A read error is only
     * printed, and whatever was read is used.
     */
    public static String get(String p_string_key) {
        Properties v_properties = new Properties();
        File v_file_profile = new File("profile.properties");
        if (v_file_profile.exists()) {
            try {
                InputStream v_inputstream = new FileInputStream(v_file_profile);
                try {
                    v_properties.load(v_inputstream);
                } finally {
                    v_inputstream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return v_properties.getProperty(p_string_key);
    }

    public static String getUsuariosombra() {
        return get("usuariosombra");
    }

    public static String getSenhasombra() {
        return get("senhasombra");
    }
}
