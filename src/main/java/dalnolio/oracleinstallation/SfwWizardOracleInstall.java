/*
 * Runs the database install step of a Swing wizard, one product at a time, and then a final step
 * that is shared by all products. flowSetup resets the per-run state, binds the product list,
 * writes temp/define.sql and shows the first product's panel. Each nextProductInstall call
 * advances _currentindex and appends a SfwOracleProductInstall panel to _productpkg.
 * installAllClick starts a background Task that installs the remaining packages, then calls
 * executeFinalPackage, CMschema and SendLog in that order. _currentindex, _productpkg and
 * _finalexecuted are shared by these steps and decide which buttons setInstallButtons enables.
 */
package dalnolio.oracleinstallation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;

import dalnolio.Install;
import dalnolio.Mail;
import dalnolio.Profile;
import dalnolio.DalnoLioView;
import dalnolio.Utils;
import dalnolio.database.OracleConnection;
import dalnolio.interfaces.SfwWizardPage;
import dalnolio.objects.PackageFinal;
import dalnolio.objects.Product;
import dalnolio.oracleinstallation.components.SfwOracleDefineUser;
import dalnolio.oracleinstallation.components.SfwOraclePackageInstall;
import dalnolio.oracleinstallation.components_interfaces_define.SfwOracleDefineInterface;

/**
 * Wizard page whose state lives in the three underscore-prefixed fields. Product order comes from
 * Install.get_productsdetailinstall(), and every index used here points into that list.
 */
public class SfwWizardOracleInstall extends JPanel implements SfwWizardPage {

    /**
     * Position in Install.get_productsdetailinstall() and in _productpkg. It is -1 before the
     * first nextProductInstall call and equals the list size once every product has been passed,
     * which is the state isProductsFinished tests for.
     */
    private int _currentindex;
    /**
     * Raw list of SfwOracleProductInstall panels. nextProductInstall appends one panel per
     * product, so index i here matches index i of the product list for every product reached so
     * far.
     */
    private ArrayList _productpkg;
    private DalnoLioView _view;
    /**
     * Replaced on every installAllClick; nothing else in this class reads it after execute.
     */
    private Task _installpackagetask;
    /**
     * Set to true only by executeFinalPackage, and only once all products have been passed;
     * isFinished requires it in addition to the index check.
     */
    private boolean _finalexecuted;

