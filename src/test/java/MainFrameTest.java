/*
 * Checks that About reports Demo and that Save opens the dialog chosen through the Save As index.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainFrameTest {

    /** Chooses the Save As entry, clicks Save and waits for the dialog of the given class. */
    private static <T extends JDialog> T save(MainFrame mf, int saveAsIndex, Class<T> type) throws Exception {
        Gui.onEdt(() -> {
            mf.saveAsComboBox.setSelectedIndex(saveAsIndex);
            return null;
        });
        // invokeLater, because the Save action stays inside the modal dialog until it closes.
        SwingUtilities.invokeLater(mf.btnSave::doClick);
        return Gui.await(type);
    }

    private static void close(JDialog dialog) throws Exception {
        Gui.onEdt(() -> {
            // Disposing ends the modal wait, so the pending Save action resumes with saveAs still
            // false and leaves the status label unchanged.
            dialog.dispose();
            return null;
        });
    }

    @Test
    void aboutShowsDemo() throws Exception {
        MainFrame mf = Gui.onEdt(MainFrame::new);
        SwingUtilities.invokeLater(mf.btnAbout::doClick);
        AboutDialog about = Gui.await(AboutDialog.class);
        assertEquals("Demo", about.version.getText());
        close(about);
    }

    @Test
    void saveOpensTheDialogOfTheChosenCode() throws Exception {
        MainFrame mf = Gui.onEdt(MainFrame::new);

        SaveDialog eml = save(mf, 0, SaveDialog.class);
        Gui.click(eml.getRootPane().getDefaultButton());
        Gui.until(() -> mf.status.getText().equals("0 date range(s), naming: Subject, folder option: off"));

        // Indices 2 and 5 map to codes 7 and 10 through MainFrame.codes.
        close(save(mf, 2, AuthenticationFrame.class));
        close(save(mf, 5, IMAPFrame.class));
    }
}
