/*
 * Provides the shared harness for the GUI tests, which run the real application in the working
 * folder. start() clears the output folders, writes install.properties and profile.properties,
 * creates the schema users in a new in-memory H2 database, launches the application once, and
 * builds a new view on the Swing thread. The helpers build settings text and package zips, run
 * SQL, and drive the wizard: next() shows the install page, and installAll() clicks Install All
 * and polls until the task and the busy icon stop. find() and rows() read the component tree so
 * tests can check what the user sees.
 */
package dalnolio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

import dalnolio.oracleinstallation.SfwWizardOracleInstall;
import dalnolio.oracleinstallation.components.SfwOraclePackageInstall;

/**
 * Runs the program in the tests' working folder: writes the settings, launches the application
 * once, and gives each test a new view of the wizard on the validator page.
 */
public class Wizard {

    /**
     * Counts calls to start so each one gets a fresh database name, t1, t2 and so on, and no test
     * sees another test's tables.
     */
    private static int databases = 0;
    /**
     * Application.launch runs only once per JVM. Later starts reuse the running application and
     * build only a new view.
     */
    private static boolean launched = false;
    public static String url;

    public static DalnoLioView start(String settings) throws Exception {
        new File("ran.txt").delete();
        for (String folder : new String[]{"temp", "log", "packages"}) {
            Utils.deleteDirectory(new File(folder));
        }
        new File("define_user_append.txt").delete();
        new File("packages").mkdirs();
        // MODE=Oracle makes H2 accept the Oracle-style SQL used here. DB_CLOSE_DELAY=-1 keeps the
        // in-memory database alive between connections, so data written by the program stays
        // readable.
        url = "jdbc:h2:mem:t" + (++databases) + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
        write("install.properties", "tns=TNS1\nshortname=TST\npackages.dir=packages\njdbc.url=" + url + "\n" + settings);
        // Port 0 makes the system pick a free port, and the socket closes at the end of the block,
        // so mail sent to that port finds no server listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            write("profile.properties", "mail.smtp.host=localhost\nmail.from=instalador@localhost\nmail.smtp.port=" + socket.getLocalPort() + "\n");
        }
        Properties properties = new Properties();
        properties.load(new StringReader(settings));
        List<String> users = new ArrayList<>();
        for (String key : properties.stringPropertyNames()) {
            // Creates a user for each "<prefix>.user" key except interface keys, using the
            // matching ".password" key. For example, product.1.user=U_IMPORT with password=p1
            // gives CREATE USER IF NOT EXISTS U_IMPORT PASSWORD 'p1' ADMIN.
            if (key.endsWith(".user") && !key.startsWith("interface.")) {
                users.add("CREATE USER IF NOT EXISTS " + properties.getProperty(key) + " PASSWORD '" + properties.getProperty(key.replace(".user", ".password")) + "' ADMIN");
            }
        }
        sql(users.toArray(new String[0]));
        if (!launched) {
            Application.launch(DalnoLioApp.class, new String[0]);
            launched = true;
        }
        // Waits for events already queued on the Swing thread before the settings are reloaded.
        edt(() -> {});
        Install.load(new File("install.properties"));
        DalnoLioView[] view = new DalnoLioView[1];
        // The view must be created on the Swing thread, so it is built there and handed back
        // through a one-element array.
        edt(() -> view[0] = new DalnoLioView(DalnoLioApp.getApplication()));
        return view[0];
    }

    /** Product N with packages (comma separated, empty for none); other keys follow from the name. */
    public static String product(int n, String name, String code, String packages) {
        String p = "product." + n + ".";
        return p + "name=" + name + "\n" + p + "shortname=" + name + "\n" + p + "code=" + code + "\n" + p + "defineprefix=" + name + "\n"
                + p + "tablespaceprefix=" + name + "\n" + p + "installedversion=1." + n + "\n" + p + "selectedversion=2." + n + "\n"
                + p + "user=U_" + name + "\n" + p + "password=p" + n + "\n" + p + "data4k=D_" + name + "\n" + p + "index4k=I_" + name + "\n"
                + p + "codsistema=" + code + "\n" + p + "packages=" + packages + "\n";
    }

    public static String define(int n, String name, String code, String user, String password) {
        String p = "define." + n + ".";
        return p + "name=" + name + "\n" + p + "code=" + code + "\n" + p + "defineprefix=" + name + "\n" + p + "user=" + user + "\n" + p + "password=" + password + "\n";
    }

    /** packages/<name>.zip with the given install.sh. */
    public static void pkg(String name, String script) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("packages/" + name + ".zip"))) {
            zip.putNextEntry(new ZipEntry("install.sh"));
            zip.write(script.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A package that appends its name to ran.txt in the working folder. */
    public static void recorder(String name) throws Exception {
        // The script runs in temp/<name>, so ../../ran.txt is the working folder's ran.txt. Each
        // run appends one line with the package name.
        pkg(name, "echo " + name + " >> ../../ran.txt\n");
    }

    public static void sql(String... statements) throws Exception {
        try (Connection connection = DriverManager.getConnection(url, "SA", ""); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    public static void write(String path, String text) throws Exception {
        Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static void edt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /** Shows the install page with Next, as the user does from the validator page. */
    public static SfwWizardOracleInstall next(DalnoLioView view) throws Exception {
        // nextClick runs on the Swing thread, and the first install page in the view's tree is
        // returned.
        edt(view::nextClick);
        return find(view.getComponent(), SfwWizardOracleInstall.class).get(0);
    }

    /** Clicks Install All and waits for its task to end. */
    public static void installAll(DalnoLioView view, SfwWizardOracleInstall page) throws Exception {
        edt(page.getJButtonInstallAll()::doClick);
        // Reads the private task field by reflection, since the page offers no accessor for it.
        Field field = SfwWizardOracleInstall.class.getDeclaredField("_installpackagetask");
        field.setAccessible(true);
        Task task = (Task) field.get(page);
        long end = System.currentTimeMillis() + 60000;
        boolean[] running = {true};
        while (running[0]) {
            assertTrue(System.currentTimeMillis() < end, "Install All did not end");
            Thread.sleep(20);
            // Checked on the Swing thread: the loop stops only when the task is done and the busy
            // icon timer has stopped, so status updates made at the end have been applied.
            edt(() -> running[0] = !task.isDone() || view.getBusyIconTimer().isRunning());
        }
    }

    public static <T> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks the tree depth first and adds a parent before its children, so results follow
        // getComponents order.
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** The package rows under the component, as "name: status". */
    public static List<String> rows(Component component) {
        List<String> rows = new ArrayList<>();
        for (SfwOraclePackageInstall row : find(component, SfwOraclePackageInstall.class)) {
            List<JLabel> labels = find(row, JLabel.class);
            // Takes the first label found as the package name and the second as the status.
            rows.add(labels.get(0).getText() + ": " + labels.get(1).getText());
        }
        return rows;
    }

    /** Asserts that the parts stand in the text in this order. */
    public static void assertInOrder(String text, String... parts) {
        int at = 0;
        for (String part : parts) {
            int next = text.indexOf(part, at);
            assertTrue(next >= 0, "missing, or out of order: " + part + "\nin:\n" + text);
            // The next search starts after the end of the previous match, so parts cannot overlap
            // and the same text cannot satisfy two parts.
            at = next + part.length();
        }
    }
}
