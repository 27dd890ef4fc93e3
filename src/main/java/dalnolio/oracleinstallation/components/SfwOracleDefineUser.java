/*
 * Holds the product, schema user and password read from the settings under one key prefix, for a
 * product whose schema the generated scripts name without installing it.
 */
package dalnolio.oracleinstallation.components;

import java.util.Properties;

import dalnolio.objects.Product;

/**
 * A product that is not being installed, but whose schema the scripts still name.
 */
public class SfwOracleDefineUser {

    private Product _product;
    private String _user;
    private String _password;

    /**
     * The Product is built from the same prefix. A missing "user" or "password" key leaves that
     * field null.
     */
    public SfwOracleDefineUser(Properties p_properties, String p_string_prefix) {
        this._product = new Product(p_properties, p_string_prefix);
        this._user = p_properties.getProperty(p_string_prefix + "user");
        this._password = p_properties.getProperty(p_string_prefix + "password");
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
}
