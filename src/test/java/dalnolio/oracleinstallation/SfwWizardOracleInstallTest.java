/*
 * Covers the move from the validator page to the install page, the contents of the generated
 * temp/define.sql, and recovery when that file cannot be written.
 */
package dalnolio.oracleinstallation;

import static dalnolio.Wizard.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import dalnolio.DalnoLioView;
import dalnolio.Wizard;
import dalnolio.components.SfwList;

public class SfwWizardOracleInstallTest {

    /**
     * Lists a model's elements as their toString values.
     */
    private static String items(ListModel model) {
        Object[] items = new Object[model.getSize()];
        for (int i = 0; i < items.length; i++) {
            items[i] = model.getElementAt(i);
        }
        return Arrays.toString(items);
    }

    @Test
    public void nextShowsInstallPageWithSortedProductsAndDefineBackReturns() throws Exception {
        DalnoLioView view = start(product(1, "IMPORT", "200", "i.zip") + product(2, "SOFTCOMEX", "100", "s.zip") + product(3, "TRACKING", "30", "t.zip")
                + define(1, "BROKER", "400", "U_BROKER", "pb") + "interface.1.nome=DBLINK\ninterface.1.user=LINK\n");
        // Written after start but before Next. The SOMBRA line in define.sql then shows the
        // profile is read when the install page is set up.
        Wizard.write("profile.properties", "usuariosombra=SOMBRA\n");
        SfwWizardOracleValidator2 validator = find(view.getComponent(), SfwWizardOracleValidator2.class).get(0);
        assertEquals("[TRACKING, SOFTCOMEX, IMPORT]", items(find(validator, SfwList.class).get(0).getModel()));

        SfwWizardOracleInstall page = next(view);
        assertEquals("[TRACKING, SOFTCOMEX, IMPORT]", items(find(page, SfwList.class).get(0).getModel()));
        // Only the first listed product's rows (TRACKING, package t) are shown, with the initial
        // status.
        assertEquals("[t: A instalar]", rows(page).toString());
        assertTrue(view.getBackButton().isEnabled());
        assertFalse(view.getNextButton().isEnabled());
        // The expected sections run in order: shadow user, fixed constants, one USER/PASS pair per
        // product, define users, interfaces, tablespaces and system codes.
        assertInOrder(read("temp/define.sql"), "DEFINE USUARIO_SOMBRA_USER = SOMBRA\n", "DEFINE USUARIO_SOMBRA_PASS = USUARIO_SOMBRA_PASS\n",
                "DEFINE ROLE_SOFTWAY = ROLE_SOFTWAY\n", "DEFINE TNS = TNS1\n", "DEFINE USER_MACHINE = SERVIDOR\n", "DEFINE REGINT_USER = REGINT_USER\n",
                "DEFINE IMPORT_USER = U_IMPORT\nDEFINE IMPORT_PASS = p1\n", "DEFINE SOFTCOMEX_USER = U_SOFTCOMEX\n", "DEFINE TRACKING_USER = U_TRACKING\n",
                "DEFINE BROKER_USER = U_BROKER\nDEFINE BROKER_PASS = pb\n", "DEFINE DBLINK = LINK\n", "-- Constantes de Tablespace",
                "DEFINE SFW_TRACKING_DATA_4K = D_TRACKING\n", "DEFINE SFW_SOFTCOMEX_INDEX_1M = I_SOFTCOMEX\n", "DEFINE SFW_IMPORT_DATA_4K = D_IMPORT\n",
                "DEFINE COD_SISTEMA_IMPORT = 200\n", "DEFINE COD_SISTEMA_TRACKING = 30\n", "DEFINE COD_SISTEMA_BROKER = 400\n");

        edt(view::backClick);
        assertEquals(1, find(view.getComponent(), SfwWizardOracleValidator2.class).size());
        assertTrue(find(view.getComponent(), SfwWizardOracleInstall.class).isEmpty());
        assertFalse(view.getBackButton().isEnabled());
        new File("temp/define.sql").delete();
        // Next returns the same page instance and writes define.sql again, and the package rows
        // keep their state.
        assertSame(page, next(view));
        assertTrue(new File("temp/define.sql").exists());
        assertEquals("[t: A instalar]", rows(page).toString());
    }

