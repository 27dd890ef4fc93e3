/*
 * Runs Install All end to end, checking package order, logs, status text, the final package, retry
 * after a failure, and a run with neither a final package nor a mail server.
 */
package dalnolio.oracleinstallation;

import static dalnolio.Wizard.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import dalnolio.DalnoLioView;

public class InstallAllTest {

    /**
     * Logs go under a folder named for today's date as yyyyMMdd.
     */
    private static final String LOG = "log/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/";

    @Test
    public void installsEveryPackageInOrderThenTheFinalPackage() throws Exception {
        // The empty installedversion key overrides the one that product() wrote for product 2.
        DalnoLioView view = start(product(1, "IMPORT", "200", "i1.zip,i2.zip") + product(2, "SOFTCOMEX", "100", "s1.zip,s2.zip") + "product.2.installedversion=\n");
        for (String name : new String[]{"i1", "i2", "s1", "s2"}) {
            recorder(name);
        }
        // cat writes the generated scripts to the package output, which is expected in final.log.
        pkg("final", "cat invalids.sql loadsoftcomexjava.bat brokerreport.sql\n");
        SfwWizardOracleInstall page = next(view);
        List<String> status = new ArrayList<>();
        // Records each status text so the test can check one that is soon overwritten.
        view.getStatusAnimationLabel().addPropertyChangeListener("text", e -> status.add(String.valueOf(e.getNewValue())));
        installAll(view, page);

        // SOFTCOMEX (code 100) runs before IMPORT (code 200), and within each product packages run
        // in the order listed.
        assertEquals("s1\ns2\ni1\ni2\n", read("ran.txt"));
        assertTrue(status.contains("Instalando o pacote s2..."), status.toString());
        for (String name : new String[]{"i1", "i2", "s1", "s2"}) {
            assertTrue(new File(LOG + name + ".log").exists(), name);
        }
        assertInOrder(read(LOG + "final.log"), "connect U_IMPORT/p1@TNS1", "connect U_SOFTCOMEX/p2@TNS1", "CALL loadjava -user U_SOFTCOMEX/p2@TNS1", "@broker_report.sql");
        assertFalse(new File("temp/final").exists());
        assertTrue(page.isFinished());
        assertTrue(view.getNextButton().isEnabled());
        assertEquals("Finalizar", view.getNextButton().getText());
        assertFalse(page.getJButtonInstallAll().isEnabled());
        JList products = find(page, JList.class).get(0);
        assertTrue(products.isEnabled());
        // Selecting a product in the list shows only that product's rows.
        edt(() -> products.setSelectedIndex(0));
        assertEquals("[s1: Instalado, s2: Instalado]", rows(page).toString());
        edt(() -> products.setSelectedIndex(1));
        assertEquals("[i1: Instalado, i2: Instalado]", rows(page).toString());
        // Going back and then Next again leaves the product list disabled.
        edt(view::backClick);
        next(view);
        assertFalse(products.isEnabled());
    }

    @Test
    public void failedPackageStopsTheRunAndRetryGoesOnFromIt() throws Exception {
        DalnoLioView view = start(product(1, "IMPORT", "200", "a.zip,b.zip,c.zip"));
        recorder("a");
        // Fails with exit code 3 until a file named "mended" exists in the working folder, so the
        // second run succeeds.
        pkg("b", "test -f ../../mended || { echo quebrado; exit 3; }\necho b >> ../../ran.txt\n");
        recorder("c");
        SfwWizardOracleInstall page = next(view);
        installAll(view, page);

        assertEquals("a\n", read("ran.txt"));
        assertTrue(rows(page).get(1).startsWith("b: Falhou: O pacote b terminou com o código 3."), rows(page).toString());
        assertTrue(read(LOG + "b.log").contains("quebrado"));
        assertTrue(page.getJButtonInstallAll().isEnabled());
        assertFalse(view.getNextButton().isEnabled());

        write("mended", "");
        try {
            installAll(view, page);
        } finally {
            new File("mended").delete();
        }
        // The retry goes on from b: a is not run again, so ran.txt has each name once.
        assertEquals("a\nb\nc\n", read("ran.txt"));
        assertEquals("[a: Instalado, b: Instalado, c: Instalado]", rows(page).toString());
        assertTrue(view.getNextButton().isEnabled());
    }

    @Test
    public void finishesWithoutFinalPackageSoftcomexOrMailServer() throws Exception {
        DalnoLioView view = start(product(1, "IMPORT", "200", "a.zip"));
        recorder("a");
        SfwWizardOracleInstall page = next(view);
        // CMschema returns false in this setup.
        assertFalse(page.CMschema());
        installAll(view, page);

        assertEquals("a\n", read("ran.txt"));
        assertFalse(new File(LOG + "final.log").exists());
        assertTrue(view.getNextButton().isEnabled());
        assertFalse(page.getJButtonInstallAll().isEnabled());
    }
}
