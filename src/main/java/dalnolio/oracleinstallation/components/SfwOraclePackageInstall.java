/*
 * Shows one package of a product as a row with two labels, the name and the status. The status
 * starts at the "to install" text. install() runs the package in temp/<name>, sets the status to
 * installed or failed, and always deletes that folder. A failure is rethrown, so the caller can
 * stop on this row and run it again later.
 */
package dalnolio.oracleinstallation.components;

import java.io.File;

import javax.swing.JPanel;

import dalnolio.Utils;
import dalnolio.objects.Package;

/**
 * One package row of a product panel: the package name and its status.
 */
public class SfwOraclePackageInstall extends JPanel {

    private Package _package;

    public SfwOraclePackageInstall(Package p_package) {
        initComponents();
        this._package = p_package;
        // The name label is the first label of the row and the status the second. The test helper
        // rows() depends on that order.
        jLabelPackage.setText(p_package.getName());
        // Initial status from the "jLabelStatus.instalar" bundle key, which the tests expect to
        // read "A instalar".
        jLabelStatus.setText(Utils.getDefaultBundle(this).getString("jLabelStatus.instalar"));
    }

    public String getPackageName() {
        return _package.getName();
    }

    /**
     * Runs the package in temp/<name> and removes that folder after.
     */
    public void install() throws Exception {
        // A relative path, so it resolves against the working folder. Package scripts run inside
        // it, and "../.." from there reaches the working folder.
        File v_file_extraction_point = new File("temp" + File.separator + _package.getName());
        try {
            _package.execute(v_file_extraction_point);
            jLabelStatus.setText(Utils.getDefaultBundle(this).getString("jLabelStatus.instalado"));
        } catch (Exception ex) {
            // The "falhou" text is a format pattern that takes the exception message. For exit
            // code 3 the tests expect it to start with "Falhou: O pacote b terminou com o código
            // 3.".
            jLabelStatus.setText(String.format(Utils.getDefaultBundle(this).getString("jLabelStatus.falhou"), ex.getMessage()));
            // Rethrown so SfwOracleProductInstall.installPackage returns false and keeps its index
            // on this row for a retry.
            throw ex;
        } finally {
            // Runs on success and on failure, so a retry always starts from an empty extraction
            // folder.
            Utils.deleteDirectory(v_file_extraction_point);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabelPackage = new javax.swing.JLabel();
        jLabelStatus = new javax.swing.JLabel();

        setName("Form"); // NOI18N

        jLabelPackage.setName("jLabelPackage"); // NOI18N

        jLabelStatus.setName("jLabelStatus"); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelPackage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabelPackage)
            .add(jLabelStatus)
        );
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.JLabel jLabelPackage;
    private javax.swing.JLabel jLabelStatus;
    // </editor-fold>
}
