package dalnolio;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail over SMTP through the server, port and sender of profile.properties.
 */
public class Mail {

    /**
     * to may hold several addresses separated by commas. attachFile throws IOException if the
     * attachment cannot be read.
     */
    public void post(StringBuilder html, String to, File attachment) throws MessagingException, IOException {
        Properties v_properties = new Properties();
        // Both keys must be set in the profile, since Properties throws NullPointerException on a
        // null value.
        v_properties.setProperty("mail.smtp.host", Profile.get("mail.smtp.host"));
        v_properties.setProperty("mail.smtp.port", Profile.get("mail.smtp.port"));
        MimeMessage v_mimemessage = new MimeMessage(Session.getInstance(v_properties));
        v_mimemessage.setFrom(new InternetAddress(Profile.get("mail.from")));
        v_mimemessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        v_mimemessage.setSubject("Instalador de Scripts: " + Install.get_shortname(), "UTF-8");
        MimeBodyPart v_mimebodypart_html = new MimeBodyPart();
        v_mimebodypart_html.setContent(html.toString(), "text/html; charset=UTF-8");
        MimeBodyPart v_mimebodypart_attachment = new MimeBodyPart();
        v_mimebodypart_attachment.attachFile(attachment);
        v_mimemessage.setContent(new MimeMultipart(v_mimebodypart_html, v_mimebodypart_attachment));
        Transport.send(v_mimemessage);
    }
}
