/*
 * Runs real IMAP logins through the two login dialogs against GreenMail and checks what reaches
 * the MainFrame. Each test drives the dialogs from the test thread through Gui. It polls the
 * status label because the label is set only after the modal dialog returns on the event thread.
 * The servers and the port-80 socket last for the whole class.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

/** Logs in against GreenMail, which stubs/hosts puts behind the providers' host names. */
class LoginTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup[] {
            new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS),
            new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)})
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("alice@example.com", "alice@example.com", "secret"))
            .withPerMethodLifecycle(false);

    /** Answers the dialogs' reachability probe on port 80, so a refused login reads as bad credentials. */
    static ServerSocket probe;

    @BeforeAll
    static void openProbe() throws Exception {
        // Bound to loopback only, with a backlog of 50; the operating system completes connections
        // even though accept is never called.
        probe = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
    }

    @AfterAll
    static void closeProbe() throws Exception {
        probe.close();
    }

    /** Fills the dialog's text fields, in the order they were added. */
    private static void fill(JDialog dialog, String... values) throws Exception {
        Gui.onEdt(() -> {
            List<JTextField> fields = Gui.all(dialog.getContentPane(), JTextField.class);
            // Fields beyond the values given are left as they are; more values than fields throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            return null;
        });
    }

    /** Chooses the Save As entry, clicks Save, fills the login dialog that opens and logs in. */
    private static MainFrame logIn(int saveAsIndex, Class<? extends JDialog> type, String... values) throws Exception {
        MainFrame mf = Gui.onEdt(() -> {
            MainFrame frame = new MainFrame();
            frame.saveAsComboBox.setSelectedIndex(saveAsIndex);
            return frame;
        });
        // Clicked with invokeLater rather than onEdt: the Save action blocks inside the modal
        // dialog's setVisible, so waiting for it here would hang before the dialog could be found.
        SwingUtilities.invokeLater(mf.btnSave::doClick);
        JDialog dialog = Gui.await(type);
        fill(dialog, values);
        // Gui.click returns once the Log In action has ended, answering any message box it raised.
        Gui.click(type == IMAPFrame.class ? ((IMAPFrame) dialog).btnLogIn : ((AuthenticationFrame) dialog).btnLogIn);
        return mf;
    }

    @Test
    void gmailLoginHandsTheClientToTheMainFrame() throws Exception {
        // Index 2 maps to code 7 through MainFrame.codes, one of the codes that open
        // AuthenticationFrame.
        MainFrame mf = logIn(2, AuthenticationFrame.class, "alice@example.com", "secret");
        Gui.until(() -> mf.status.getText().equals("Logged in: ImapClient[user=alice@example.com, host=imap.gmail.com, port=993]"));
        assertTrue(mf.saveAs);
    }

    @Test
    void imapLoginHandsTheClientToTheMainFrame() throws Exception {
        // Index 5 maps to code 10, the IMAPFrame; port 3143 is not 993, so ImapClient connects
        // without TLS.
        MainFrame mf = logIn(5, IMAPFrame.class, "alice@example.com", "secret", "localhost", "3143");
        Gui.until(() -> mf.status.getText().equals("Logged in: ImapClient[user=alice@example.com, host=localhost, port=3143]"));
        assertTrue(mf.saveAs);
    }

    @Test
    void badInputStartsNoLoginAndAWrongPasswordIsRefused() throws Exception {
        // The dialog is built but never shown, so clicks on it never wait on modality.
        AuthenticationFrame dialog = Gui.onEdt(() -> {
            MainFrame mf = new MainFrame();
            mf.saveAsComboBox.setSelectedIndex(2);
            return new AuthenticationFrame(mf, true);
        });
        fill(dialog, "alice@example.com", "");
        assertEquals("Please fill all the fields", Gui.click(dialog.btnLogIn));
        fill(dialog, "alice@example", "secret");
        assertEquals("Please enter a valid email address", Gui.click(dialog.btnLogIn));
        assertTrue(dialog.btnLogIn.isEnabled());
        assertNull(dialog.l2);

        fill(dialog, "alice@example.com", "wrong");
        // doClick runs directly on the event thread and the test moves on as soon as it returns;
        // the refusal box is then awaited separately by Gui.answer.
        Gui.onEdt(() -> {
            dialog.btnLogIn.doClick();
            return null;
        });
        assertEquals("Invalid Credentials", Gui.answer());
        assertFalse(dialog.mf.saveAs);
        assertNull(dialog.mf.client);
        assertTrue(dialog.btnLogIn.isEnabled());
    }
}
