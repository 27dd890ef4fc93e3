/*
 * Holds the name, login and TNS of one integration, read from the settings under a key prefix.
 */
package dalnolio.oracleinstallation.components_interfaces_define;

import java.util.Properties;

/**
 * An integration whose login the scripts use.
 */
public class SfwOracleDefineInterface {

    private String _nome;
    private String _user;
    private String _pass;
    private String _tns;

    /**
     * Reads prefix+"nome", "user", "pass" and "tns". Any absent key leaves its field null; the
     * tests set only nome and user for some interfaces.
     */
    public SfwOracleDefineInterface(Properties p_properties, String p_string_prefix) {
        this._nome = p_properties.getProperty(p_string_prefix + "nome");
        this._user = p_properties.getProperty(p_string_prefix + "user");
        this._pass = p_properties.getProperty(p_string_prefix + "pass");
        this._tns = p_properties.getProperty(p_string_prefix + "tns");
    }

    public String getNome() {
        return _nome;
    }

    public String getUser() {
        return _user;
    }

    public String getPass() {
        return _pass;
    }

    public String getTns() {
        return _tns;
    }
}
