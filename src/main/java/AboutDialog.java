/*
 * Builds a fixed-size information window that shows the product edition and version, whether the
 * running copy is paid, and three clickable links that open the system browser or mail client. The
 * constructor places every component by absolute pixel bounds on a white panel. As its last step
 * it calls init, which reads the paid flag from the owning main frame and writes Full or Demo into
 * the version label. The single image button only disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AboutDialog extends JDialog {

    /**
     * Label that init rewrites. By its bounds (y 165) it is the third value in the left column,
     * beside Licensed to (y 164), not beside Version (y 144).
     */
    JLabel version;
    /**
     * Owning frame, cast from the constructor's parent; init reads its paid flag each time it
     * runs.
     */
    MainFrame mf; 

    private final JPanel contentPanel = new JPanel();

    public AboutDialog(Frame parent, boolean modal) {
        super(parent, modal);
       
        // The parent must be a MainFrame: any other Frame makes this cast throw
        // ClassCastException, and a null parent leaves mf null, so init then fails on mf.paid.
        mf = (MainFrame) parent; 
        setResizable(false);
        setTitle("Example EMLX Converter");
        ImageIcon img = new ImageIcon(MainFrame.class.getResource("/main.png"));
        setIconImage(img.getImage());
        setBounds(100, 100, 401, 286);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // With a null layout each child is placed only by its setBounds call, so moving anything
        // means editing those pixel rectangles by hand; the 401 by 286 size with resizing turned
        // off keeps them lined up.
        contentPanel.setLayout(null);

        JLabel top = new JLabel("");
        top.setIcon(new ImageIcon(MainFrame.class.getResource("/about.png")));
        top.setBounds(0, 0, 395, 85);
        contentPanel.add(top);

        JLabel bottom = new JLabel("");
        bottom.setIcon(new ImageIcon(MainFrame.class.getResource("/bottom3.png")));
        bottom.setBounds(0, 233, 397, 28);
        contentPanel.add(bottom);

        JButton btn = new JButton("");
        btn.setFocusPainted(false);
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        btn.setIcon(new ImageIcon(MainFrame.class.getResource("/ok.png")));
        btn.setBounds(161, 191, 76, 31);
        contentPanel.add(btn);

        JLabel lblProductInformation = new JLabel("Product Information");
        lblProductInformation.setFont(new Font("Calibri", Font.BOLD, 14));
        lblProductInformation.setBounds(10, 96, 121, 17);
        contentPanel.add(lblProductInformation);

        JLabel lblEdition = new JLabel("Edition :");
        lblEdition.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblEdition.setBounds(25, 124, 46, 14);
        contentPanel.add(lblEdition);

        JLabel lblVersion = new JLabel("Version :");
        lblVersion.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblVersion.setBounds(25, 144, 48, 17);
        contentPanel.add(lblVersion);

        JLabel lblLicensedTo = new JLabel("Licensed to :");
        lblLicensedTo.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblLicensedTo.setBounds(25, 164, 67, 17);
        contentPanel.add(lblLicensedTo);

        JLabel lblNewLabel = new JLabel("Support Information");
        lblNewLabel.setFont(new Font("Calibri", Font.BOLD, 14));
        lblNewLabel.setBounds(210, 96, 123, 17);
        contentPanel.add(lblNewLabel);

        JLabel lblHome = new JLabel("Home");
        lblHome.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    // Only IOException and URISyntaxException are caught, and both are logged at
                    // SEVERE under the MainFrame logger with a null message, so the user gets no
                    // feedback when the browser cannot be opened.
                    Desktop.getDesktop().browse(new URI("https://www.vendor.example/"));
                } catch (IOException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
        // The hand cursor and blue text make a plain label look like a link; clicks come only
        // through the MouseAdapter above, so the link cannot be triggered from the keyboard.
        lblHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblHome.setForeground(Color.BLUE);
        lblHome.setFont(new Font("Calibri", Font.BOLD, 13));
        lblHome.setBounds(225, 124, 46, 14);
        contentPanel.add(lblHome);

        JLabel lblLive = new JLabel("Live Chat");
        lblLive.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent arg0) {

                try {
                    Desktop.getDesktop().browse(new URI("http://messenger.providesupport.com/messenger/examplevendor.html"));
                } catch (IOException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
        lblLive.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblLive.setForeground(Color.BLUE);
        lblLive.setFont(new Font("Calibri", Font.BOLD, 13));
        lblLive.setBounds(225, 144, 50, 17);
        contentPanel.add(lblLive);

        JLabel lblContactUs = new JLabel("support@vendor.example");
        lblContactUs.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    // mail opens the default mail client with the address taken from the mailto
                    // URI; the multi-catch logs failures the same way as the two links above.
                    Desktop.getDesktop().mail(new URI("mailto:support@vendor.example"));
                } catch (URISyntaxException | IOException e1) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, e1);
                }
            }
        });
        lblContactUs.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblContactUs.setForeground(Color.BLUE);
        lblContactUs.setFont(new Font("Calibri", Font.BOLD, 13));
        lblContactUs.setBounds(225, 164, 145, 17);
        contentPanel.add(lblContactUs);

        // The arrow icons are 5 by 10 bullets at x 215 and x 15, each 3 pixels below the top of
        // its row (127 against 124, 147 against 144, 167 against 164), so they sit beside the
        // middle of the row text.
        JLabel a1 = new JLabel("");
        a1.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a1.setBounds(215, 127, 5, 10);
        contentPanel.add(a1);

        JLabel a2 = new JLabel("");
        a2.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a2.setBounds(215, 147, 5, 10);
        contentPanel.add(a2);

        JLabel a3 = new JLabel("");
        a3.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a3.setBounds(215, 167, 5, 10);
        contentPanel.add(a3);

        JLabel lblStandard = new JLabel("Standard");
        lblStandard.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblStandard.setBounds(110, 124, 50, 17);
        contentPanel.add(lblStandard);

        // The same version number is also hard-coded as the login dialog's title, so the two
        // literals have to be changed together.
        JLabel label = new JLabel("19.0");
        label.setFont(new Font("Calibri", Font.PLAIN, 13));
        label.setBounds(110, 145, 24, 17);
        contentPanel.add(label);

        // Demo is only a starting value; init, called at the end of the constructor, overwrites it
        // from the paid flag.
        version = new JLabel("Demo");
        version.setFont(new Font("Calibri", Font.PLAIN, 13));
        version.setBounds(110, 165, 31, 17);
        contentPanel.add(version);

        JLabel a4 = new JLabel("");
        a4.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a4.setBounds(15, 127, 5, 10);
        contentPanel.add(a4);

        JLabel a5 = new JLabel("");
        a5.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a5.setBounds(15, 147, 5, 10);
        contentPanel.add(a5);

        JLabel a6 = new JLabel("");
        a6.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a6.setBounds(15, 167, 5, 10);
        contentPanel.add(a6);
        
        // init has to run after version is created above; calling it any earlier would dereference
        // a null label.
        init();
        

    }

    /**
     * The constructor calls this once. Calling it again after the paid flag changes refreshes the
     * label, because showing the dialog again with setVisible does not rerun it.
     */
    public void init() {
       
        if(mf.paid) {
            version.setText("Full");
        } else {
            version.setText("Demo");
        }
     
    }
}