    @Test
    public void defineRules() throws Exception {
        // Empty tablespaceprefix and codsistema give SFW_DATA_4K with no product prefix and
        // COD_SISTEMA_INOUT_SYS = NULL.
        DalnoLioView view = start(product(1, "INOUT_SYS", "20", "a.zip") + "product.1.tablespaceprefix=\nproduct.1.codsistema=\n"
                + product(2, "EXPORT", "300", "") + define(1, "INOUT_SYS", "20", "D_INOUT", "pd")
                + "interface.1.nome=IT_R11\ninterface.1.user=R11LINK\ninterface.2.nome=SAP\ninterface.2.user=SU\ninterface.2.pass=SP\ninterface.2.tns=ST\n");
        Wizard.write("define_user_append.txt", "DEFINE EXTRA = 1\n");
        next(view);
        String define = read("temp/define.sql");
        // INOUT_SYS also gets IO_USER and IO_PASS lines, and the text of define_user_append.txt
        // follows the define users.
        assertInOrder(define, "DEFINE INOUT_SYS_USER = U_INOUT_SYS\nDEFINE INOUT_SYS_PASS = p1\n\nDEFINE IO_USER = U_INOUT_SYS\nDEFINE IO_PASS = p1\n",
                "DEFINE EXPORT_USER = U_EXPORT\n", "DEFINE INOUT_SYS_USER = D_INOUT\nDEFINE INOUT_SYS_PASS = pd\n\nDEFINE IO_USER = D_INOUT\n",
                "DEFINE EXTRA = 1\n", "-- Constantes para Integração\nDEFINE DBLINK = R11LINK\nDEFINE SAP_USER = SU\nDEFINE SAP_PASS = SP\nDEFINE SAP_TNS = ST\n",
                "-- Constantes de Tablespace\nDEFINE SFW_DATA_4K = D_INOUT_SYS\n", "DEFINE SFW_INDEX_1M = I_INOUT_SYS\n",
                "DEFINE COD_SISTEMA_INOUT_SYS = NULL\nDEFINE COD_SISTEMA_EXPORT = 300\nDEFINE COD_SISTEMA_INOUT_SYS = 20\n");
        // EXPORT, which has no packages, gets no tablespace constants.
        assertFalse(define.contains("SFW_EXPORT_"), define);
    }

    @Test
    public void unwritableTempShowsErrorAndKeepsButtonsDisabled() throws Exception {
        DalnoLioView view = start(product(1, "IMPORT", "200", "i.zip"));
        // A plain file named temp stops the temp folder from being created, so define.sql cannot
        // be written.
        Wizard.write("temp", "");
        // invokeLater rather than invokeAndWait, since the modal error dialog would block the call
        // until it closed.
        javax.swing.SwingUtilities.invokeLater(view::nextClick);
        JDialog dialog = null;
        // Polls for up to 20 seconds, every 20 ms, for a showing dialog.
        for (long end = System.currentTimeMillis() + 20000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = (JDialog) window;
                }
            }
        }
        assertNotNull(dialog, "no error dialog");
        assertTrue(String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage()).startsWith("Não foi possível gravar o arquivo temp/define.sql."));
        edt(dialog::dispose);
        SfwWizardOracleInstall page = find(view.getComponent(), SfwWizardOracleInstall.class).get(0);
        // Lets the events queued by closing the dialog run before the buttons are checked.
        edt(() -> {});
        assertFalse(view.getNextButton().isEnabled());
        assertFalse(page.getJButtonInstallAll().isEnabled());
        assertTrue(find(page, SfwOracleProductInstall.class).isEmpty());
        // Once the blocking file is gone, going back and then Next again enables Install All.
        new File("temp").delete();
        edt(view::backClick);
        next(view);
        assertTrue(page.getJButtonInstallAll().isEnabled());
    }
}
