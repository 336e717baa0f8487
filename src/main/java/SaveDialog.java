/*
 * Modal options dialog that collects date ranges, a naming-convention choice and a folder option,
 * and passes them back to the owning MainFrame. Date ranges are built up in a two-column table
 * through the add and remove buttons, as dd-MM-yyyy strings. The OK button turns each row into a
 * start Date at 00:00 and an end Date at 23:59 and appends them to main.from and main.to. The OK,
 * Cancel and window-close paths also set main.saveAs. The caller reads getIndexComboBox,
 * isDateFilter and isFolderFilter once the dialog has closed.
 */
import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SaveDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	JDateChooser fromCal;
	JDateChooser toCal;
	private JTable dateTable;
	JButton btnAdd;
	JButton btnRemove;
	JLabel lblNamingConvention;
	JComboBox nameComboBox;
	JCheckBox chckbxFolderFilter;
	boolean dateFilter,folderFilter;
	int indexComboBox;
	Date from,to;
	MainFrame main;
	/**
	 * Single format for the table cells: the add button writes rows with it, and the OK button
	 * parses them back by appending a time of day.
	 */
	DateFormat df= new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Create the dialog.
	 */
	public SaveDialog(Frame parent, boolean modal) {
		super(parent, modal);
		// The parent must be a MainFrame, or this cast throws ClassCastException; every handler
		// below writes into that frame.
		this.main=(MainFrame) parent;
		setResizable(false);
		// Closing by the title bar asks the same question as Cancel; this only works because the
		// default close operation is set to do nothing, so answering No leaves the dialog open.
		addWindowListener(new WindowAdapter() {
		      @Override
		      public void windowClosing(WindowEvent e) {
		    	  String warn="Do you want to cancel the changes?";
		    		int ans=JOptionPane.showConfirmDialog(SaveDialog.this, warn,"Acme Mail Tool",JOptionPane.YES_NO_OPTION);
		    		if(ans==JOptionPane.YES_OPTION){
							dispose();
							main.saveAs=false;
		    		}
		      }
		  });
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
setTitle("V19.0");

    // The leading slash makes this a classpath-root lookup, while "date-filter.png" below is
    // resolved relative to MainFrame's package.
    ImageIcon img = new ImageIcon(MainFrame.class.getResource("/main.png"));
     setIconImage(img.getImage()); 
		setBounds(100, 100, 506, 462);
		getContentPane().setLayout(null);
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBounds(0, 0, 500, 435);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
			// Declared final because the add and OK listeners read its selected state directly,
			// not just the dateFilter field.
			final JCheckBox dateFilterCB = new JCheckBox("Date Filter");
			dateFilterCB.setBounds(21, 79, 85, 25);
			contentPanel.add(dateFilterCB);
			dateFilterCB.setFocusPainted(false);
			dateFilterCB.setFont(new Font("Calibri", Font.PLAIN, 13));
			dateFilterCB.setBackground(Color.WHITE);
			dateFilterCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if(dateFilterCB.isSelected()){
						fromCal.setEnabled(true);
						toCal.setEnabled(true);
						// The text editors stay disabled even when the filter is on, so dates can
						// only be picked through the calendar popup.
						fromCal.getDateEditor().setEnabled(false);
						toCal.getDateEditor().setEnabled(false);
						btnAdd.setEnabled(true);
						btnRemove.setEnabled(true);
						// This flag mirrors the checkbox for isDateFilter and keeps its value even
						// if the dialog is later cancelled.
						dateFilter=true;
					}
					else{
						fromCal.setEnabled(false);
						toCal.setEnabled(false);
						dateFilter=false;
						btnAdd.setEnabled(false);
						btnRemove.setEnabled(false);
					}
				}
			});
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		// The blank title leaves a gap in the top border line, and the Date Filter checkbox at
		// y=79 sits in that gap.
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "                           ", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel.setBounds(10, 84, 479, 177);
		contentPanel.add(panel);
		panel.setLayout(null);
		{
			JLabel lblFrom = new JLabel("From :");
			lblFrom.setFont(new Font("Calibri", Font.PLAIN, 13));
			lblFrom.setBounds(52, 30, 36, 17);
			panel.add(lblFrom);
		}
		{
			 fromCal = new JDateChooser();
			 fromCal.getCalendarButton().setFocusPainted(false);
			fromCal.setIcon(new ImageIcon(MainFrame.class.getResource("date-filter.png")));
			fromCal.getCalendarButton().setContentAreaFilled(false);
			fromCal.getCalendarButton().setBorderPainted(false);
			fromCal.setBounds(92, 26, 120, 20);
			panel.add(fromCal);
			fromCal.setEnabled(false);
		}
		{
			JLabel lblTo = new JLabel("To :");
			lblTo.setFont(new Font("Calibri", Font.PLAIN, 13));
			lblTo.setBounds(217, 30, 21, 17);
			panel.add(lblTo);
		}
		{
			 toCal = new JDateChooser();
			 toCal.getCalendarButton().setFocusPainted(false);
			toCal.setIcon(new ImageIcon(MainFrame.class.getResource("date-filter.png")));
			toCal.getCalendarButton().setContentAreaFilled(false);
			toCal.getCalendarButton().setBorderPainted(false);
			toCal.setBounds(248, 27, 120, 20);
			panel.add(toCal);
			toCal.setEnabled(false);
		}
		
		btnAdd = new JButton("");
		// The icon is swapped on hover and restored on exit; the same pattern is repeated for
		// every image button below.
		btnAdd.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn-hvr.png")));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn.png")));
			}
		});
		btnAdd.setFocusPainted(false);
		btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn.png")));
		btnAdd.setBounds(378, 86, 80, 28);
		panel.add(btnAdd);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		// Both choosers must hold a date, or nothing is added and the user is asked to pick a
		// range.
		if(fromCal.getDate() != null && toCal.getDate() != null){
			boolean flag=true;
			from=fromCal.getDate();
			to=toCal.getDate();
			 String fromString = df.format(from);
			 String toString = df.format(to);
			 DefaultTableModel model = (DefaultTableModel) dateTable.getModel();
			 // Rows are only added while the filter is ticked; the button is also disabled
			 // whenever the filter is off.
			 if (dateFilterCB.isSelected()) {

					try{
						// before() is strict, so a start equal to the end falls into the "valid
						// date range" message.
						if(from.before(to)){
				    // Duplicates are found by comparing the formatted strings, so two picks on the
				    // same calendar days count as the same range.
				    for (int i = 0; i < dateTable.getRowCount(); i++) {
                     String tempFrom=dateTable.getValueAt(i, 0)+"";
                     String tempTo=dateTable.getValueAt(i, 1)+"";
					 if(tempFrom.equals(fromString) && tempTo.equals(toString)){
						JOptionPane.showMessageDialog(SaveDialog.this,"Selected date range already exists","Acme Mail Tool",JOptionPane.INFORMATION_MESSAGE);
					    flag=false;
					 }
					}
					if(flag){
						model.addRow(new Object[]{ fromString, toString });
					}
				}
						else{
							JOptionPane.showMessageDialog(SaveDialog.this,"Please enter a valid date range","Acme Mail Tool",JOptionPane.INFORMATION_MESSAGE);

						}
					}catch(Exception ex){
						JOptionPane.showMessageDialog(SaveDialog.this,"Please enter a valid date range","Acme Mail Tool",JOptionPane.INFORMATION_MESSAGE);

					}
			 }
		}
		else{
			JOptionPane.showMessageDialog(SaveDialog.this,"Please select date range","Acme Mail Tool",JOptionPane.INFORMATION_MESSAGE);
		}
			}
		});
		// This stays disabled until the Date Filter checkbox enables it, and the same holds for
		// the remove button.
		btnAdd.setEnabled(false);
		
		btnRemove = new JButton("");
		btnRemove.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn-hvr.png")));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn.png")));
			}
		});
		btnRemove.setFocusPainted(false);
		btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn.png")));
		btnRemove.setBounds(378, 125, 80, 28);
		panel.add(btnRemove);
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				   DefaultTableModel model = (DefaultTableModel) dateTable.getModel();
			        try {
                        if(dateTable.getRowCount()==0){
                        	JOptionPane.showMessageDialog(SaveDialog.this,"Table is not containing any items","Acme Mail Tool",JOptionPane.INFORMATION_MESSAGE);
                        }
                        else {
				// getSelectedRows returns indices in ascending order, so rows[i]-i targets the
				// right row; selecting {1,3,4} removes model rows 1, 2, then 2.
				int rows[]=dateTable.getSelectedRows();
				if(rows.length==0){
					JOptionPane.showMessageDialog(SaveDialog.this,"Please select date range","Acme Mail Tool",JOptionPane.INFORMATION_MESSAGE);
				}
				else {
				 // each removal shifts the following rows up by one
				 for (int i = 0; i < rows.length; i++) {
			            model.removeRow(rows[i]-i);
				 }
			}
						
					}
			        } catch (Exception e1) {
					}
					
				
			}
		});
		btnRemove.setEnabled(false);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(52, 57, 316, 109);
		panel.add(scrollPane);
		
		dateTable = new JTable();
		dateTable.setFont(new Font("Calibri", Font.PLAIN, 13));
		dateTable.setModel(new DefaultTableModel(
			null,
			new String[] {
				"Start Date", "End Date"
			}
		) {
			// Neither column is editable, so rows change only through the add and remove buttons.
			boolean[] columnEditables = new boolean[] {
				false, false
			};
			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});
		// Column reordering is blocked because getValueAt(i,0) and (i,1) use view column
		// positions; a dragged header would swap start and end.
		dateTable.getTableHeader().setReorderingAllowed(false); 
		dateTable.getTableHeader().setFont(new Font("Calibri", Font.BOLD, 13));
		dateTable.setFillsViewportHeight(true);
		scrollPane.setViewportView(dateTable);
		
		
		JPanel panel_2 = new JPanel();
		panel_2.setBackground(Color.WHITE);
		panel_2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_2.setBounds(10, 272, 479, 107);
		contentPanel.add(panel_2);
		panel_2.setLayout(null);
		
		lblNamingConvention = new JLabel("Naming Convention :");
		lblNamingConvention.setFont(new Font("Calibri", Font.PLAIN, 13));
		lblNamingConvention.setBounds(10, 29, 117, 17);
		panel_2.add(lblNamingConvention);
		
		nameComboBox = new JComboBox();
		nameComboBox.setFont(new Font("Calibri", Font.BOLD, 13));
		nameComboBox.setBounds(177, 26, 212, 23);
		panel_2.add(nameComboBox);
		// The order in which items are added fixes the index stored in indexComboBox, so inserting
		// or reordering items changes what getIndexComboBox means to the caller.
		nameComboBox.addItem("Subject");
		nameComboBox.addItem("Date(DD-MM-YYYY");
		nameComboBox.addItem("Date(DD-MM-YYYY)+Subject");
		nameComboBox.addItem("Subject+Date(DD-MM-YYYY");
		nameComboBox.addItem("From+Subject");
		nameComboBox.addItem("Subject+From");
		nameComboBox.addItem("AutoIncrement");
		
		 chckbxFolderFilter = new JCheckBox("Maintain Folder hierarchy");
		chckbxFolderFilter.setFocusPainted(false);
		chckbxFolderFilter.setBounds(10, 66, 400, 25);
		panel_2.add(chckbxFolderFilter);
		chckbxFolderFilter.setFont(new Font("Calibri", Font.PLAIN, 13));
		chckbxFolderFilter.setBackground(Color.WHITE);
		// folderFilter mirrors the checkbox for isFolderFilter.
		chckbxFolderFilter.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(chckbxFolderFilter.isSelected()){
					folderFilter=true;
				}
				else {
					folderFilter=false;
				}
				
			}
		});
		{
			final JButton okButton = new JButton("");
			okButton.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent arg0) {
					okButton.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn-hvr.png")));
				}
			
			
				public void mouseExited(MouseEvent e) {
					okButton.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn.png")));
				}
			});
			okButton.setFocusPainted(false);
			okButton.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn.png")));
			okButton.setBounds(159, 396, 80, 28);
			contentPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
				// saveAs is set before validation, so it is already true even when the dialog
				// stays open for a missing range; only Cancel or window close resets it.
				main.saveAs=true;
				// Appending 00:00 to the start day and 23:59 to the end day makes each range cover
				// whole days at both ends.
				DateFormat df2= new SimpleDateFormat("dd-MM-yyyy HH:mm");
				// The index is captured only here, so getIndexComboBox keeps its default 0 unless
				// OK is pressed.
				indexComboBox=nameComboBox.getSelectedIndex();
				 
				 if (dateFilterCB.isSelected()) {
					 if(dateTable.getRowCount()!=0){
                    // Each row adds one start to main.from and one end to main.to, in row order;
                    // nothing here clears what was already in them.
                    for (int i = 0; i < dateTable.getRowCount(); i++) {
                    	try {
                    		String tempFrom=dateTable.getValueAt(i, 0)+"";
						Date x=df2.parse(tempFrom + " 00:00" );
						main.from.add(x);
						String tempTo=dateTable.getValueAt(i, 1)+"";
						Date y=df2.parse(tempTo+" 23:59");
						main.to.add(y);
						
                    	} catch (ParseException ex) {
							Logger.getLogger(SaveDialog.class.getName()).log(Level.SEVERE, null, ex);
						}
                    }
                    main.saveAs=true;
                    dispose(); 
					 }
					 else{
						 JOptionPane.showMessageDialog(SaveDialog.this,"Please add date range","Acme Mail Tool",JOptionPane.INFORMATION_MESSAGE); 
					 }
			 }
					 else{
						 // With the filter off, the dialog closes without touching main.from or
						 // main.to; saveAs stays true from above.
						 dispose(); 
					 }
						
		}
			});
			okButton.setActionCommand("OK");
			// Enter anywhere in the dialog triggers the OK handler.
			getRootPane().setDefaultButton(okButton);
		}
		{
			JButton cancelButton = new JButton("");
			cancelButton.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					cancelButton.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn-hvr.png")));
				}
				public void mouseExited(MouseEvent e) {
					cancelButton.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn.png")));
				}
			});
			cancelButton.setFocusPainted(false);
			cancelButton.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn.png")));
			cancelButton.setBounds(249, 396, 80, 28);
			contentPanel.add(cancelButton);
			// This is the same confirm-then-reset logic as the window-close handler, so both exits
			// leave main.saveAs false.
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String warn="Do you want to cancel the changes?";
		    		int ans=JOptionPane.showConfirmDialog(SaveDialog.this, warn,"Acme Mail Tool",JOptionPane.YES_NO_OPTION);
		    		if(ans==JOptionPane.YES_OPTION){
							dispose();
							main.saveAs=false;
		    		}
				}
			});
			cancelButton.setActionCommand("Cancel");
		}
		
		// The banner images are added last because, with a null layout, Swing paints later
		// children underneath earlier ones, so the images stay behind the buttons.
		JLabel top= new JLabel("");
		top.setBounds(0, 0, 567, 73);
		top.setIcon(new ImageIcon(SaveDialog.class.getResource("/topbar2.png")));
		contentPanel.add(top);
		
		JLabel bottom= new JLabel("");
		bottom.setIcon(new ImageIcon(SaveDialog.class.getResource("/bottombar.png")));
		bottom.setBounds(0, 390, 567, 45);
		contentPanel.add(bottom);
		// init must run after every component exists, because it changes the checkbox text, the
		// naming controls and the calendars.
		init();
	}
	public void init(){
		// The checkbox label depends on the frame's getSaveAs value; only the value 1 gets the
		// MBOX wording.
		if(main.getSaveAs()==1){
			chckbxFolderFilter.setText("Create Separate MBOX files for Folders");
		}
		else{
			chckbxFolderFilter.setText("Maintain Folder hierarchy");
		}
		// For these getSaveAs values the naming controls are disabled, but OK still records the
		// combo box's current index.
		if(main.getSaveAs()==1 || main.getSaveAs()==5 || main.getSaveAs()==11 || main.getSaveAs()==13){
			lblNamingConvention.setEnabled(false);
			nameComboBox.setEnabled(false);
		}
		// On systems whose os.name does not contain "windows", both calendar popups get a fixed
		// 250x150 preferred size.
		if (!System.getProperty("os.name").toLowerCase().contains("windows")){
			fromCal.getJCalendar().setPreferredSize (new Dimension(250, 150));
			toCal.getJCalendar().setPreferredSize (new Dimension(250, 150));
		}
	}
	/**
	 * Read by the caller after the dialog closes; it holds the index captured on the last OK
	 * press.
	 */
	public int getIndexComboBox() {
		return indexComboBox;
	}
	/**
	 * Reflects the last checkbox toggle, whichever button closed the dialog.
	 */
	public boolean isDateFilter() {
		return dateFilter;
	}
	/**
	 * Set only by the folder checkbox listener, so it stays false unless the user toggled it.
	 */
	public boolean isFolderFilter() {
		return folderFilter;
	}
}
