import com.aspose.email.ImapClient;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Main window: the output type is picked in the Save As box, Save opens the dialog that belongs to
 * it, and the status label shows what that dialog handed back.
 */
public class MainFrame extends JFrame {

    private final JPanel contentPane = new JPanel();
    /**
     * Each entry's position must match the codes array, because getSaveAs() reads the code at the
     * selected index. An entry added here without a matching code throws
     * ArrayIndexOutOfBoundsException.
     */
    JComboBox saveAsComboBox;
    JButton btnSave;
    JButton btnAbout;
    JLabel status;

    /** Read by AboutDialog. Nothing sets it, so the program runs as Demo. */
    boolean paid;
    /** Set by the dialogs: true once a login or the save options have been accepted. */
    boolean saveAs;
    ImapClient client;
    /** Date ranges appended by SaveDialog: entry i of from and to forms one range. */
    ArrayList<Date> from = new ArrayList<Date>();
    ArrayList<Date> to = new ArrayList<Date>();
    /** The code getSaveAs() returns for each entry of the Save As box, in the same order. */
    private final int[] codes = {0, 1, 7, 8, 9, 10};

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    public MainFrame() {
        setTitle("Example EMLX Converter");
        setIconImage(new ImageIcon(MainFrame.class.getResource("/main.png")).getImage());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        setBounds(100, 100, 660, 170);
        contentPane.setBackground(Color.WHITE);
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        // With no layout, every component is placed only by its setBounds call. The window is not
        // resizable, so these fixed positions always fit.
        contentPane.setLayout(null);

        JLabel lblSaveAs = new JLabel("Save As :");
        lblSaveAs.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblSaveAs.setBounds(20, 24, 60, 17);
        contentPane.add(lblSaveAs);

        saveAsComboBox = new JComboBox();
        saveAsComboBox.setFont(new Font("Calibri", Font.BOLD, 13));
        saveAsComboBox.setBounds(90, 20, 150, 23);
        contentPane.add(saveAsComboBox);
        saveAsComboBox.addItem("EML");
        saveAsComboBox.addItem("MBOX");
        saveAsComboBox.addItem("Gmail");
        saveAsComboBox.addItem("Yahoo");
        saveAsComboBox.addItem("Outlook");
        saveAsComboBox.addItem("IMAP");

        btnSave = new JButton("Save");
        btnSave.setFocusPainted(false);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ranges and the flag are reset before each dialog opens. A dialog that is closed
                // without accepting then leaves saveAs false, and the status text stays as it was.
                from.clear();
                to.clear();
                saveAs = false;
                JDialog dialog;
                // Codes 7, 8 and 9 (Gmail, Yahoo, Outlook) share the login dialog. Code 10 is
                // IMAP, and 0 and 1 (EML, MBOX) open SaveDialog.
                if (getSaveAs() == 7 || getSaveAs() == 8 || getSaveAs() == 9) {
                    dialog = new AuthenticationFrame(MainFrame.this, true);
                } else if (getSaveAs() == 10) {
                    dialog = new IMAPFrame(MainFrame.this, true);
                } else {
                    dialog = new SaveDialog(MainFrame.this, true);
                }
                // Modal: this returns once the dialog has been closed.
                dialog.setVisible(true);
                // The login dialogs set saveAs as well, so the dialog type decides whether ranges
                // or a client are reported.
                if (saveAs && dialog instanceof SaveDialog) {
                    SaveDialog save = (SaveDialog) dialog;
                    status.setText(from.size() + " date range(s), naming: "
                            + save.nameComboBox.getItemAt(save.getIndexComboBox())
                            + ", folder option: " + (save.isFolderFilter() ? "on" : "off"));
                } else if (saveAs) {
                    // The text comes from the client's toString, and LoginTest compares against
                    // that exact text.
                    status.setText("Logged in: " + client);
                }
            }
        });
        btnSave.setBounds(260, 20, 100, 25);
        contentPane.add(btnSave);

        btnAbout = new JButton("About");
        btnAbout.setFocusPainted(false);
        btnAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new AboutDialog(MainFrame.this, true).setVisible(true);
            }
        });
        btnAbout.setBounds(380, 20, 100, 25);
        contentPane.add(btnAbout);

        status = new JLabel("");
        status.setFont(new Font("Calibri", Font.PLAIN, 13));
        status.setBounds(20, 80, 620, 17);
        contentPane.add(status);
    }

    public int getSaveAs() {
        // Mapping from index to code; an index of -1 (no selection) throws here.
        return codes[saveAsComboBox.getSelectedIndex()];
    }
}
