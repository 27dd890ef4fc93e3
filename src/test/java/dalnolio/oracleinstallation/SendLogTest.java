/*
 * Runs a full install with a GreenMail SMTP server and checks the single report mail: its HTML
 * summary, its zip of the day's logs, and the proxy system properties set from the profile.
 */
package dalnolio.oracleinstallation;

import static dalnolio.Wizard.*;
import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import dalnolio.DalnoLioView;

public class SendLogTest {

    @Test
    public void mailsTheSummaryWithTheDaysLogZippedAndSetsTheProxyAgain() throws Exception {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Dynamic port, so the server does not clash with a port already in use.
        GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        try {
            DalnoLioView view = start(product(1, "IMPORT", "200", "a.zip") + product(2, "EXPORT", "300", "b.zip"));
            // Rewrites the profile after start with the GreenMail port and proxy values, so the
            // mail and proxy settings come from the profile as it stands when the run happens.
            write("profile.properties", "mail.smtp.host=localhost\nmail.from=instalador@localhost\nmail.smtp.port=" + greenMail.getSmtp().getPort()
                    + "\nproxy.host=proxy.test\nproxy.port=3128\n");
            recorder("a");
            recorder("b");
            installAll(view, next(view));

            MimeMessage[] messages = greenMail.getReceivedMessages();
            assertEquals(1, messages.length);
            assertEquals("install.reports@vendor.example", messages[0].getAllRecipients()[0].toString());
            MimeMultipart parts = (MimeMultipart) messages[0].getContent();
            // The summary table lists TNS and shortname, then for each product its user, installed
            // version 1.n and selected version 2.n.
            assertInOrder((String) parts.getBodyPart(0).getContent(), "<td align=\"center\">TNS1</td>", "<td align=\"center\">TST</td>",
                    "<td align=\"center\">U_IMPORT</td><td align=\"center\">1.1</td><td align=\"center\">2.1</td>",
                    "<td align=\"center\">U_EXPORT</td><td align=\"center\">1.2</td><td align=\"center\">2.2</td>");
            // The attachment is named for today's date, and its entries sit under a folder of the
            // same name.
            assertEquals(date + ".zip", parts.getBodyPart(1).getFileName());
            List<String> entries = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(parts.getBodyPart(1).getInputStream())) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
            // Sorted so the check does not depend on the order in which entries were added to the
            // zip.
            entries.sort(null);
            assertEquals("[" + date + "/a.log, " + date + "/b.log]", entries.toString());
            assertEquals("proxy.test", System.getProperty("https.proxyHost"));
            assertEquals("3128", System.getProperty("http.proxyPort"));
        } finally {
            greenMail.stop();
        }
    }
}
