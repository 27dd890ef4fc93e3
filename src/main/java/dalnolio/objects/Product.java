package dalnolio.objects;

import java.sql.SQLException;
import java.util.Properties;

import dalnolio.database.OracleConnection;

/**
 * A product of the install, read from the keys under one prefix of install.properties (for
 * example product.1. or define.1.).
 */
public class Product {

    private String _name;
    private String _shortname;
    private String _code;
    private String _defineprefix;
    private String _tablespaceprefix;
    private String _installedversion;
    private String _selectedversion;

    /**
     * Each field is null when its key is missing, and no value is checked.
     */
    public Product(Properties p_properties, String p_string_prefix) {
        this._name = p_properties.getProperty(p_string_prefix + "name");
        this._shortname = p_properties.getProperty(p_string_prefix + "shortname");
        this._code = p_properties.getProperty(p_string_prefix + "code");
        this._defineprefix = p_properties.getProperty(p_string_prefix + "defineprefix");
        this._tablespaceprefix = p_properties.getProperty(p_string_prefix + "tablespaceprefix");
        this._installedversion = p_properties.getProperty(p_string_prefix + "installedversion");
        this._selectedversion = p_properties.getProperty(p_string_prefix + "selectedversion");
    }

    /**
     * Connects as the given user and answers whether SFW_CM_SCHEMA holds the product code. A
     * refused login or a missing table answers false.
     */
    public static boolean productExists(String user, String password, String code) {
        // A new connection on every call, closed in finally even after the answer is returned.
        OracleConnection v_conn = new OracleConnection();
        try {
            v_conn.connect(user, password);
            return v_conn.existsCMschema(code);
        } catch (SQLException ex) {
            // Any SQL error reads as not installed, not only a refused login or a missing table.
            return false;
        } finally {
            v_conn.Close();
        }
    }

    public String get_name() {
        return _name;
    }

    public String get_shortname() {
        return _shortname;
    }

    public String get_code() {
        return _code;
    }

    public String get_defineprefix() {
        return _defineprefix;
    }

    public String get_tablespaceprefix() {
        return _tablespaceprefix;
    }

    public String getInstalledversion() {
        return _installedversion;
    }

    public String getSelectedversion() {
        return _selectedversion;
    }
}
