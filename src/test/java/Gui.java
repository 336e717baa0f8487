import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the windows on the event thread and answers the message boxes they open. */
final class Gui {

    private static final long TIMEOUT_MS = 20000;

    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // The task's exception is caught inside the runnable and rethrown on the caller's thread.
        // The test then sees it as is rather than wrapped in InvocationTargetException. Errors
        // such as AssertionError are not caught here.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Clicks the button on the event thread and waits until its action is over. Each message box
     * it opens meanwhile is answered Yes; the text of the last one is returned, null if none.
     */
    static String click(AbstractButton button) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // invokeLater keeps the test thread free. A modal box opened by doClick blocks the event
        // thread until someone answers it from here. done is set only after doClick has returned.
        SwingUtilities.invokeLater(() -> {
            button.doClick();
            done.set(true);
        });
        String message = null;
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.get()) {
            if (optionPane() != null) {
                // Several boxes may be answered during one click, and only the last text is kept.
                message = answer();
            }
            pause(end);
        }
        return message;
    }

    /** Waits for a message box, answers it Yes and returns its text. */
    static String answer() throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        JOptionPane pane;
        while ((pane = optionPane()) == null) {
            pause(end);
        }
        JOptionPane shown = pane;
        Window box = SwingUtilities.getWindowAncestor(shown);
        // A JOptionPane closes its dialog once its value is set. The loop then waits for the box
        // to hide, so the next poll cannot find the same pane again.
        SwingUtilities.invokeAndWait(() -> shown.setValue(JOptionPane.YES_OPTION));
        while (box.isShowing()) {
            pause(end);
        }
        return String.valueOf(shown.getMessage());
    }

    /** Waits until a window of the given class is showing. */
    static <T extends Window> T await(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // getWindows also lists disposed windows, hence the isShowing check.
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            pause(end);
        }
    }

    /** Waits until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            pause(end);
        }
    }

    /** The components of the given type under the container, in the order they were added. */
    static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first, so a container comes before the components inside it.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Returns the first showing dialog whose content pane directly holds a JOptionPane. If several
     * boxes are open, which one is found is not fixed.
     */
    private static JOptionPane optionPane() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                for (Component content : ((JDialog) window).getContentPane().getComponents()) {
                    if (content instanceof JOptionPane) {
                        return (JOptionPane) content;
                    }
                }
            }
        }
        return null;
    }

    private static void pause(long end) throws InterruptedException {
        // Each wait has its own 20-second budget, counted from when that wait began. The deadline
        // is checked before each 20 ms sleep.
        if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting for the user interface");
        }
        Thread.sleep(20);
    }
}
