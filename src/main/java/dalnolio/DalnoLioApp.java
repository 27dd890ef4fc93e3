package dalnolio;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application. It works in its working directory, where it reads
 * install.properties and profile.properties.
 */
public class DalnoLioApp extends SingleFrameApplication {

    /**
     * Loads install.properties and shows the main window.
     */
    @Override
    protected void startup() {
        // A failed load ends the app with status 1, so the window is never shown without
        // install.properties loaded.
        try {
            Install.load(new File("install.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, Utils.getDefaultBundle().getString("JOptionPane.text.installErro") + ex.getMessage(), Utils.getDefaultBundle().getString("JOptionPane.text.erro"), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        show(new DalnoLioView(this));
    }

    /**
     * The running instance, through which Utils reaches the main frame.
     */
    public static DalnoLioApp getApplication() {
        return Application.getInstance(DalnoLioApp.class);
    }

    public static void main(String[] args) {
        launch(DalnoLioApp.class, args);
    }
}
