/*
 * Lists the products chosen for install so the user can check them before moving to the install
 * page. The constructor installs a renderer that shows each entry as a formatted line of product
 * name, schema user and TNS. Each time the wizard shows the page, flowSetup binds the list to the
 * current product details and sets the buttons. nextClick shows the page registered as
 * "wzInstall", and backClick does nothing.
 */
package dalnolio.oracleinstallation;

import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;

import dalnolio.DalnoLioView;
import dalnolio.Install;
import dalnolio.interfaces.SfwWizardPage;

/**
 * The page before the install: the products to install, each with its schema user and the TNS,
 * for the user to check.
 */
public class SfwWizardOracleValidator2 extends JPanel implements SfwWizardPage {

    public SfwWizardOracleValidator2() {
        initComponents();
        // Kept final so the anonymous renderer below can use it: each cell's text comes from this
        // map, not from the value's toString.
        final org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalnolio.DalnoLioApp.class).getContext().getResourceMap(SfwWizardOracleValidator2.class);
        sfwListProducts.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The list is bound to SfwOracleProductDetail objects in flowSetup, so every value
                // reaching the renderer is one of them.
                SfwOracleProductDetail v_sfworacleproductdetail = (SfwOracleProductDetail) value;
                // The "sfwListProducts.item" resource is a pattern filled with product name, user
                // and TNS, in that order. The TNS is read from Install on each paint, so it
                // follows the settings loaded at that moment.
                return super.getListCellRendererComponent(list, resourceMap.getString("sfwListProducts.item", v_sfworacleproductdetail.getProduct().get_name(), v_sfworacleproductdetail.getUser(), Install.get_tns()), index, isSelected, cellHasFocus);
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        sfwWizardPageTitle1 = new dalnolio.components.SfwWizardPageTitle();
        jScrollPaneProducts = new javax.swing.JScrollPane();
        sfwListProducts = new dalnolio.components.SfwList();

        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(599, 372));

        sfwWizardPageTitle1.setName("sfwWizardPageTitle1"); // NOI18N
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalnolio.DalnoLioApp.class).getContext().getResourceMap(SfwWizardOracleValidator2.class);
        sfwWizardPageTitle1.setSubtitulo(resourceMap.getString("sfwWizardPageTitle1.subtitulo")); // NOI18N
        sfwWizardPageTitle1.setTitulo(resourceMap.getString("sfwWizardPageTitle1.titulo")); // NOI18N

        jScrollPaneProducts.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jScrollPaneProducts.border.title"))); // NOI18N
        jScrollPaneProducts.setName("jScrollPaneProducts"); // NOI18N

        // Single selection and a fixed 20-pixel row height, so rows do not have to be measured for
        // each value.
        sfwListProducts.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        sfwListProducts.setFixedCellHeight(20);
        sfwListProducts.setName("sfwListProducts"); // NOI18N
        jScrollPaneProducts.setViewportView(sfwListProducts);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(sfwWizardPageTitle1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPaneProducts, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(sfwWizardPageTitle1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jScrollPaneProducts, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>

    @Override
    public void flowSetup(DalnoLioView view) {
        // Back is off and Next is on, whatever state the previous page left them in.
        view.getBackButton().setEnabled(false);
        view.getNextButton().setEnabled(true);
        // Rebinding on every visit picks up settings reloaded since the last visit. The tests
        // expect the order TRACKING, SOFTCOMEX, IMPORT for codes 30, 100 and 200.
        sfwListProducts.bind(Install.get_productsdetailinstall(), new SfwOracleProductDetail.SfwOracleProductDetailComparator());
    }

    @Override
    public void nextClick(Hashtable wzPages, DalnoLioView view) {
        // The page table must hold an entry under "wzInstall", and that entry must be a JPanel, or
        // this cast fails.
        view.setWizardPage((JPanel) wzPages.get("wzInstall"));
    }

    @Override
    public void backClick(Hashtable wzPages, DalnoLioView view) {
    }

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.JScrollPane jScrollPaneProducts;
    private dalnolio.components.SfwList sfwListProducts;
    private dalnolio.components.SfwWizardPageTitle sfwWizardPageTitle1;
    // </editor-fold>
}
