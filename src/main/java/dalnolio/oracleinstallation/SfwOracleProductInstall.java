package dalnolio.oracleinstallation;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import dalnolio.DalnoLioView;
import dalnolio.objects.Package;
import dalnolio.oracleinstallation.components.SfwOraclePackageInstall;

/**
 * The panel of one product: one row per package, in the order of its packages setting. The rows
 * are installed one at a time by installPackage, on the Install All task.
 */
public class SfwOracleProductInstall extends JPanel {

    private SfwWizardOracleInstall _wizard;
    private ArrayList _pkgcomponent = new ArrayList();
    /**
     * Index of the row installPackage runs next. It only grows on success, so after a failure a
     * new Install All resumes at the failed row. It equals the row count once all rows are done.
     */
    private int _currentindex = 0;

    public SfwOracleProductInstall(SfwOracleProductDetail detail, SfwWizardOracleInstall wizard, DalnoLioView view) {
        initComponents();
        this._wizard = wizard;
        setBorder(javax.swing.BorderFactory.createTitledBorder(detail.getProduct().get_name() + " - " + detail.getUser()));
        for (int i = 0; i < detail.getPackages().size(); i++) {
            SfwOraclePackageInstall v_sfworaclepackage_install = new SfwOraclePackageInstall((Package) detail.getPackages().get(i));
            _pkgcomponent.add(v_sfworaclepackage_install);
            add(v_sfworaclepackage_install);
        }
    }

    public SfwOracleProductInstall(SfwOracleProductDetail detail, SfwWizardOracleInstall wizard, DalnoLioView view, boolean toggled) {
        this(detail, wizard, view);
    }

    public ArrayList get_pkgcomponent() {
        return _pkgcomponent;
    }

    public int get_currentindex() {
        return _currentindex;
    }

    /**
     * Installs the package of the current row. On success it moves on to the next row, and after
     * the last one hands on to the wizard's next product. On failure it stays on the row. The row
     * index and the wizard's panels move on the Swing thread, where the Install All listener reads
     * them.
     */
    public boolean installPackage() throws Exception {
        // Also covers an index past the last row, as with a product without packages. The get then
        // throws inside the try, so the call returns false and never reaches nextProductInstall.
        try {
            ((SfwOraclePackageInstall) _pkgcomponent.get(_currentindex)).install();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // invokeAndWait throws if called on the Swing thread, so this method must run off it, as
        // the Install All task does. It returns only after the index has moved.
        SwingUtilities.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                _currentindex++;
                // Equality, not >=, so the wizard moves to the next product exactly once, when the
                // last row succeeds.
                if (_currentindex == _pkgcomponent.size()) {
                    _wizard.nextProductInstall();
                }
            }
        });
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        setName("Form"); // NOI18N
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
    }// </editor-fold>
}
