package dalnolio.interfaces;

import java.util.Hashtable;

import dalnolio.DalnoLioView;

/**
 * A page of the wizard. The view calls flowSetup when it shows the page, and hands the Back and
 * Next clicks to it with the table of pages.
 */
public interface SfwWizardPage {

    /**
     * Runs every time the page is shown, so the work here repeats on each return to the page.
     */
    public void flowSetup(DalnoLioView view);

    public void nextClick(Hashtable wzPages, DalnoLioView view);

    public void backClick(Hashtable wzPages, DalnoLioView view);
}
