package dalnolio.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import dalnolio.Install;
import dalnolio.Utils;
import dalnolio.oracleinstallation.SfwOracleProductDetail;
import dalnolio.oracleinstallation.components.SfwOracleDefineUser;

/**
 * JDBC connection to the install's database: jdbc.url of install.properties when set, else
 * jdbc:oracle:thin:@<tns>.
 */
public class OracleConnection {

    /**
     * Null until connect succeeds, and every query method needs it.
     */
    private Connection _conn;

    public void connect(String user, String password) throws SQLException {
        // An empty jdbc.url counts as unset. With tns ORCL the URL is jdbc:oracle:thin:@ORCL.
        _conn = DriverManager.getConnection(Utils.nvl(Install.get_jdbcurl(), "jdbc:oracle:thin:@" + Install.get_tns()), user, password);
    }

    /**
     * Connects to the SOFTCOMEX schema: the SOFTCOMEX product's login, else the SOFTCOMEX define
     * user's.
     */
    public void connectBeforeAfterValidations() throws SQLException {
        // Products are searched before define users, and the first match in file order wins.
        for (int i = 0; i < Install.get_productsdetail().size(); i++) {
            SfwOracleProductDetail v_sfworacleproductdetail = (SfwOracleProductDetail) Install.get_productsdetail().get(i);
            if (v_sfworacleproductdetail.getProduct().get_name().equals("SOFTCOMEX")) {
                connect(v_sfworacleproductdetail.getUser(), v_sfworacleproductdetail.getPassword());
                return;
            }
        }
        for (int i = 0; i < Install.get_productdefine().size(); i++) {
            SfwOracleDefineUser v_sfworacledefineuser = (SfwOracleDefineUser) Install.get_productdefine().get(i);
            if (v_sfworacledefineuser.getProduct().get_name().equals("SOFTCOMEX")) {
                connect(v_sfworacledefineuser.getUser(), v_sfworacledefineuser.getPassword());
                return;
            }
        }
        // This is reached only when neither list names the product.
        throw new SQLException(Utils.getDefaultBundle().getString("OracleConnection.semsoftcomex"));
    }

    public void createTableSfwCmSchema() throws SQLException {
        // Searched in the connected user's schema under the upper-case name, which is how Oracle
        // stores unquoted names.
        ResultSet v_resultset = _conn.getMetaData().getTables(null, _conn.getSchema(), "SFW_CM_SCHEMA", null);
        boolean v_boolean_exists = v_resultset.next();
        v_resultset.close();
        if (!v_boolean_exists) {
            Statement v_statement = _conn.createStatement();
            v_statement.execute("CREATE TABLE SFW_CM_SCHEMA (COD_SISTEMA NUMBER PRIMARY KEY, S_SCHEMA_OWNER VARCHAR2(100), S_TNS VARCHAR2(100), S_SIGLA VARCHAR2(30), S_VERSAO VARCHAR2(30))");
            v_statement.close();
        }
    }

    /**
     * Records the product in SFW_CM_SCHEMA: updates the row of its code, or inserts one.
     */
    public void insertCMschema(SfwOracleProductDetail detail) throws SQLException {
        // One array feeds both statements, so the code has to stay last: it fills the WHERE of the
        // update and the last column of the insert.
        String v_string_values[] = {detail.getUser(), Install.get_tns(), Install.get_shortname(), detail.getProduct().getSelectedversion(), detail.getProduct().get_code()};
        // The insert runs only when no row matched, so running this twice keeps one row per code.
        if (executeUpdate("UPDATE SFW_CM_SCHEMA SET S_SCHEMA_OWNER = ?, S_TNS = ?, S_SIGLA = ?, S_VERSAO = ? WHERE COD_SISTEMA = ?", v_string_values) == 0) {
            executeUpdate("INSERT INTO SFW_CM_SCHEMA (S_SCHEMA_OWNER, S_TNS, S_SIGLA, S_VERSAO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?)", v_string_values);
        }
    }

    private int executeUpdate(String p_string_sql, String p_string_values[]) throws SQLException {
        PreparedStatement v_preparedstatement = _conn.prepareStatement(p_string_sql);
        try {
            for (int i = 0; i < p_string_values.length; i++) {
                // JDBC parameters count from 1.
                v_preparedstatement.setString(i + 1, p_string_values[i]);
            }
            return v_preparedstatement.executeUpdate();
        } finally {
            v_preparedstatement.close();
        }
    }

    public boolean existsCMschema(String code) throws SQLException {
        PreparedStatement v_preparedstatement = _conn.prepareStatement("SELECT COUNT(*) FROM SFW_CM_SCHEMA WHERE COD_SISTEMA = ?");
        try {
            v_preparedstatement.setString(1, code);
            ResultSet v_resultset = v_preparedstatement.executeQuery();
            // COUNT(*) always gives exactly one row, so the result of next is not checked.
            v_resultset.next();
            return v_resultset.getInt(1) > 0;
        } finally {
            v_preparedstatement.close();
        }
    }

    /**
     * Can be called before connect or after a failed one. A close error is only printed.
     */
    public void Close() {
        try {
            if (_conn != null) {
                _conn.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
