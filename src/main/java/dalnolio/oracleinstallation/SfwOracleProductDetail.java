package dalnolio.oracleinstallation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Properties;

import dalnolio.Utils;
import dalnolio.objects.Product;

/**
 * A product of the install with the schema it goes into.
 */
public class SfwOracleProductDetail {

    private Product _product;
    private String _user;
    private String _password;
    private String _data4k;
    private String _index4k;
    private String _codsistema;
    /**
     * Install.load fills this list, and getPackages returns the list itself rather than a copy.
     */
    private ArrayList _packages = new ArrayList();

    public SfwOracleProductDetail(Properties p_properties, String p_string_prefix) {
        this._product = new Product(p_properties, p_string_prefix);
        this._user = p_properties.getProperty(p_string_prefix + "user");
        this._password = p_properties.getProperty(p_string_prefix + "password");
        this._data4k = p_properties.getProperty(p_string_prefix + "data4k");
        this._index4k = p_properties.getProperty(p_string_prefix + "index4k");
        this._codsistema = p_properties.getProperty(p_string_prefix + "codsistema");
    }

    public Product getProduct() {
        return _product;
    }

    public String getUser() {
        return _user;
    }

    public String getPassword() {
        return _password;
    }

    public String getData4k() {
        return _data4k;
    }

    public String getIndex4k() {
        return _index4k;
    }

    public String getCodSistema() {
        return _codsistema;
    }

    /**
     * The packages of this product, in the order of its packages setting.
     */
    public ArrayList getPackages() {
        return _packages;
    }

    /**
     * A missing or empty installedversion means a first install.
     */
    public boolean isFirstInstall() {
        return Utils.nvl(_product.getInstalledversion(), "").isEmpty();
    }

    @Override
    public String toString() {
        // JList shows items by toString, so the lists show the product name.
        return _product.get_name();
    }

    /**
     * Orders the products by their code as a number.
     */
    public static class SfwOracleProductDetailComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Codes must be integer text, or sorting throws NumberFormatException. Numeric order
            // puts 9 before 10, unlike string order.
            return Long.valueOf(((SfwOracleProductDetail) o1).getProduct().get_code()).compareTo(Long.valueOf(((SfwOracleProductDetail) o2).getProduct().get_code()));
        }
    }
}
