package dalnolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import dalnolio.interfaces.SfwWizardPage;
import dalnolio.oracleinstallation.SfwWizardOracleInstall;
import dalnolio.oracleinstallation.SfwWizardOracleValidator2;

/**
 * The main window: the current wizard page in the middle, Back and Next below it, and a status bar.
 * No art ships: the status icons are blank placeholders.
 */
public class DalnoLioView extends FrameView {

    /**
     * Each page is built once and the same object is shown again, so a page's state survives Back
     * and Next.
     */
    private Hashtable _pages = new Hashtable();
    private JPanel _currentpage;
    private final Timer busyIconTimer;
    /**
     * Blank 16x16 images are all transparent pixels, so the label keeps one size whether idle or
     * busy.
     */
    private final Icon idleIcon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    private final Icon[] busyIcons = new Icon[4];
    private int busyIconIndex = 0;

    public DalnoLioView(SingleFrameApplication app) {
        super(app);

        // Must run first: the generated fields used below stay null until it builds them.
        initComponents();

        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        }
        // Every 30 ms it steps to the next of the four icons, wrapping from 3 back to 0. A Swing
        // Timer is created stopped, so it only runs once a caller starts it through
        // getBusyIconTimer.
        busyIconTimer = new Timer(30, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        statusAnimationLabel.setIcon(idleIcon);

        setComponent(mainPanel);
        setStatusBar(statusPanel);

        // The pages are handed this table on Back and Next, keyed by these names; wzValidator2 is
        // the first one shown.
        _pages.put("wzValidator2", new SfwWizardOracleValidator2());
        _pages.put("wzInstall", new SfwWizardOracleInstall(this));
        setWizardPage((JPanel) _pages.get("wzValidator2"));
    }

    /**
     * Puts the page in the middle of the window and lets it set itself up.
     */
    public void setWizardPage(JPanel page) {
        // Only one page is ever in the centre. Revalidate and repaint are needed because the panel
        // may already be on screen.
        jPanelPage.removeAll();
        jPanelPage.add(page, java.awt.BorderLayout.CENTER);
        // Set before flowSetup runs, so Back and Next already go to this page. The page must
        // implement SfwWizardPage or the cast throws ClassCastException.
        _currentpage = page;
        jPanelPage.revalidate();
        jPanelPage.repaint();
        ((SfwWizardPage) page).flowSetup(this);
    }

    /**
     * Bound to the Back button by its method name; renaming it leaves the button without an
     * action.
     */
    @Action
    public void backClick() {
        ((SfwWizardPage) _currentpage).backClick(_pages, this);
    }

    @Action
    public void nextClick() {
        ((SfwWizardPage) _currentpage).nextClick(_pages, this);
    }

    /**
     * Pages receive this view, so these getters are how they reach the buttons and the status bar.
     */
    public JButton getBackButton() {
        return jButtonBack;
    }

    public JButton getNextButton() {
        return jButtonNext;
    }

    public JLabel getStatusAnimationLabel() {
        return statusAnimationLabel;
    }

    public Timer getBusyIconTimer() {
        return busyIconTimer;
    }

    public Icon getIdleIcon() {
        return idleIcon;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jPanelPage = new javax.swing.JPanel();
        jPanelButtons = new javax.swing.JPanel();
        jButtonBack = new javax.swing.JButton();
        jButtonNext = new javax.swing.JButton();
        statusPanel = new javax.swing.JPanel();
        statusPanelSeparator = new javax.swing.JSeparator();
        statusAnimationLabel = new javax.swing.JLabel();

        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setLayout(new java.awt.BorderLayout());

        jPanelPage.setName("jPanelPage"); // NOI18N
        jPanelPage.setLayout(new java.awt.BorderLayout());
        mainPanel.add(jPanelPage, java.awt.BorderLayout.CENTER);

        jPanelButtons.setName("jPanelButtons"); // NOI18N
        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Actions are found by method name. A renamed @Action method makes get return null here.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalnolio.DalnoLioApp.class).getContext().getActionMap(DalnoLioView.class, this);
        jButtonBack.setAction(actionMap.get("backClick")); // NOI18N
        jButtonBack.setName("jButtonBack"); // NOI18N
        jPanelButtons.add(jButtonBack);

        jButtonNext.setAction(actionMap.get("nextClick")); // NOI18N
        jButtonNext.setName("jButtonNext"); // NOI18N
        jPanelButtons.add(jButtonNext);

        mainPanel.add(jPanelButtons, java.awt.BorderLayout.SOUTH);

        statusPanel.setName("statusPanel"); // NOI18N
        statusPanel.setLayout(new java.awt.BorderLayout());

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N
        statusPanel.add(statusPanelSeparator, java.awt.BorderLayout.NORTH);

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N
        statusPanel.add(statusAnimationLabel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.JButton jButtonBack;
    private javax.swing.JButton jButtonNext;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelPage;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel statusAnimationLabel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JSeparator statusPanelSeparator;
    // </editor-fold>
}
