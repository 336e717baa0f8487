/*
 * Shows a modal login dialog that collects an email address, password, IMAP host and port, tests
 * them against the server on background threads, and hands a logged-in ImapClient back to the
 * parent MainFrame. Clicking the login button validates the fields, disables the button and starts
 * two threads: Load shows the busy spinner and Load2 builds the client and lists its folders. On
 * success Load2 stores the client in the parent, sets its saveAs flag and disposes the dialog. On
 * failure it clears saveAs, restores the button and spinner, and probes the network to choose
 * which message to show.
 */
import com.aspose.email.ImapClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class IMAPFrame extends JDialog {
    private final JPanel contentPanel = new JPanel();
    private JTextField emailTF;
    private JPasswordField passTF;
    private JTextField imapHostTF;
    private JTextField imapPortTF;
    JLabel load;
    JButton btnLogIn;
    /**
     * Both workers are replaced on every accepted click, and Load2 joins whichever Load is stored
     * here at the time it fails.
     */
    Load l;
    Load2 l2;
    MainFrame mf;
    private JLabel topBar;
    /**
     * Create the dialog.
     */
    public IMAPFrame(Frame parent,boolean modal) {
        super(parent,modal);
        this.setTitle("V19.0");
    
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	String warn="Do you want to close?";
            	
            	 int ans = JOptionPane.showConfirmDialog(IMAPFrame.this, warn, "SysInfo EMLX Converter", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
             			new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
                 // Closing also clears saveAs so the parent does not treat the session as logged
                 // in.
                 if (ans == JOptionPane.YES_OPTION) {
                 	IMAPFrame.this.dispose();
                 	IMAPFrame.this.mf.saveAs=false;
             }
                }
        });
         
         // Without DO_NOTHING_ON_CLOSE the window would close before the prompt could be answered;
         // with it, only a Yes in the listener above disposes the dialog.
         this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // The parent must be a MainFrame or this cast throws ClassCastException; mf is where a
        // successful login leaves its client and flag.
        mf=(MainFrame) parent;
        setBounds(100, 100, 556, 344);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // With a null layout every component is placed by its own setBounds, so resizing the
        // dialog does not move any of them.
        contentPanel.setLayout(null);
        {
        	JPanel panel = new JPanel();
        	panel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        	panel.setBackground(Color.WHITE);
        	panel.setBounds(23, 67, 498, 125);
        	contentPanel.add(panel);
        	panel.setLayout(null);
        	{
        		JLabel lblEmailAddress = new JLabel("Email Address");
        		lblEmailAddress.setBounds(10, 28, 78, 17);
        		panel.add(lblEmailAddress);
        		lblEmailAddress.setFont(new Font("Calibri", Font.PLAIN, 14));
        	}
        	{
        		emailTF = new JTextField();
        		emailTF.setBounds(112, 25, 374, 24);
        		panel.add(emailTF);
        		emailTF.setFont(new Font("Calibri", Font.PLAIN, 13));
        		emailTF.setColumns(10);
        	}
        	{
        		JLabel label_1 = new JLabel("Password");
        		label_1.setBounds(35, 79, 53, 17);
        		panel.add(label_1);
        		label_1.setFont(new Font("Calibri", Font.PLAIN, 14));
        	}
        	{
        		passTF = new JPasswordField();
        		passTF.setBounds(112, 75, 374, 24);
        		panel.add(passTF);
        	}
        }
        {
        	JPanel panel_1 = new JPanel();
        	panel_1.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        	panel_1.setBackground(Color.WHITE);
        	panel_1.setBounds(23, 203, 498, 50);
        	contentPanel.add(panel_1);
        	panel_1.setLayout(null);
        	{
        		JLabel lblImap = new JLabel("IMAP Host");
        		lblImap.setBounds(30, 17, 60, 17);
        		panel_1.add(lblImap);
        		lblImap.setFont(new Font("Calibri", Font.PLAIN, 14));
        	}
        	{
        		imapHostTF = new JTextField();
        		imapHostTF.setBounds(111, 14, 216, 24);
        		panel_1.add(imapHostTF);
        		imapHostTF.setFont(new Font("Calibri", Font.PLAIN, 13));
        		imapHostTF.setColumns(10);
        	}
        	{
        		JLabel lblPort = new JLabel("Port");
        		lblPort.setBounds(347, 17, 24, 17);
        		panel_1.add(lblPort);
        		lblPort.setFont(new Font("Calibri", Font.PLAIN, 14));
        	}
        	{
        		imapPortTF = new JTextField();
        		// 993 is the standard port for IMAP over SSL, so it is filled in by default.
        		imapPortTF.setText("993");
        		imapPortTF.setBounds(395, 14, 93, 24);
        		panel_1.add(imapPortTF);
        		imapPortTF.setFont(new Font("Calibri", Font.PLAIN, 14));
        		// Only digits and editing keys are accepted in the port field
        		imapPortTF.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(KeyEvent e) {
                        char c = e.getKeyChar();
                        // Only typed characters pass through this filter, not pasted text, so a
                        // non-numeric or too large port can still reach parseInt in Load2.
                        if (!(Character.isDigit(c)
                                || (c == KeyEvent.VK_BACK_SPACE)
                                || (c == KeyEvent.VK_DELETE))) {
                            e.consume();
                        }
                    }
                });
        		imapPortTF.setColumns(10);
        	}
        }
        {
        	btnLogIn = new JButton("");
        	// Swaps between the normal and hover images as the pointer enters and leaves the
        	// button.
        	btnLogIn.addMouseListener(new MouseAdapter() {
        		@Override
        		public void mouseEntered(MouseEvent e) {
        			btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn-hvr.png")));
        		}
        		@Override
        		public void mouseExited(MouseEvent e) {
        			btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
        		}
        	});
        	btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
        	btnLogIn.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			String emailRegex="^[a-zA-Z0-9_+&*-]+(?:\\."+
                              "[a-zA-Z0-9_+&*-]+)*@" +
                             "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                             "A-Z]{2,7}$";
        	        
        	        Pattern pat = Pattern.compile(emailRegex);
        			// Only exact emptiness is rejected, so a field holding just spaces passes this
        			// check.
        			if(!emailTF.getText().equals("") && !passTF.getText().equals("") && !imapHostTF.getText().equals("") && !imapPortTF.getText().equals("")) {
        				if(!pat.matcher(emailTF.getText()).matches())
        					JOptionPane.showMessageDialog(IMAPFrame.this,"Please enter a valid email address","SysInfo EMLX Converter",JOptionPane.INFORMATION_MESSAGE,
        							new ImageIcon(MainFrame.class.getResource("/information.png")));
        				else {
        				// Disabling the button keeps a second click from starting another pair of
        				// threads; only Load2's failure path enables it again, since success
        				// disposes the dialog.
        				btnLogIn.setEnabled(false);
        				l=new Load();
        				l2=new Load2();
        				// The two threads run independently: Load only queues the spinner, while
        				// Load2 does the slow network work.
        				l.start();
        				l2.start();
        				}
        			}
        			else
        				JOptionPane.showMessageDialog(IMAPFrame.this,"Please fill all the fields","SysInfo EMLX Converter",JOptionPane.INFORMATION_MESSAGE,
    							new ImageIcon(MainFrame.class.getResource("/information.png")));
        		}
        	});
        	btnLogIn.setFont(new Font("Calibri", Font.BOLD, 14));
        	btnLogIn.setBounds(213, 264, 122, 30);
        	contentPanel.add(btnLogIn);
        }
        {
        	load = new JLabel("");
        	load.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/pb.gif")));
        	load.setBounds(168, 264, 30, 30);
        	contentPanel.add(load);
        }
        {
        	topBar = new JLabel("");
        	topBar.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-imap.png")));
        	topBar.setFont(new Font("Calibri", Font.BOLD, 14));
        	topBar.setBounds(0, 0, 545, 50);
        	contentPanel.add(topBar);
        }
        init();
    }

    /**
     * Hides the spinner until a login attempt starts; the constructor calls this once, after every
     * component exists.
     */
    public void init() {
        load.setVisible(false);
    }

	/**
	 * Worker whose only job is to post the spinner's show request to the event thread, so it ends
	 * almost at once.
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
     * Performs the login attempt off the event thread, so the dialog keeps repainting while the
     * server is contacted.
     */
    class Load2 extends Thread{

		@Override
		public void run() {
				try{
					ImapClient client = new ImapClient();
					client.setHost(imapHostTF.getText());
					// A port that is not a valid int, such as 99999999999, throws
					// NumberFormatException here and is then handled like any other failed login.
					client.setPort(Integer.parseInt(imapPortTF.getText()));
					client.setUsername(emailTF.getText());
					client.setPassword(passTF.getText());
					System.out.println(client);
					// Listing all folders with the pattern "*" acts as the login test: if it
					// returns without throwing, the settings and credentials are accepted.
					client.listFolders("*");
					// Client and flag are set before dispose so the parent sees them as soon as
					// the dialog closes. This runs on the event thread, so a dialog the user has
					// already closed hands nothing on.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							if (isDisplayable()) {
								mf.client=client;
								mf.saveAs=true;
								IMAPFrame.this.dispose();
							}
						}
					});
					
				}
					catch(Exception ex){
					// Clearing the flag here means the parent never treats a failed attempt as a
					// completed login.
					mf.saveAs=false;
					// A reachable host means the login itself failed, otherwise the connection is missing
					try {
						// Button and spinner are reset before the probe so the user can retry
						// whichever message appears. Load has queued the spinner once it ends, so
						// this reset is queued after it.
						l.join();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								btnLogIn.setEnabled(true);
								load.setVisible(false);
							}
						});
				    // Reachability probe: if a well-known web host answers on port 80 within 3000
				    // ms, the network is up and the failure is shown as bad credentials; if
				    // connect fails, the inner catch shows the connection message instead. The
				    // socket is closed either way.
				    Socket sock = new Socket();
				    InetSocketAddress add = new InetSocketAddress("www.google.com", 80);
				    try (sock) {
				    	sock.connect(add, 3000);
				    }
					// With a null parent the message is centred on the screen instead of over this
					// dialog.
					JOptionPane.showMessageDialog(null,"Invalid Credentials","SysInfo EMLX Converter",JOptionPane.INFORMATION_MESSAGE,
							new ImageIcon(MainFrame.class.getResource("/information.png")));
				}
				catch(Exception e){
					JOptionPane.showMessageDialog(null,"Please establish internet connection","SysInfo EMLX Converter",JOptionPane.INFORMATION_MESSAGE,
							new ImageIcon(MainFrame.class.getResource("/information.png")));
				}
				// The exception is logged only after the user dismisses whichever message was
				// shown, because showMessageDialog blocks this worker thread until then.
				Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, "invalid credentials", ex);
			}
		}
	}
}
