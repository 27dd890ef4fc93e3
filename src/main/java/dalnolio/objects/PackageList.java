package dalnolio.objects;

import java.io.File;

/**
 * The packages folder.
 */
public class PackageList {

    private File _folder;

    public PackageList(File p_folder) {
        this._folder = p_folder;
    }

    /**
     * The final package, final.zip in the packages folder, or null when there is none.
     */
    public PackageFinal get_final_package() {
        // Checked on every call, so a final.zip added after load is found.
        File v_file_final = new File(_folder, "final.zip");
        if (!v_file_final.exists()) {
            return null;
        }
        return new PackageFinal(v_file_final);
    }
}
