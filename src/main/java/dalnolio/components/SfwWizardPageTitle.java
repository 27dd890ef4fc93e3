package dalnolio.components;

import javax.swing.JPanel;

/**
 * The heading of a wizard page: a title and a subtitle.
 */
public class SfwWizardPageTitle extends JPanel {

    public SfwWizardPageTitle() {
        initComponents();
    }

    public void setTitulo(String titulo) {
        jLabelTitulo.setText(titulo);
    }

    public void setSubtitulo(String subtitulo) {
        jLabelSubtitulo.setText(subtitulo);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabelTitulo = new javax.swing.JLabel();
        jLabelSubtitulo = new javax.swing.JLabel();

        setName("Form"); // NOI18N

        // The title uses the current font in bold at 14 points; the subtitle keeps the default
        // font.
        jLabelTitulo.setFont(jLabelTitulo.getFont().deriveFont(java.awt.Font.BOLD, 14f));
        jLabelTitulo.setName("jLabelTitulo"); // NOI18N

        jLabelSubtitulo.setName("jLabelSubtitulo"); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Both labels prefer a width of 575, may shrink to 0 and grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabelTitulo, 0, 575, Short.MAX_VALUE)
            .add(jLabelSubtitulo, 0, 575, Short.MAX_VALUE)
        );
        // A container gap sits above the title and the related gap sits between the labels, with
        // no gap below.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelSubtitulo))
        );
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.JLabel jLabelSubtitulo;
    private javax.swing.JLabel jLabelTitulo;
    // </editor-fold>
}
