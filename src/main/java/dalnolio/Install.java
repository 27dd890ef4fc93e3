package dalnolio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import dalnolio.objects.Package;
import dalnolio.objects.PackageList;
import dalnolio.oracleinstallation.SfwOracleProductDetail;
import dalnolio.oracleinstallation.components.SfwOracleDefineUser;
import dalnolio.oracleinstallation.components_interfaces_define.SfwOracleDefineInterface;

/**
 * State of this install, loaded from install.properties. Products, define users and interfaces
 * are numbered 1, 2, 3... and the numbering stops at the first one without a name.
 */
public class Install {

    /**
     * Static, shared by the whole app. Before load runs, every string getter gives null and
     * get_packagelist gives null.
     */
    private static Properties _properties = new Properties();
    private static ArrayList _productsdetail = new ArrayList();
    private static ArrayList _productsdetailinstall = new ArrayList();
    private static ArrayList _productdefine = new ArrayList();
    private static ArrayList _defines_interface = new ArrayList();
    private static PackageList _packagelist;

    /**
     * A missing or unreadable file throws before any state changes. Every list is replaced rather
     * than appended to, so loading again does not duplicate products.
     */
    public static void load(File p_file_properties) throws IOException {
        Properties v_properties = new Properties();
        InputStream v_inputstream = new FileInputStream(p_file_properties);
        try {
            v_properties.load(v_inputstream);
        } finally {
            v_inputstream.close();
        }
        _properties = v_properties;
        // The default is packages, relative to the working directory.
        File v_file_packages = new File(v_properties.getProperty("packages.dir", "packages"));
        _packagelist = new PackageList(v_file_packages);
        _productsdetail = new ArrayList();
        _productsdetailinstall = new ArrayList();
        _productdefine = new ArrayList();
        _defines_interface = new ArrayList();
        // Numbering stops at the first gap: with only product.1 and product.3 named, product.3 is
        // never read.
        for (int i = 1; v_properties.getProperty("product." + i + ".name") != null; i++) {
            SfwOracleProductDetail v_sfworacleproductdetail = new SfwOracleProductDetail(v_properties, "product." + i + ".");
            String v_string_packages = Utils.nvl(v_properties.getProperty("product." + i + ".packages"), "");
            // A comma list, trimmed, with blanks dropped: "a.zip, ,b.zip" gives two packages, each
            // inside the packages folder.
            for (String v_string_package : v_string_packages.split(",")) {
                if (!v_string_package.trim().isEmpty()) {
                    v_sfworacleproductdetail.getPackages().add(new Package(new File(v_file_packages, v_string_package.trim())));
                }
            }
            _productsdetail.add(v_sfworacleproductdetail);
            // A product with no packages stays in the full list but is left out of the install
            // list.
            if (!v_sfworacleproductdetail.getPackages().isEmpty()) {
                _productsdetailinstall.add(v_sfworacleproductdetail);
            }
        }
        for (int i = 1; v_properties.getProperty("define." + i + ".name") != null; i++) {
            _productdefine.add(new SfwOracleDefineUser(v_properties, "define." + i + "."));
        }
        // Interfaces are counted by the key nome, not name, so interface.1.name alone does not
        // start the list.
        for (int i = 1; v_properties.getProperty("interface." + i + ".nome") != null; i++) {
            _defines_interface.add(new SfwOracleDefineInterface(v_properties, "interface." + i + "."));
        }
    }

    public static String get_tns() {
        return _properties.getProperty("tns");
    }

    public static String get_shortname() {
        return _properties.getProperty("shortname");
    }

    public static String get_rolesfw() {
        return _properties.getProperty("rolesfw");
    }

    /**
     * True only for the text true, in any case; a missing key gives false.
     */
    public static boolean is_userole() {
        return Boolean.parseBoolean(_properties.getProperty("userole"));
    }

    public static String get_jdbcurl() {
        return _properties.getProperty("jdbc.url");
    }

    public static ArrayList get_productsdetail() {
        return _productsdetail;
    }

    public static ArrayList get_productsdetailinstall() {
        return _productsdetailinstall;
    }

    public static ArrayList get_productdefine() {
        return _productdefine;
    }

    public static ArrayList getDefines_interface() {
        return _defines_interface;
    }

    public static PackageList get_packagelist() {
        return _packagelist;
    }
}
