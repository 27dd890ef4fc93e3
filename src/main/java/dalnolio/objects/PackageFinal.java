package dalnolio.objects;

import java.io.File;

/**
 * The final package, run after every product with the scripts that the install page writes.
 */
public class PackageFinal extends Package {

    /**
     * Behaves just like Package; only the type sets it apart from product packages.
     */
    public PackageFinal(File p_file) {
        super(p_file);
    }
}