    /**
     * Starting at -1 makes the first nextProductInstall land on index 0.
     */
    public SfwWizardOracleInstall(DalnoLioView view) {
        initComponents();
        this._view = view;
        this._currentindex = -1;
        this._finalexecuted = false;
        // Swaps the right-hand viewport to the stored panel for the selected row.
        sfwListProducts.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The list is enabled only after nextProductInstall has gone past the last
                // product, and by then every row has a panel in _productpkg. While the list is
                // disabled, nextProductInstall calls setSelectedIndex before it adds the new
                // panel, so without this guard get() would ask for an index that does not exist
                // yet.
                if (sfwListProducts.isEnabled()) {
                    jScrollPanePackages.setViewportView((JPanel) _productpkg.get((sfwListProducts.getSelectedIndex())));
                }
            }
        });
    }

    /**
     * Exposes the install-all button so code outside this page can reach it.
     */
    public JButton getJButtonInstallAll() {
        return jButtonInstallAll;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        sfwWizardPageTitle1 = new dalnolio.components.SfwWizardPageTitle();
        jScrollPanePackages = new javax.swing.JScrollPane();
        jPanelProducts = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        sfwListProducts = new dalnolio.components.SfwList();
        jButtonInstallAll = new javax.swing.JButton();

        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(599, 372));
        addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                formAncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });

        sfwWizardPageTitle1.setName("sfwWizardPageTitle1"); // NOI18N
        // Strings, fonts and colours for the title, the borders and the button are looked up in
        // the ResourceMap for this class, keyed by the names used below.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalnolio.DalnoLioApp.class).getContext().getResourceMap(SfwWizardOracleInstall.class);
        sfwWizardPageTitle1.setSubtitulo(resourceMap.getString("sfwWizardPageTitle1.subtitulo")); // NOI18N
        sfwWizardPageTitle1.setTitulo(resourceMap.getString("sfwWizardPageTitle1.titulo")); // NOI18N

        jScrollPanePackages.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceMap.getString("jScrollPanePackages.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, resourceMap.getFont("jScrollPanePackages.border.titleFont"), resourceMap.getColor("jScrollPanePackages.border.titleColor"))); // NOI18N
        // Both scroll bars are turned off, so a product panel larger than the viewport is clipped
        // rather than scrolled.
        jScrollPanePackages.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPanePackages.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPanePackages.setName("jScrollPanePackages"); // NOI18N

        jPanelProducts.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceMap.getString("jPanelProducts.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, resourceMap.getFont("jPanelProducts.border.titleFont"), resourceMap.getColor("jPanelProducts.border.titleColor"))); // NOI18N
        jPanelProducts.setName("jPanelProducts"); // NOI18N
        jPanelProducts.setPreferredSize(new java.awt.Dimension(136, 291));

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        sfwListProducts.setBackground(resourceMap.getColor("sfwListProducts.background")); // NOI18N
        sfwListProducts.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The list starts disabled so that row clicks cannot switch panels until every product has
        // been walked through.
        sfwListProducts.setEnabled(false);
        sfwListProducts.setFixedCellHeight(20);
        sfwListProducts.setName("sfwListProducts"); // NOI18N
        jScrollPane3.setViewportView(sfwListProducts);

        org.jdesktop.layout.GroupLayout jPanelProductsLayout = new org.jdesktop.layout.GroupLayout(jPanelProducts);
        jPanelProducts.setLayout(jPanelProductsLayout);
        jPanelProductsLayout.setHorizontalGroup(
            jPanelProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
        );
        jPanelProductsLayout.setVerticalGroup(
            jPanelProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
        );

        // The action map is built for this instance, so the "installAllClick" key resolves to the
        // @Action-annotated method of the same name below.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalnolio.DalnoLioApp.class).getContext().getActionMap(SfwWizardOracleInstall.class, this);
        jButtonInstallAll.setAction(actionMap.get("installAllClick")); // NOI18N
        jButtonInstallAll.setText(resourceMap.getString("jButtonInstallAll.text")); // NOI18N
        jButtonInstallAll.setName("jButtonInstallAll"); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(sfwWizardPageTitle1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(4, 4, 4)
                        .add(jPanelProducts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jScrollPanePackages, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 420, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(397, Short.MAX_VALUE)
                .add(jButtonInstallAll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 170, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(32, 32, 32))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(sfwWizardPageTitle1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jScrollPanePackages, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonInstallAll))
                    .add(jPanelProducts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Generated handler with an empty body, so the ancestor listener registered in initComponents
     * has no effect.
     */
    private void formAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_formAncestorAdded
    }//GEN-LAST:event_formAncestorAdded
    @Override
    public void flowSetup(DalnoLioView view) {

        // Resets every field, so running the page again starts from the first product with an
        // empty panel list.
        try {
            _currentindex = -1;
            this._finalexecuted = false;
            _productpkg = new ArrayList();
            view.getBackButton().setEnabled(true);
            view.getNextButton().setEnabled(false);
            this.jButtonInstallAll.setEnabled(true);
            sfwListProducts.setEnabled(false);
            // The list must be bound before nextProductInstall, because nextProductInstall selects
            // a row by index.
            sfwListProducts.bind(Install.get_productsdetailinstall(), new SfwOracleProductDetail.SfwOracleProductDetailComparator());
            // define.sql is written before the first product panel is built. If writing throws,
            // nextProductInstall is skipped, and the catch leaves no panel, both buttons disabled
            // and an error dialog on screen.
            writeDefine();
            nextProductInstall();
        } catch (IOException ex) {
            ex.printStackTrace();
            view.getNextButton().setEnabled(false);
            this.jButtonInstallAll.setEnabled(false);
            jScrollPanePackages.setViewportView(null);
            JOptionPane.showMessageDialog(null, Utils.getDefaultBundle(this).getString("JOptionPane.text.arqDefineErro")
                    + System.getProperty("line.separator") + Utils.getDefaultBundle(this).getString("JOptionPane.text.error")
                    + ex.getMessage(), Utils.getDefaultBundle(this).getString("JOptionPane.text.erro"), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Deletes temp/define.sql, ignoring whether the delete succeeded, and then ends the JVM with
     * status 0. setInstallButtons enables this button only when isFinished holds.
     */
    @Override
    public void nextClick(Hashtable wzPages, DalnoLioView view) {
        File v_file_define = new File("temp" + System.getProperty("file.separator") + "define.sql");
        v_file_define.delete();
        System.exit(0);
    }

    /**
     * Goes back to whichever page is registered under "wzValidator2" in wzPages.
     */
    @Override
    public void backClick(Hashtable wzPages, DalnoLioView view) {
        view.setWizardPage((JPanel) wzPages.get("wzValidator2"));
    }

    /**
     * Advances to the next product and builds its install panel, passing this page and the view to
     * it. With three products, calls one to three build panels 0 to 2. The fourth call sets the
     * index to 3, which equals the size, so the final branch enables the list. A fifth call would
     * set the index to 4, where neither branch runs and isProductsFinished turns false.
     */
    public void nextProductInstall() {
        _currentindex++;
        if (Install.get_productsdetailinstall().size() > _currentindex) {
            // The row is selected before its panel is added to _productpkg, which is why the
            // selection listener is guarded by isEnabled.
            sfwListProducts.setSelectedIndex(_currentindex);
            SfwOracleProductInstall v_sfworacleproduct_install = new SfwOracleProductInstall((SfwOracleProductDetail) Install.get_productsdetailinstall().get(_currentindex), this, _view);
            _productpkg.add(v_sfworacleproduct_install);
            jScrollPanePackages.setViewportView(v_sfworacleproduct_install);
            v_sfworacleproduct_install.setVisible(true);
        } else if (Install.get_productsdetailinstall().size() == _currentindex) { // Final Validation
            jScrollPanePackages.setEnabled(false);
            sfwListProducts.setEnabled(true);

        }

    }

    /**
     * Same as nextProductInstall(), except that the toggled flag is passed on to the panel
     * constructor.
     */
    public void nextProductInstall(boolean toggled) {
        _currentindex++;
        if (Install.get_productsdetailinstall().size() > _currentindex) {
            sfwListProducts.setSelectedIndex(_currentindex);
            SfwOracleProductInstall v_sfworacleproduct_install = new SfwOracleProductInstall((SfwOracleProductDetail) Install.get_productsdetailinstall().get(_currentindex), this, _view, toggled);
            _productpkg.add(v_sfworacleproduct_install);
            jScrollPanePackages.setViewportView(v_sfworacleproduct_install);
            v_sfworacleproduct_install.setVisible(true);
        } else if (Install.get_productsdetailinstall().size() == _currentindex) { // Final Validation
            jScrollPanePackages.setEnabled(false);
            sfwListProducts.setEnabled(true);

        }

    }

    /**
     * Runs the whole remaining install off the event thread. A TaskMonitor listener turns the
     * task's events into status-bar text and busy-icon changes, while the Task itself loops
     * through the packages and then the final steps.
     */
    @Action
    public void installAllClick() {

        TaskMonitor taskMonitor = new TaskMonitor(_view.getApplication().getContext());
        // Reacts to the "started", "done" and "progress" property names. The "message" branch does
        // nothing.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    _view.getBusyIconTimer().start();
                    // Both checks keep the lookups in range. A panel must exist at _currentindex,
                    // and that panel's own package index must be below its package count, before
                    // that package's name is formatted into the "installingpackage" bundle text.
                    if (_productpkg.size() > _currentindex) {
                        if (((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_pkgcomponent().size() > ((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_currentindex()) {
                            _view.getStatusAnimationLabel().setText(String.format(Utils.getDefaultBundle().getString("PackageInstall.installingpackage"), ((SfwOraclePackageInstall) ((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_pkgcomponent().get(((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_currentindex())).getPackageName()));
                        }

                    }
                } else if ("done".equals(propertyName)) {
                    // Stops the busy animation and resets the label to the idle icon with empty
                    // text.
                    _view.getBusyIconTimer().stop();
                    _view.getStatusAnimationLabel().setIcon(_view.getIdleIcon());
                    _view.getStatusAnimationLabel().setText("");
                } else if ("message".equals(propertyName)) {


                } else if ("progress".equals(propertyName)) {
                    // Reached after each fired "progress" event. It shows the current package
                    // name, or the "finalvalidation" text once _productpkg.size() equals
                    // _currentindex, meaning every product has been passed.
                    if (_productpkg.size() > _currentindex) {
                        if (((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_pkgcomponent().size() > ((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_currentindex()) {
                            _view.getStatusAnimationLabel().setText(String.format(Utils.getDefaultBundle().getString("PackageInstall.installingpackage"), ((SfwOraclePackageInstall) ((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_pkgcomponent().get(((SfwOracleProductInstall) _productpkg.get(_currentindex)).get_currentindex())).getPackageName()));
                        }
                    } else if (_productpkg.size() == _currentindex) {
                        _view.getStatusAnimationLabel().setText(Utils.getDefaultBundle().getString("PackageInstall.finalvalidation"));
                    }

                }
            }
        });
        _installpackagetask = new Task(_view.getApplication()) {

            @Override
            protected Object doInBackground() throws Exception {
                // The busy cursor is restored on the failure return and at the normal end. An
                // exception thrown from SendLog leaves before setDefaultCursor and
                // setInstallButtons run.
                Utils.setBusyCursor();
                // Resumes from the current product, not from 0. get(i) needs a panel at index i of
                // _productpkg, and in this class panels are added only by nextProductInstall.
                for (int i = _currentindex; i < Install.get_productsdetailinstall().size(); i++) {
                    // j only limits how many times installPackage is called for product i,
                    // starting from that panel's own current index. Which package gets installed
                    // is decided inside installPackage, since j is never passed to it.
                    for (int j = ((SfwOracleProductInstall) _productpkg.get(i)).get_currentindex(); j < ((SfwOracleProductInstall) _productpkg.get(i)).get_pkgcomponent().size(); j++) {
                        // On the first failed package, buttons are reset (isFinished is false, so
                        // install-all is re-enabled and next stays off), the task cancels itself,
                        // and the final steps are skipped.
                        if (!((SfwOracleProductInstall) _productpkg.get(i)).installPackage()) {
                            setInstallButtons();
                            cancel(true);
                            Utils.setDefaultCursor();
                            return null;
                        }
                        // Fired with null values after each successful package, so the monitor
                        // listener's "progress" branch can refresh the label.
                        firePropertyChange("progress", null, null); // notify of updated progress

                    }
                }
                // Order matters: executeFinalPackage sets _finalexecuted, which setInstallButtons
                // reads at the end. The boolean returned by CMschema is not checked.
                executeFinalPackage();
                CMschema();
                SendLog();
                setInstallButtons();
                Utils.setDefaultCursor();
                return null;
            }
        };
        // The task is made the foreground task before execute, so the monitor sees its "started"
        // event.
        taskMonitor.setForegroundTask(_installpackagetask);
        // Back, next and install-all are all disabled while the task runs. The next button is
        // relabelled now and is enabled again only through setInstallButtons.
        this._view.getBackButton().setEnabled(false);
        this._view.getNextButton().setText(Utils.getDefaultBundle().getString("PackageInstall.buttonfinal"));
        this._view.getNextButton().setEnabled(false);
        this.jButtonInstallAll.setEnabled(false);
        _installpackagetask.execute();
    }

    /**
     * True only when the index has gone exactly one past the last product and the final package
     * step has run.
     */
    public boolean isFinished() {
        return _currentindex == Install.get_productsdetailinstall().size() && _finalexecuted;
    }

    public boolean isProductsFinished() {
        return _currentindex == Install.get_productsdetailinstall().size();
    }

    /**
     * The two buttons are always set to opposite states: either next is enabled to finish, or
     * install-all is enabled to retry.
     */
    public void setInstallButtons() {
        if (this.isFinished()) {
            this.jButtonInstallAll.setEnabled(false);            
            this._view.getNextButton().setEnabled(true);
        } else {
            this.jButtonInstallAll.setEnabled(true);
            this._view.getNextButton().setEnabled(false);
        }
    }

    /**
     * Does nothing unless every product has been passed. If there is a final package, it writes
     * the helper scripts into temp/final, runs the package against that folder, and then deletes
     * temp/final and temp/basecomparer.
     */
    public void executeFinalPackage() {

        PackageFinal v_packagefinal_pkt;
        File v_file_extraction_point;
        File v_file_comparer_tmp = new File("temp" + System.getProperty("file.separator") + "basecomparer");
        Utils.setBusyCursor();
        // When there is no final package, the scripts and cleanup are skipped, but _finalexecuted
        // is still set, so the wizard can finish.
        if (isProductsFinished()) {
            v_packagefinal_pkt = Install.get_packagelist().get_final_package();
            if (v_packagefinal_pkt != null) {
                v_file_extraction_point = new File("temp" + System.getProperty("file.separator") + "final");
                if (!v_file_extraction_point.exists()) {
                    v_file_extraction_point.mkdirs();
                }
                try {
                    // The scripts are generated before the package executes, so they already exist
                    // in the extraction folder when it runs. Any exception from these four calls
                    // is printed and swallowed.
                    createInvalidsSql(v_file_extraction_point);
                    createLoadJava(v_file_extraction_point);
                    createBrokerReport(v_file_extraction_point);
                    v_packagefinal_pkt.execute(v_file_extraction_point);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Cleanup runs whether or not execute threw, and _finalexecuted is set to true in
                // both cases.
                if (v_file_comparer_tmp.exists()) {
                    Utils.deleteDirectory(v_file_comparer_tmp);
                }
                Utils.deleteDirectory(v_file_extraction_point);
            }
            Utils.setDefaultCursor();
            _finalexecuted = true;
            setInstallButtons();

        }

    }

    /**
     * Copies every file in temp/basecomparer into the extraction folder and drops lines that start
     * with SPOOL in any case. Because the check has no trim, "spool a.log" is dropped but "  SPOOL
     * a.log" with leading spaces is kept. FileWriter truncates, so an existing copy is
     * overwritten.
     */
    private void copyComparers(File p_file_extraction_point) throws IOException {

        File v_file_comparer;
        File v_file_comparer_copy;
        File v_file_comparer_tmp = null;
        File v_file_list_comparer[];
        BufferedReader v_bufferedreader_comp;
        BufferedWriter v_bufferedwriter_compcopy;
        String v_string_reader;

        v_file_comparer_tmp = new File("temp" + System.getProperty("file.separator") + "basecomparer");

        if (v_file_comparer_tmp.exists()) {
            v_file_list_comparer = v_file_comparer_tmp.listFiles();
            for (int i = 0; i < v_file_list_comparer.length; i++) {
                v_file_comparer = v_file_list_comparer[i];
                v_file_comparer_copy = new File(p_file_extraction_point, v_file_comparer.getName());
                if (!v_file_comparer_copy.exists()) {
                    v_file_comparer_copy.createNewFile();
                }
                v_bufferedreader_comp = new BufferedReader(new FileReader(v_file_comparer));
                v_bufferedwriter_compcopy = new BufferedWriter(new FileWriter(v_file_comparer_copy));
                v_string_reader = v_bufferedreader_comp.readLine();
                while (v_string_reader != null) {
                    if (!v_string_reader.toUpperCase().startsWith("SPOOL")) {
                        v_bufferedwriter_compcopy.write(v_string_reader);
                        v_bufferedwriter_compcopy.newLine();
                    }
                    v_string_reader = v_bufferedreader_comp.readLine();
                }
                v_bufferedreader_comp.close();
                v_bufferedwriter_compcopy.close();
            }
        }

    }

    /**
     * Writes invalids.sql, an SQL*Plus script that connects to each schema in turn, installs
     * prc_compila_invalido and executes it. Each block embeds the user, the password and
     * Install.get_tns() in its connect line.
     */
    private void createInvalidsSql(File extractionpoint) throws IOException {

        File v_file_invalid = new File(extractionpoint, "invalids.sql");
        BufferedWriter v_bufferedwriter_invalid = null;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        SfwOracleDefineUser v_sfworacledefineuser_current;
        Iterator v_iterator_it;

        try {
            if (!v_file_invalid.exists()) {
                v_file_invalid.createNewFile();
            }

            v_bufferedwriter_invalid = new BufferedWriter(new FileWriter(v_file_invalid));

            // The compile step is written twice for every schema
            for (int i = 0; i < 2; i++) {

                // Every product from get_productsdetail() is included, not just the ones being
                // installed, and each block turns serveroutput on.
                v_iterator_it = Install.get_productsdetail().iterator();

                while (v_iterator_it.hasNext()) {
                    v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                    v_bufferedwriter_invalid.write("prompt");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("prompt Connecting to " + v_sfworacleproductdetail_current.getUser() + "@" + Install.get_tns());
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("prompt ==================================================================");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("connect " + v_sfworacleproductdetail_current.getUser() + "/" + v_sfworacleproductdetail_current.getPassword() + "@" + Install.get_tns());
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("set serveroutput on size 1000000");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("prompt");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("prompt Creating or Replacing procedure PRC_COMPILA_INVALIDO...");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("@prc_compila_invalido.sql");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("prompt");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("prompt Executing PRC_COMPILA_INVALIDO...");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("prompt");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.write("exec prc_compila_invalido;");
                    v_bufferedwriter_invalid.newLine();
                    v_bufferedwriter_invalid.newLine();
                }


                // Define users are included only when Product.productExists confirms the product
                // in that schema. The check therefore runs once per define user on each of the two
                // passes. These blocks skip the serveroutput line.
                v_iterator_it = Install.get_productdefine().iterator();

                while (v_iterator_it.hasNext()) {
                    v_sfworacledefineuser_current = (SfwOracleDefineUser) v_iterator_it.next();
                    if (Product.productExists(v_sfworacledefineuser_current.getUser(), v_sfworacledefineuser_current.getPassword(), v_sfworacledefineuser_current.getProduct().get_code())) {
                        v_bufferedwriter_invalid.write("prompt");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("prompt Connecting to " + v_sfworacledefineuser_current.getUser() + "@" + Install.get_tns());
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("prompt ==================================================================");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("connect " + v_sfworacledefineuser_current.getUser() + "/" + v_sfworacledefineuser_current.getPassword() + "@" + Install.get_tns());
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("prompt");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("prompt Creating or Replacing procedure PRC_COMPILA_INVALIDO...");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("@prc_compila_invalido.sql");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("prompt");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("prompt Executing PRC_COMPILA_INVALIDO...");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.write("exec prc_compila_invalido;");
                        v_bufferedwriter_invalid.newLine();
                        v_bufferedwriter_invalid.newLine();
                    }
                }
            }
            // The writer is closed here and again in finally; closing an already closed
            // BufferedWriter has no effect.
            v_bufferedwriter_invalid.close();

        } catch (IOException ex) {
            throw ex;
        } finally {
            try {
                v_bufferedwriter_invalid.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Writes grants.sql with one block per product being installed, each installing and running
     * sfw_processa_grants_final.
     */
    private void createGrantsSql(File extractionpoint) throws IOException {

        File v_file_grant = new File(extractionpoint, "grants.sql");
        BufferedWriter v_bufferedwriter_grant = null;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        Iterator v_iterator_it;

        try {
            if (!v_file_grant.exists()) {
                v_file_grant.createNewFile();
            }

            v_bufferedwriter_grant = new BufferedWriter(new FileWriter(v_file_grant));

            v_iterator_it = Install.get_productsdetailinstall().iterator();

            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                v_bufferedwriter_grant.write("prompt");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("prompt Connecting to " + v_sfworacleproductdetail_current.getUser() + "@" + Install.get_tns());
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("prompt ==================================================================");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("connect " + v_sfworacleproductdetail_current.getUser() + "/" + v_sfworacleproductdetail_current.getPassword() + "@" + Install.get_tns());
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("set serveroutput on size 1000000");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("prompt");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("prompt Creating or Replacing procedure SFW_PROCESSA_GRANTS_FINAL...");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("@sfw_processa_grants_final.sql");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("prompt");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("prompt Executing SFW_PROCESSA_GRANTS_FINAL...");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("prompt");
                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.write("exec sfw_processa_grants_final;");

                // When Install.is_userole() is true, a second call is added that passes the role
                // name from Utils.nvl together with 'R'. It shares the first exec's line break,
                // and the two newLines below end the block.
                if (Install.is_userole()) {
                    v_bufferedwriter_grant.newLine();
                    v_bufferedwriter_grant.write("exec sfw_processa_grants_final('" + Utils.nvl(Install.get_rolesfw(), "ROLE_SOFTWAY") + "','R');");
                }

                v_bufferedwriter_grant.newLine();
                v_bufferedwriter_grant.newLine();

            }

            v_bufferedwriter_grant.close();

        } catch (IOException ex) {
            throw ex;
        } finally {
            try {
                v_bufferedwriter_grant.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds temp/define.sql from scratch on every call, since FileWriter truncates, as a list
     * of SQL*Plus DEFINE lines. The sections are: fixed constants, per-product and define-user
     * credentials, an optional appended file, integration links, tablespaces and system codes. The
     * temp folder is created first if it is missing.
     */
    private void writeDefine() throws IOException {
        File v_file_user_append = new File("define_user_append.txt");
        File v_file_temp = new File("temp");
        File v_file_define = new File(v_file_temp, "define.sql");
        BufferedWriter v_bufferedwriter_define = null;
        BufferedReader v_bufferedreader_bappend;
        String v_string_line;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        SfwOracleDefineUser v_sfworacledefineuser_current;
        SfwOracleDefineInterface v_sfworacledefine_current;

        Iterator v_iterator_it;

        try {
            if (!v_file_temp.exists()) {
                v_file_temp.mkdir();
            }
            if (!v_file_define.exists()) {
                v_file_define.createNewFile();
            }

            v_bufferedwriter_define = new BufferedWriter(new FileWriter(v_file_define));

            v_bufferedwriter_define.write("-- Constante do usuário sombra");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE USUARIO_SOMBRA_USER = " + Utils.nvl(Profile.getUsuariosombra(), "USUARIO_SOMBRA_USER"));
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE USUARIO_SOMBRA_PASS = " + Utils.nvl(Profile.getSenhasombra(), "USUARIO_SOMBRA_PASS"));
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("-- Constante do Role Softway");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE ROLE_SOFTWAY = " + Utils.nvl(Install.get_rolesfw(), "ROLE_SOFTWAY"));
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("-- Constantes para Conexão");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE TNS = " + Install.get_tns());
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("-- Maquina");
            v_bufferedwriter_define.newLine();
            // These constants are fixed text. Most of the default users are defined as their own
            // names, so scripts that reference them still get a value.
            v_bufferedwriter_define.write("DEFINE USER_MACHINE = SERVIDOR");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("-- Usuários Padrão");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE REGINT_USER = REGINT_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE RAF_USER = RAF_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE IMPORT_INT_USER = IMPORT_INT_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE IMPORT_USER = IMPORT_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE IMPORT_PASS = IMPORT_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_IMPORT = COD_SISTEMA_IMPORT");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE BROKER_USER = BROKER_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE BROKER_PASS = BROKER_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_BROKER = COD_SISTEMA_BROKER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE EXPORT_USER = EXPORT_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE EXPORT_PASS = EXPORT_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_EXPORT = COD_SISTEMA_EXPORT");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE DRAWBACK_USER = DRAWBACK_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE DRAWBACK_PASS = DRAWBACK_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_DRAWBACK = COD_SISTEMA_DRAWBACK");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE CAMBIO_IMP_USER = CAMBIO_IMP_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE CAMBIO_IMP_PASS = CAMBIO_IMP_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_CAMBIO_IMP = COD_SISTEMA_CAMBIO_IMP");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE CAMBIO_EXP_USER = CAMBIO_EXP_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE CAMBIO_EXP_PASS = CAMBIO_EXP_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_CAMBIO_EXP = COD_SISTEMA_CAMBIO_EXP");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE TRACKING_USER = TRACKING_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE TRACKING_PASS = TRACKING_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_TRACKING = COD_SISTEMA_TRACKING");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE DE_USER = DE_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE DE_PASS = DE_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_DE = COD_SISTEMA_DE");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE RECOF_USER = RECOF_USER");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE RECOF_PASS = RECOF_PASS");
            v_bufferedwriter_define.newLine();
            v_bufferedwriter_define.write("DEFINE COD_SISTEMA_RECOF = COD_SISTEMA_RECOF");
            v_bufferedwriter_define.newLine();
            // One _USER and one _PASS line per product, named after the product's define prefix.
            // For example, prefix "ABC" with user "u1" gives "DEFINE ABC_USER = u1". A product
            // named INOUT_SYS also gets the IO_USER and IO_PASS aliases.
            v_iterator_it = Install.get_productsdetail().iterator();

            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                v_bufferedwriter_define.write("DEFINE " + v_sfworacleproductdetail_current.getProduct().get_defineprefix() + "_USER = " + v_sfworacleproductdetail_current.getUser());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE " + v_sfworacleproductdetail_current.getProduct().get_defineprefix() + "_PASS = " + v_sfworacleproductdetail_current.getPassword());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.newLine();
                if (v_sfworacleproductdetail_current.getProduct().get_name().equals("INOUT_SYS")) {
                    v_bufferedwriter_define.write("DEFINE IO_USER = " + v_sfworacleproductdetail_current.getUser());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE IO_PASS = " + v_sfworacleproductdetail_current.getPassword());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.newLine();
                }
            }

            // Define users produce the same line pattern as products. A define user that shares a
            // prefix with a product writes the same names again, and SQL*Plus keeps the value
            // assigned last.
            v_iterator_it = Install.get_productdefine().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacledefineuser_current = (SfwOracleDefineUser) v_iterator_it.next();
                v_bufferedwriter_define.write("DEFINE " + v_sfworacledefineuser_current.getProduct().get_defineprefix() + "_USER = " + v_sfworacledefineuser_current.getUser());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE " + v_sfworacledefineuser_current.getProduct().get_defineprefix() + "_PASS = " + v_sfworacledefineuser_current.getPassword());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.newLine();
                if (v_sfworacledefineuser_current.getProduct().get_name().equals("INOUT_SYS")) {
                    v_bufferedwriter_define.write("DEFINE IO_USER = " + v_sfworacledefineuser_current.getUser());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE IO_PASS = " + v_sfworacledefineuser_current.getPassword());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.newLine();
                }
            }
            // define_user_append.txt is read from the working directory, not from temp, and copied
            // line by line without changes.
            if (v_file_user_append.exists()) {
                v_bufferedreader_bappend = new BufferedReader(new FileReader(v_file_user_append));
                v_string_line = v_bufferedreader_bappend.readLine();
                while (v_string_line != null) {
                    v_bufferedwriter_define.write(v_string_line);
                    v_bufferedwriter_define.newLine();
                    v_string_line = v_bufferedreader_bappend.readLine();
                }
                v_bufferedreader_bappend.close();
                v_bufferedwriter_define.newLine();
            }
            // Any exception in this section is swallowed. A failure therefore leaves this section
            // partly written, and the rest of the file is still produced.
            try {
                v_bufferedwriter_define.write("-- Constantes para Integração");
                v_bufferedwriter_define.newLine();
                v_iterator_it = Install.getDefines_interface().iterator();
                while (v_iterator_it.hasNext()) {
                    v_sfworacledefine_current = (SfwOracleDefineInterface) v_iterator_it.next();
                    // Entries named DBLINK or IT_R11 both write a single DEFINE DBLINK line
                    // holding the entry's user. All other entries get _USER, _PASS and _TNS lines
                    // under their own name.
                    if (v_sfworacledefine_current.getNome().equals("DBLINK") || v_sfworacledefine_current.getNome().equals("IT_R11")) {
                        v_bufferedwriter_define.write("DEFINE DBLINK = " + v_sfworacledefine_current.getUser());
                        v_bufferedwriter_define.newLine();
                    } else {
                        v_bufferedwriter_define.write("DEFINE " + v_sfworacledefine_current.getNome() + "_USER = " + v_sfworacledefine_current.getUser());
                        v_bufferedwriter_define.newLine();
                        v_bufferedwriter_define.write("DEFINE " + v_sfworacledefine_current.getNome() + "_PASS = " + v_sfworacledefine_current.getPass());
                        v_bufferedwriter_define.newLine();
                        v_bufferedwriter_define.write("DEFINE " + v_sfworacledefine_current.getNome() + "_TNS = " + v_sfworacledefine_current.getTns());
                        v_bufferedwriter_define.newLine();
                        v_bufferedwriter_define.newLine();
                    }
                }
            } catch (Exception e) {
            }
            v_bufferedwriter_define.write("-- Constantes de Tablespace");
            v_bufferedwriter_define.newLine();
            // Ten tablespace names per product being installed. The name after "SFW" comes from
            // Utils.nvl applied to the product's tablespace prefix. The DATA lines take their
            // value from getData4k and the INDEX lines from getIndex4k.
            v_iterator_it = Install.get_productsdetailinstall().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_4K = " + v_sfworacleproductdetail_current.getData4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_64K = " + v_sfworacleproductdetail_current.getData4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_128K = " + v_sfworacleproductdetail_current.getData4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_512K = " + v_sfworacleproductdetail_current.getData4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_1M = " + v_sfworacleproductdetail_current.getData4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_4K = " + v_sfworacleproductdetail_current.getIndex4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_64K = " + v_sfworacleproductdetail_current.getIndex4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_128K = " + v_sfworacleproductdetail_current.getIndex4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_512K = " + v_sfworacleproductdetail_current.getIndex4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail_current.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_1M = " + v_sfworacleproductdetail_current.getIndex4k());
                v_bufferedwriter_define.newLine();
                v_bufferedwriter_define.newLine();
            }


            // Products with code "500" or "1000" get the same ten lines again, drawn from all
            // products. This applies even when they are not being installed; when they are, the
            // names are written twice with identical values.
            v_iterator_it = Install.get_productsdetail().iterator();
            while (v_iterator_it.hasNext()) {

                SfwOracleProductDetail v_sfworacleproductdetail = (SfwOracleProductDetail) v_iterator_it.next();

                if (v_sfworacleproductdetail.getProduct().get_code().equals("500") || v_sfworacleproductdetail.getProduct().get_code().equals("1000")) {
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_4K = " + v_sfworacleproductdetail.getData4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_64K = " + v_sfworacleproductdetail.getData4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_128K = " + v_sfworacleproductdetail.getData4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_512K = " + v_sfworacleproductdetail.getData4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_DATA_1M = " + v_sfworacleproductdetail.getData4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_4K = " + v_sfworacleproductdetail.getIndex4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_64K = " + v_sfworacleproductdetail.getIndex4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_128K = " + v_sfworacleproductdetail.getIndex4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_512K = " + v_sfworacleproductdetail.getIndex4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.write("DEFINE SFW" + (Utils.nvl(v_sfworacleproductdetail.getProduct().get_tablespaceprefix(), "", "_", "")) + "_INDEX_1M = " + v_sfworacleproductdetail.getIndex4k());
                    v_bufferedwriter_define.newLine();
                    v_bufferedwriter_define.newLine();
                }
            }


            // Products take COD_SISTEMA_<prefix> from getCodSistema, while define users take it
            // from their product code, both through Utils.nvl with "NULL".
            v_bufferedwriter_define.write("-- Constante para Login Genérico");
            v_bufferedwriter_define.newLine();
            v_iterator_it = Install.get_productsdetail().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                v_bufferedwriter_define.write("DEFINE COD_SISTEMA_" + v_sfworacleproductdetail_current.getProduct().get_defineprefix() + " = " + Utils.nvl(v_sfworacleproductdetail_current.getCodSistema(), "NULL"));
                v_bufferedwriter_define.newLine();
            }
            v_iterator_it = Install.get_productdefine().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacledefineuser_current = (SfwOracleDefineUser) v_iterator_it.next();
                v_bufferedwriter_define.write("DEFINE COD_SISTEMA_" + v_sfworacledefineuser_current.getProduct().get_defineprefix() + " = " + Utils.nvl(v_sfworacledefineuser_current.getProduct().get_code(), "NULL"));
                v_bufferedwriter_define.newLine();
            }
            v_bufferedwriter_define.close();

        } catch (IOException ex) {
            throw ex;
        } finally {
            try {
                if (v_bufferedwriter_define != null) {
                    v_bufferedwriter_define.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes loadsoftcomexjava.bat, a batch script that runs loadjava for activation.jar and
     * mail.jar from .\lib against the one schema it selects. If no product qualifies, the file is
     * left empty.
     */
    private void createLoadJava(File extractionpoint) throws IOException {

        File v_file_load_java = new File(extractionpoint, "loadsoftcomexjava.bat");
        BufferedWriter v_bufferedwriter_load_java = null;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        Iterator v_iterator_it;
        String user;
        String password;
        String tns;

        try {
            if (!v_file_load_java.exists()) {
                v_file_load_java.createNewFile();
            }

            v_bufferedwriter_load_java = new BufferedWriter(new FileWriter(v_file_load_java));
            v_iterator_it = Install.get_productsdetail().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                // Only a product whose name matches this literal and that reports isFirstInstall
                // qualifies. The break below stops after the first match, so at most one schema is
                // written.
                if (!v_sfworacleproductdetail_current.getProduct().get_name().equals("SOFTCOMEX") || !v_sfworacleproductdetail_current.isFirstInstall()) {
                    continue;
                }
                user = v_sfworacleproductdetail_current.getUser();
                password = v_sfworacleproductdetail_current.getPassword();
                tns = Install.get_tns();

                v_bufferedwriter_load_java.write("echo Carregando bibliotecas Java no Softcomex...");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo ==============================================");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo.");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo Executando activation.jar ...");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo on");
                v_bufferedwriter_load_java.newLine();
                // The jar path is relative to the folder the batch runs from and is built with the
                // platform file separator.
                v_bufferedwriter_load_java.write("CALL loadjava -user " + user + "/" + password + "@" + tns + " ." + System.getProperty("file.separator") + "lib" + System.getProperty("file.separator") + "activation.jar");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo off");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo.");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo Executando mail.jar ...");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo on");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("CALL loadjava -user " + user + "/" + password + "@" + tns + " ." + System.getProperty("file.separator") + "lib" + System.getProperty("file.separator") + "mail.jar");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo off");
                v_bufferedwriter_load_java.newLine();
                v_bufferedwriter_load_java.write("echo.");
                v_bufferedwriter_load_java.newLine();
                break;

            }

            v_bufferedwriter_load_java.close();

        } catch (IOException e) {
            throw e;
        } finally {
            try {
                v_bufferedwriter_load_java.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes sinonimos.sql with one block per product being installed, each installing and running
     * sfw_valida_sinonimo. The writer is closed only in finally.
     */
    private void createValidaSinonimo(File extractionpoint) throws IOException {

        File v_file_sinonimo = new File(extractionpoint, "sinonimos.sql");
        BufferedWriter v_bufferedwriter_sinonimo = null;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        Iterator v_iterator_it;
        String user;
        String password;
        String tns;
        try {
            if (!v_file_sinonimo.exists()) {
                v_file_sinonimo.createNewFile();
            }

            v_bufferedwriter_sinonimo = new BufferedWriter(new FileWriter(v_file_sinonimo));
            v_iterator_it = Install.get_productsdetailinstall().iterator();

            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();


                user = v_sfworacleproductdetail_current.getUser();
                password = v_sfworacleproductdetail_current.getPassword();
                tns = Install.get_tns();

                v_bufferedwriter_sinonimo.write("prompt");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("prompt Connecting to " + user + "@" + tns);
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("prompt ==================================================================");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("connect " + user + "/" + password + "@" + tns);
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("set serveroutput on size 1000000");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("prompt");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("prompt Creating or Replacing procedure SFW_VALIDA_SINONIMO...");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("@sfw_valida_sinonimo.sql");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("prompt");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("prompt Executing SFW_VALIDA_SINONIMO...");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("prompt");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.write("exec sfw_valida_sinonimo;");
                v_bufferedwriter_sinonimo.newLine();
                v_bufferedwriter_sinonimo.newLine();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                v_bufferedwriter_sinonimo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes comparabase.sql. Only products being installed whose <shortname
     * lowercased>_comparer.sql already exists in the extraction folder get an entry. For shortname
     * "AB", that file is ab_comparer.sql.
     */
    private void createComparaBase(File extractionpoint) throws IOException {

        File v_file_comparabase = new File(extractionpoint, "comparabase.sql");
        BufferedWriter v_bufferedwriter_compare = null;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        Iterator v_iterator_it;
        String user;
        String password;
        String tns;
        File v_file_comparer;
        try {
            if (!v_file_comparabase.exists()) {
                v_file_comparabase.createNewFile();
            }

            v_bufferedwriter_compare = new BufferedWriter(new FileWriter(v_file_comparabase));
            v_iterator_it = Install.get_productsdetailinstall().iterator();

            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                v_file_comparer = new File(extractionpoint, v_sfworacleproductdetail_current.getProduct().get_shortname().toLowerCase() + "_comparer.sql");
                if (v_file_comparer.exists()) {

                    user = v_sfworacleproductdetail_current.getUser();
                    password = v_sfworacleproductdetail_current.getPassword();
                    tns = Install.get_tns();

                    v_bufferedwriter_compare.write("prompt");
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.write("prompt Comparing " + user + "@" + tns);
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.write("prompt ==================================================================");
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.newLine();
                    // USER, PASS and TNS are redefined before each comparer, so every included
                    // script sees the current product's credentials.
                    v_bufferedwriter_compare.write("define USER = " + user);
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.write("define PASS = " + password);
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.write("define TNS = " + tns);
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.newLine();
                    // The spool name is the product name lowercased with underscores removed, so
                    // "MY_PROD" spools to myprod_comparacao.log.
                    v_bufferedwriter_compare.write("SPOOL " + v_sfworacleproductdetail_current.getProduct().get_name().toLowerCase().replace("_", "") + "_comparacao.log");
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.write("@" + v_sfworacleproductdetail_current.getProduct().get_shortname().toLowerCase() + "_comparer.sql");
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.write("Spool off");
                    v_bufferedwriter_compare.newLine();
                    v_bufferedwriter_compare.newLine();

                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                v_bufferedwriter_compare.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes envia_email.sql for the first product being installed whose name matches the literal.
     * The block creates, runs and then drops sfw_valida_prc_envia_email.
     */
    private void createValidaProcedureEnviaEmail(File extractionpoint) throws IOException {

        File v_file_enviaemail = new File(extractionpoint, "envia_email.sql");
        BufferedWriter v_bufferedwriter_validaprcenviaemail = null;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        Iterator v_iterator_it;
        String user;
        String password;
        String tns;

        try {
            if (!v_file_enviaemail.exists()) {
                v_file_enviaemail.createNewFile();
            }

            v_bufferedwriter_validaprcenviaemail = new BufferedWriter(new FileWriter(v_file_enviaemail));

            v_iterator_it = Install.get_productsdetailinstall().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();
                if (!v_sfworacleproductdetail_current.getProduct().get_name().equals("SOFTCOMEX")) {
                    continue;
                }
                user = v_sfworacleproductdetail_current.getUser();
                password = v_sfworacleproductdetail_current.getPassword();
                tns = Install.get_tns();
                v_bufferedwriter_validaprcenviaemail.write("prompt");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt Connecting to " + user + "@" + tns);
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt ==================================================================");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("connect " + user + "/" + password + "@" + tns);
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("set serveroutput on size 1000000");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt valida procedure envia_email...");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("@sfw_valida_prc_envia_email.sql");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt Executing procedure sfw_valida_prc_envia_email...");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("exec sfw_valida_prc_envia_email;");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt Deleting procedure sfw_valida_prc_envia_email...");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("prompt");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.write("drop procedure sfw_valida_prc_envia_email;");
                v_bufferedwriter_validaprcenviaemail.newLine();
                v_bufferedwriter_validaprcenviaemail.newLine();
                break;

            }

            v_bufferedwriter_validaprcenviaemail.close();

        } catch (IOException e) {
            throw e;
        } finally {
            try {
                v_bufferedwriter_validaprcenviaemail.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes brokerreport.sql, which runs broker_report.sql in the schema of every product from
     * get_productsdetail().
     */
    private void createBrokerReport(File extractionpoint) throws IOException {

        File v_file_broker = new File(extractionpoint, "brokerreport.sql");
        BufferedWriter v_bufferedwriter_broker = null;
        SfwOracleProductDetail v_sfworacleproductdetail_current;
        SfwOracleDefineUser v_sfworacledefineuser_current;
        Iterator v_iterator_it;
        String user;
        String password;
        String tns;

        try {
            if (!v_file_broker.exists()) {
                v_file_broker.createNewFile();
            }

            v_bufferedwriter_broker = new BufferedWriter(new FileWriter(v_file_broker));

            v_iterator_it = Install.get_productsdetail().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) v_iterator_it.next();

                user = v_sfworacleproductdetail_current.getUser();
                password = v_sfworacleproductdetail_current.getPassword();
                tns = Install.get_tns();


                v_bufferedwriter_broker.write("prompt");
                v_bufferedwriter_broker.newLine();
                v_bufferedwriter_broker.write("prompt Connecting to " + user + "@" + tns);
                v_bufferedwriter_broker.newLine();
                v_bufferedwriter_broker.write("prompt ==================================================================");
                v_bufferedwriter_broker.newLine();
                v_bufferedwriter_broker.write("connect " + user + "/" + password + "@" + tns);
                v_bufferedwriter_broker.newLine();
                v_bufferedwriter_broker.write("prompt");
                v_bufferedwriter_broker.newLine();
                v_bufferedwriter_broker.write("prompt Executing Product Report...");
                v_bufferedwriter_broker.newLine();
                v_bufferedwriter_broker.write("@broker_report.sql");
                v_bufferedwriter_broker.newLine();
                v_bufferedwriter_broker.newLine();

            }

            // Among define users, only those whose product name matches the literal and whose
            // product Product.productExists confirms in that schema get a report block.
            v_iterator_it = Install.get_productdefine().iterator();
            while (v_iterator_it.hasNext()) {
                v_sfworacledefineuser_current = (SfwOracleDefineUser) v_iterator_it.next();
                if (!v_sfworacledefineuser_current.getProduct().get_name().equals("SOFTCOMEX")) {
                    continue;
                }
                user = v_sfworacledefineuser_current.getUser();
                password = v_sfworacledefineuser_current.getPassword();
                tns = Install.get_tns();

                if (Product.productExists(v_sfworacledefineuser_current.getUser(), v_sfworacledefineuser_current.getPassword(), v_sfworacledefineuser_current.getProduct().get_code())) {
                    v_bufferedwriter_broker.write("prompt");
                    v_bufferedwriter_broker.newLine();
                    v_bufferedwriter_broker.write("prompt Connecting to " + user + "@" + tns);
                    v_bufferedwriter_broker.newLine();
                    v_bufferedwriter_broker.write("prompt ==================================================================");
                    v_bufferedwriter_broker.newLine();
                    v_bufferedwriter_broker.write("connect " + user + "/" + password + "@" + tns);
                    v_bufferedwriter_broker.newLine();
                    v_bufferedwriter_broker.write("prompt");
                    v_bufferedwriter_broker.newLine();
                    v_bufferedwriter_broker.write("prompt Executing Product Report...");
                    v_bufferedwriter_broker.newLine();
                    v_bufferedwriter_broker.write("@broker_report.sql");
                    v_bufferedwriter_broker.newLine();
                    v_bufferedwriter_broker.newLine();
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                v_bufferedwriter_broker.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a connection, creates the table through createTableSfwCmSchema and inserts one row per
     * product being installed. Any exception prints a stack trace and returns false; the
     * connection is closed in every case.
     */
    public boolean CMschema() {


        SfwOracleProductDetail v_sfworacleproductdetail_current;
        OracleConnection v_conn;

        v_conn = new OracleConnection();
        try {
            v_conn.connectBeforeAfterValidations();
            v_conn.createTableSfwCmSchema();
            for (int i = 0; i < Install.get_productsdetailinstall().size(); i++) {
                v_sfworacleproductdetail_current = (SfwOracleProductDetail) Install.get_productsdetailinstall().get(i);
                v_conn.insertCMschema(v_sfworacleproductdetail_current);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            v_conn.Close();
        }

        return true;
    }

    /**
     * Zips today's log folder and mails it along with an HTML table of products and versions. Mail
     * and proxy errors never reach the caller.
     */
    public void SendLog() throws FileNotFoundException, IOException {

        String arquivo = "";
        // The yyyyMMdd stamp selects log folders whose path contains it and also names the zip
        // file. The second, longer format only appears in the message text.
        String v_string_date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String v_string_instalacao = new SimpleDateFormat("dd/MM/yyyy H:mm:ss").format(new Date());
        File v_file_log = new File("log");
        File v_arrayfile_log[] = v_file_log.listFiles();
        List<String[]> v_list_product = new ArrayList<String[]>();
        StringBuilder v_sb_mensagem = null;


        for (int i = 0; i < v_arrayfile_log.length; i++) {
            // Each matching folder rebuilds the zip and the message, so the last match is what
            // gets sent. v_list_product is cleared for each match, so each product is listed once.
            if (v_arrayfile_log[i].isDirectory() && v_arrayfile_log[i].getPath().contains(v_string_date)) {
                v_list_product.clear();

                // Any zip left from an earlier run today is deleted before it is rebuilt. The
                // return value of zipFiles becomes the attachment path.
                if (new File(v_string_date + ".zip").exists()) {
                    new File(v_string_date + ".zip").delete();
                }
                arquivo = Utils.zipFiles(v_arrayfile_log[i].getPath(), "log", v_string_date + ".zip");

                SfwOracleProductDetail v_sfworacleproductdetail_current;

                // Each row holds the schema user, the installed version and the selected version,
                // taken from all products, not only the installed ones.
                for (Iterator it = Install.get_productsdetail().iterator(); it.hasNext();) {
                    v_sfworacleproductdetail_current = (SfwOracleProductDetail) it.next();
                    v_list_product.add(new String[]{v_sfworacleproductdetail_current.getUser(), v_sfworacleproductdetail_current.getProduct().getInstalledversion(), v_sfworacleproductdetail_current.getProduct().getSelectedversion()});

                }

                v_sb_mensagem = new StringBuilder();
                v_sb_mensagem.append("<table width=\"50%\"><caption>Instalador de Scripts</caption>");
                // The heading shows the OS account from the user.name system property, with
                // "Administrador" given to Utils.nvl as the alternative.
                v_sb_mensagem.append("<thead><tr><th colspan=\"3\">Usuário: " + Utils.nvl(System.getProperty("user.name"), "Administrador") + "</th></tr>");
                v_sb_mensagem.append("<tr><th>TNS de Instalação</th>");
                v_sb_mensagem.append("<th>Sigla</th>");
                v_sb_mensagem.append("<th>Data da Instalação</th>");
                v_sb_mensagem.append("<tr><td align=\"center\">" + Install.get_tns() + "</td>\n");
                v_sb_mensagem.append("<td align=\"center\">" + Install.get_shortname() + "</td>\n");
                v_sb_mensagem.append("<td align=\"center\">" + v_string_instalacao + "</td></tr>\n");
                v_sb_mensagem.append("<th>Usuários Instalados</th>\n");
                v_sb_mensagem.append("<th>Versão Anterior</th>\n");
                v_sb_mensagem.append("<th>Versão Instalada</th></tr></thead>\n");

                for (int j = 0; j < v_list_product.size(); j++) {
                    v_sb_mensagem.append("<tr><td align=\"center\">" + v_list_product.get(j)[0] + "</td>");
                    v_sb_mensagem.append("<td align=\"center\">" + v_list_product.get(j)[1] + "</td>");
                    v_sb_mensagem.append("<td align=\"center\">" + v_list_product.get(j)[2] + "</td>");
                }

                v_sb_mensagem.append("</tr>\n");
                v_sb_mensagem.append("</tbody></table><br><br>\n");
            }
        }



        // If no folder matched, v_sb_mensagem is still null and arquivo is empty when post is
        // called.
        try {
            Mail mail = new Mail();
            // The proxy setting is switched off only around the post and switched back on
            // afterwards. Errors from post itself are swallowed, so the switch back still runs.
            Utils.ProxyServer(false);
            try {
                mail.post(v_sb_mensagem, "install.reports@vendor.example", new File(arquivo));
            } catch (Exception e) {
            }
            Utils.ProxyServer(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.JButton jButtonInstallAll;
    private javax.swing.JPanel jPanelProducts;
    private javax.swing.JScrollPane jScrollPane3;
    /**
     * Viewport that shows the install panel of the current or selected product.
     */
    private javax.swing.JScrollPane jScrollPanePackages;
    /**
     * Product list bound in flowSetup. Its row indices are used as indices into _productpkg.
     */
    private dalnolio.components.SfwList sfwListProducts;
    private dalnolio.components.SfwWizardPageTitle sfwWizardPageTitle1;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
