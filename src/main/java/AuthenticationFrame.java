/*
 * Collects an email address and password, checks them against an IMAP server picked from the main
 * frame's account-type code, and on success hands the connected Aspose ImapClient to the main
 * frame. Pressing login validates the fields, disables the button and starts two threads at once.
 * Load shows a spinner. Load2 builds the client and lists folders as a credential test, then
 * either hands the client over or restores the button and reports the failure. The main frame's
 * saveAs flag is shared state: this dialog sets it true only after a working login, and false
 * after a failed one or when the user confirms closing.
 */
import com.aspose.email.ImapClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AuthenticationFrame extends JDialog {

    private final JPanel contentPanel = new JPanel();
    private JTextField userTF;
    private JPasswordField passTF;
    /**
     * Top banner whose icon init picks from the account code; it has no text, so any other code
     * leaves it blank.
     */
    JLabel AccountType;
    /**
     * Spinner: init hides it, Load shows it, and the failure path hides it again.
     */
    JLabel load;
    JButton btnLogIn;

    /**
     * Both are replaced on every accepted login press. Load2's failure path joins l, so it depends
     * on l still being the Load started alongside it.
     */
    Load l;
    Load2 l2;

    MainFrame mf;

    public AuthenticationFrame(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("V19.0");
        // Closing the window does nothing by itself; the listener below asks first, so a No answer
        // keeps the dialog open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent arg0) {
                String warn = "Do you want to close?";
                int ans = JOptionPane.showConfirmDialog(AuthenticationFrame.this, warn, "Example EMLX Converter", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
                if (ans == JOptionPane.YES_OPTION) {
                    dispose();
                    // Marks in the main frame that the dialog ended without a login, the same
                    // value the failure path sets.
                    mf.saveAs = false;
                }
            }
        });

        // mf has to be assigned before init runs at the end of the constructor, because init reads
        // the account code through it. A parent that is not a MainFrame makes this cast throw.
        mf = (MainFrame) parent;
        setBounds(100, 100, 465, 386);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(null);

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.setBackground(Color.WHITE);
        panel.setBounds(29, 59, 393, 150);
        contentPanel.add(panel);
        panel.setLayout(null);

        userTF = new JTextField();
        userTF.setBounds(105, 20, 248, 24);
        panel.add(userTF);
        userTF.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent arg0) {

            }
        });
        userTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

            }
        });
        userTF.setFont(new Font("Calibri", Font.PLAIN, 13));
        userTF.setColumns(10);

        btnLogIn = new JButton("");
        btnLogIn.setFocusPainted(false);
        btnLogIn.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent arg0) {
                btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn-hvr.png")));
            }

            public void mouseExited(MouseEvent e) {
                btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));

            }
        });
        btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
        btnLogIn.setFont(new Font("Calibri", Font.BOLD, 14));
        btnLogIn.setBounds(134, 109, 122, 30);
        panel.add(btnLogIn);

        passTF = new JPasswordField();
        passTF.setBounds(105, 61, 248, 24);
        panel.add(passTF);
        passTF.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

            }
        });
        passTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            }
        });

        JLabel lblNewLabel = new JLabel("Email ID");
        lblNewLabel.setBounds(31, 23, 47, 17);
        panel.add(lblNewLabel);
        lblNewLabel.setFont(new Font("Calibri", Font.PLAIN, 14));

        JLabel lblPassword = new JLabel("Password");
        lblPassword.setBounds(25, 65, 53, 17);
        panel.add(lblPassword);
        lblPassword.setFont(new Font("Calibri", Font.PLAIN, 14));

        load = new JLabel("");
        load.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/pb.gif")));
        load.setBounds(91, 109, 30, 30);
        panel.add(load);

        btnLogIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\."
                        + "[a-zA-Z0-9_+&*-]+)*@"
                        + "(?:[a-zA-Z0-9-]+\\.)+[a-z"
                        + "A-Z]{2,7}$";

                Pattern pat = Pattern.compile(emailRegex);

                // The empty check runs first, so the format message appears only when both fields
                // hold something. A password of only spaces counts as filled.
                if (userTF.getText().equals("") || passTF.getText().equals("")) {

                    JOptionPane.showMessageDialog(AuthenticationFrame.this, "Please fill all the fields", "Example EMLX Converter", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
                } else if (!pat.matcher(userTF.getText()).matches()) {

                    JOptionPane.showMessageDialog(AuthenticationFrame.this, "Please enter a valid email address", "Example EMLX Converter", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
                } else {
                    // Disabling the button stops further presses from starting more threads while
                    // this attempt runs. Only the failure path turns it back on, because on
                    // success the dialog is disposed.
                    btnLogIn.setEnabled(false);
                    l = new Load();
                    l2 = new Load2();
                    // The two threads start with no ordering between them; the spinner appears
                    // while Load2 blocks on the network.
                    l.start();
                    l2.start();
                }
            }
        });

        JPanel panel_1 = new JPanel();
        panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), " NOTE ", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel_1.setBackground(Color.WHITE);
        panel_1.setBounds(30, 220, 391, 116);
        contentPanel.add(panel_1);
        panel_1.setLayout(null);

        JLabel lblInCaseYou = new JLabel("In case you are having trouble . make sure you");
        lblInCaseYou.setBounds(68, 19, 259, 17);
        panel_1.add(lblInCaseYou);
        lblInCaseYou.setFont(new Font("Calibri", Font.PLAIN, 14));

        JLabel label_1 = new JLabel("1) Turn off  'Two Step Authentication'  ");
        label_1.setBounds(78, 47, 268, 20);
        panel_1.add(label_1);
        label_1.setFont(new Font("Calibri", Font.BOLD, 14));

        JLabel label_2 = new JLabel("2) Turn on acess to 'Less Secured Apps'");
        label_2.setBounds(78, 78, 265, 20);
        panel_1.add(label_2);
        label_2.setFont(new Font("Calibri", Font.BOLD, 14));

        AccountType = new JLabel("");
        AccountType.setFont(new Font("Calibri", Font.BOLD, 14));
        AccountType.setBounds(0, 0, 450, 50);
        contentPanel.add(AccountType);

        init();
    }

    public void init() {

        // The spinner stays hidden until a login attempt begins.
        load.setVisible(false);

        // 7, 8 and 9 select the Gmail, Yahoo and Outlook account types
        if (mf.getSaveAs() == 7) {

            AccountType.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-g.png")));

        } else if (mf.getSaveAs() == 8) {

            AccountType.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-y.png")));

        } else if (mf.getSaveAs() == 9) {

            AccountType.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-o.png")));

        }

    }

    /**
     * Does nothing but queue the spinner, so it finishes almost at once; this is what makes
     * Load2's join on it short.
     */
    class Load extends Thread {

        @Override
        public void run() {
            // The spinner is shown on the event thread, where Swing components are changed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    load.setVisible(true);
                }
            });

        }
    }

    /**
     * Runs the blocking IMAP login away from the event thread, so the dialog keeps repainting
     * while it waits.
     */
    class Load2 extends Thread {

        @Override
        public void run() {

            try {

                ImapClient client = new ImapClient();

                // Same 7, 8 and 9 codes as init; any other code leaves the host unset.
                if (mf.getSaveAs() == 7) {
                    client.setHost("imap.gmail.com");
                } else if (mf.getSaveAs() == 8) {
                    client.setHost("imap.mail.yahoo.com");
                } else if (mf.getSaveAs() == 9) {
                    client.setHost("imap-mail.outlook.com");
                }

                // 993 is the standard port for IMAP over TLS, and all three hosts use it.
                client.setPort(993);
                client.setUsername(userTF.getText());
                client.setPassword(passTF.getText());
                client.setTimeout(Integer.MAX_VALUE);
                System.out.println(client);
                // This is the actual credential test. Listing every folder forces a login, and any
                // exception it throws jumps to the catch below, so a client that cannot log in is
                // never handed on.
                client.listFolders("*");

                // The client is handed to the main frame only once it is known to work, and on the
                // event thread, so a dialog the user has already closed hands nothing on.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        if (isDisplayable()) {
                            mf.client = client;
                            mf.saveAs = true;
                            dispose();
                        }
                    }
                });

            } catch (Exception ex) {

                // Set at once from this worker thread, before any message is shown.
                mf.saveAs = false;
                try {
                    // Load has queued the spinner once it ends, so this reset is queued after it.
                    l.join();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            btnLogIn.setEnabled(true);
                            load.setVisible(false);
                        }
                    });

                    // If a connection can be opened, the login failure is blamed on the credentials
                    Socket sock = new Socket();
                    InetSocketAddress add = new InetSocketAddress("www.google.com", 80);
                    // Gives up after 3000 ms. A connect failure falls through to the outer catch,
                    // which reports a missing internet connection instead of bad credentials. The
                    // socket is closed either way.
                    try (sock) {
                        sock.connect(add, 3000);
                    }

                    // Reached only when the socket connected. The modal message blocks this worker
                    // until it is dismissed, and the null parent centres it on the screen.
                    JOptionPane.showMessageDialog(null, "Invalid Credentials", "Example EMLX Converter", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, "Please establish internet connection", "Example EMLX Converter", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
                }

                // Runs after whichever message was shown and logs the original IMAP exception, not
                // the socket one.
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, "invalid credentials", ex);

            }

        }

    }
}
