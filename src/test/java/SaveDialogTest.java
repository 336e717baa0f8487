/*
 * Checks SaveDialog's date-range list, what it hands the MainFrame when its default button is
 * clicked, and how the MBOX choice changes its options. Each dialog is created on the event thread
 * and never shown, so Gui.click on its buttons returns without a modal wait.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class SaveDialogTest {

    /** A SaveDialog whose MainFrame has the given Save As entry chosen. */
    private static SaveDialog open(int saveAsIndex) throws Exception {
        return Gui.onEdt(() -> {
            MainFrame mf = new MainFrame();
            mf.saveAsComboBox.setSelectedIndex(saveAsIndex);
            return new SaveDialog(mf, true);
        });
    }

    private static void turnOnDateFilter(SaveDialog dialog) throws Exception {
        // Relies on the date-filter box being the first check box added under the content pane.
        Gui.click(Gui.all(dialog.getContentPane(), JCheckBox.class).get(0));
    }

    private static Date noon(int dayOfMarch) {
        Calendar calendar = Calendar.getInstance();
        // Noon, so the expected whole-day bounds show that the time of day is dropped.
        calendar.set(2026, Calendar.MARCH, dayOfMarch, 12, 0, 0);
        return calendar.getTime();
    }

    /** Picks a range and clicks Add; returns the message it shows, null if none. */
    private static String add(SaveDialog dialog, int fromDay, int toDay) throws Exception {
        Gui.onEdt(() -> {
            dialog.fromCal.setDate(noon(fromDay));
            dialog.toCal.setDate(noon(toDay));
            return null;
        });
        return Gui.click(dialog.btnAdd);
    }

    @Test
    void appliedRangesReachTheMainFrameAsWholeDays() throws Exception {
        SaveDialog dialog = open(0);
        turnOnDateFilter(dialog);
        // A null result means Add raised no message box.
        assertNull(add(dialog, 1, 3));
        assertNull(add(dialog, 10, 12));
        Gui.onEdt(() -> {
            dialog.nameComboBox.setSelectedIndex(2);
            return null;
        });
        Gui.click(dialog.chckbxFolderFilter);
        Gui.click(dialog.getRootPane().getDefaultButton());

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // Each picked noon widens to 00:00 of that day for from and 23:59 for to: days 1 to 3
        // become 01-03 00:00 through 03-03 23:59. Because Date.equals compares milliseconds, the
        // stored values must have zero seconds and milliseconds to match these parsed minutes.
        assertEquals(Arrays.asList(format.parse("01-03-2026 00:00"), format.parse("10-03-2026 00:00")), dialog.main.from);
        assertEquals(Arrays.asList(format.parse("03-03-2026 23:59"), format.parse("12-03-2026 23:59")), dialog.main.to);
        assertTrue(dialog.main.saveAs);
        assertEquals(2, dialog.getIndexComboBox());
        assertTrue(dialog.isFolderFilter());
    }

    @Test
    void addRefusesBadRangesAndRemoveTakesTheSelectedRows() throws Exception {
        SaveDialog dialog = open(0);
        turnOnDateFilter(dialog);
        // Clicked before any dates are picked.
        assertEquals("Please select date range", Gui.click(dialog.btnAdd));
        assertEquals("Please enter a valid date range", add(dialog, 5, 4));
        assertNull(add(dialog, 1, 2));
        assertNull(add(dialog, 3, 4));
        assertNull(add(dialog, 5, 6));
        // Same from and to days as an earlier row, so refused as a duplicate.
        assertEquals("Selected date range already exists", add(dialog, 3, 4));

        JTable table = Gui.all(dialog.getContentPane(), JTable.class).get(0);
        assertEquals(3, table.getRowCount());
        Gui.onEdt(() -> {
            // Rows 0 and 2 are selected together, a split selection, to check that Remove drops
            // every selected row and keeps row 1.
            table.setRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
            return null;
        });
        Gui.click(dialog.btnRemove);
        assertEquals(1, table.getRowCount());
        // The first column holds the from day as dd-MM-yyyy text.
        assertEquals("03-03-2026", table.getValueAt(0, 0));
    }

    @Test
    void mboxRelabelsTheFolderOptionAndDisablesNaming() throws Exception {
        SaveDialog eml = open(0);
        assertEquals("Maintain Folder hierarchy", eml.chckbxFolderFilter.getText());
        assertTrue(eml.nameComboBox.isEnabled());

        // Index 1 is MBOX.
        SaveDialog mbox = open(1);
        assertEquals("Create Separate MBOX files for Folders", mbox.chckbxFolderFilter.getText());
        assertFalse(mbox.nameComboBox.isEnabled());
    }
}
