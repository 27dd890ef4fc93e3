/*
 * Checks the SFW_CM_SCHEMA rows written for installed products, and which define users reach the
 * generated final scripts.
 */
package dalnolio.database;

import static dalnolio.Wizard.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import dalnolio.DalnoLioView;
import dalnolio.Install;
import dalnolio.Wizard;
import dalnolio.oracleinstallation.SfwWizardOracleInstall;

public class OracleConnectionTest {

    /**
     * Reads each row as "code owner tns shortname version", sorted by code.
     */
    private static List<String> cmSchema() throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(Wizard.url, "SA", "");
                ResultSet result = connection.createStatement().executeQuery("SELECT COD_SISTEMA, S_SCHEMA_OWNER, S_TNS, S_SIGLA, S_VERSAO FROM SFW_CM_SCHEMA ORDER BY COD_SISTEMA")) {
            while (result.next()) {
                rows.add(result.getInt(1) + " " + result.getString(2) + " " + result.getString(3) + " " + result.getString(4) + " " + result.getString(5));
            }
        }
        return rows;
    }

    @Test
    public void cmSchemaRecordsEachInstalledProductAndUpdatesItOnTheNextRun() throws Exception {
        // Product 3 has no packages, and the expected rows below contain only codes 100 and 200.
        String settings = product(1, "IMPORT", "200", "a.zip") + product(2, "SOFTCOMEX", "100", "b.zip") + product(3, "EXPORT", "300", "");
        DalnoLioView view = start(settings);
        SfwWizardOracleInstall page = next(view);
        assertTrue(page.CMschema());
        // The rows use each user, the TNS, the shortname TST and selected version 2.n. SOFTCOMEX
        // comes first because the rows are sorted by code.
        assertEquals("[100 U_SOFTCOMEX TNS1 TST 2.2, 200 U_IMPORT TNS1 TST 2.1]", cmSchema().toString());

        // The appended key comes later in the file, so loading gives product.1 the selected
        // version 3.0.
        write("install.properties", read("install.properties") + "product.1.selectedversion=3.0\n");
        Install.load(new File("install.properties"));
        assertTrue(page.CMschema());
        // The second run updates the row for code 200 in place rather than adding one.
        assertEquals("[100 U_SOFTCOMEX TNS1 TST 2.2, 200 U_IMPORT TNS1 TST 3.0]", cmSchema().toString());
    }

    @Test
    public void defineUsersGoInTheFinalScriptsOnlyWhenTheirProductIsRecordedThere() throws Exception {
        DalnoLioView view = start(product(1, "SOFTCOMEX", "100", "a.zip") + define(1, "SOFTCOMEX", "100", "U_OLDCOMEX", "po")
                + define(2, "BROKER", "400", "U_BROKER", "pb") + define(3, "IMPORT", "200", "U_REFUSED", "pr"));
        // Gives U_REFUSED a password other than the one in its define entry. The table is created
        // beforehand with owners already recorded for codes 100 and 200.
        sql("ALTER USER U_REFUSED SET PASSWORD 'other'", "CREATE TABLE SFW_CM_SCHEMA (COD_SISTEMA NUMBER PRIMARY KEY, S_SCHEMA_OWNER VARCHAR2(100), S_TNS VARCHAR2(100), S_SIGLA VARCHAR2(30), S_VERSAO VARCHAR2(30))",
                "INSERT INTO SFW_CM_SCHEMA (COD_SISTEMA, S_SCHEMA_OWNER) VALUES (100, 'U_OLDCOMEX')", "INSERT INTO SFW_CM_SCHEMA (COD_SISTEMA, S_SCHEMA_OWNER) VALUES (200, 'U_IMPORT')");
        recorder("a");
        // Copies the generated scripts out of temp/final to the working folder so they can be read
        // after the run.
        pkg("final", "cp invalids.sql brokerreport.sql ../..\n");
        installAll(view, next(view));

        String invalids = read("invalids.sql");
        String broker = read("brokerreport.sql");
        // Splitting on the connect line and subtracting one counts its occurrences; two are
        // expected.
        assertEquals(2, invalids.split("connect U_OLDCOMEX/po@TNS1").length - 1, invalids);
        assertTrue(broker.contains("connect U_OLDCOMEX/po@TNS1"), broker);
        assertFalse(invalids.contains("U_BROKER") || invalids.contains("U_REFUSED"), invalids);
        assertFalse(broker.contains("U_BROKER") || broker.contains("U_REFUSED"), broker);
        // Row 100 now holds the installed product's values. Row 200 keeps only its code and owner,
        // since IMPORT is not installed here.
        assertEquals("[100 U_SOFTCOMEX TNS1 TST 2.1, 200 U_IMPORT null null null]", cmSchema().toString());
    }
}
