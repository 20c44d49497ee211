/*
 * Tests ParodyTextEditor by starting it through main or its constructor, closing it with a
 * WINDOW_CLOSING event, then checking the saved file and whether the window was disposed. runMain
 * finds the window that main opened, and closeAnswering answers the question dialog that the close
 * handler shows after a write error. Loaded text is expected to end every line with a newline, and
 * saved CRLF is expected to become LF. Tests that replace user.home or System.err restore them in
 * finally.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParodyTextEditorTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards, so tests never share files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /* Spusti main a vrati okno, ktere otevrel. */
    private static ParodyTextEditor runMain(String... args) {
        ParodyTextEditor.main(args);
        // Frames from earlier tests stay in getFrames after disposal, so only a visible editor
        // counts.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof ParodyTextEditor && f.isVisible()) {
                return (ParodyTextEditor) f;
            }
        }
        throw new AssertionError("main opened no window");
    }

    private static void close(ParodyTextEditor te) {
        // dispatchEvent runs the close handling right away on the calling thread.
        te.dispatchEvent(new WindowEvent(te, WindowEvent.WINDOW_CLOSING));
    }

    /* Zavre okno v EDT a na dotaz, ktery se objevi po chybe zapisu, odpovi answer. */
    private static void closeAnswering(ParodyTextEditor te, int answer) throws Exception {
        // Posted to the event thread because a modal dialog would block the caller, so the test
        // thread stays free to find and answer it.
        EventQueue.invokeLater(() -> close(te));
        JOptionPane pane = null;
        // Polls at most 100 times with 50 ms pauses, giving up after about 5 seconds.
        for (int i = 0; pane == null && i < 100; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Relies on a dialog built from a JOptionPane having that pane as the first
                    // component of its content pane.
                    pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
        }
        assertNotNull("no question shown", pane);
        JOptionPane shown = pane;
        // Setting the value closes the dialog, and the waiting close handler receives answer.
        EventQueue.invokeAndWait(() -> shown.setValue(answer));
        // This empty task runs after the events queued before it, so the close handler has
        // finished before the test asserts.
        EventQueue.invokeAndWait(() -> { });
    }

    @Test
    public void mainOpensFileNamedByFirstArgumentAndExitsOnClose() throws Exception {
        File file = tmp.newFile("a.txt");
        Files.writeString(file.toPath(), "one\ntwo");
        // The second argument is there to show that only the first one is used.
        ParodyTextEditor te = runMain(file.getPath(), "ignored");
        try {
            assertEquals("one\ntwo\n", te.tp.getText());
        } finally {
            close(te);
        }
        // po ulozeni je okno zruseno, takze program skonci
        assertFalse(te.isDisplayable());
    }

    @Test
    public void mainWithoutArgumentEditsTestTxtInHome() throws Exception {
        String home = System.getProperty("user.home");
        Files.writeString(tmp.getRoot().toPath().resolve("test.txt"), "home");
        // Points user.home at the temp folder, so main with no argument reads the test.txt written
        // above.
        System.setProperty("user.home", tmp.getRoot().getPath());
        ParodyTextEditor te = null;
        try {
            te = runMain();
            assertEquals("home\n", te.tp.getText());
        } finally {
            System.setProperty("user.home", home);
            if (te != null) {
                te.dispose();
            }
        }
    }

    @Test
    public void closingSavesPaneText() throws Exception {
        File file = tmp.newFile("b.txt");
        Files.writeString(file.toPath(), "old");
        ParodyTextEditor te = new ParodyTextEditor(file.getPath());
        te.tp.setText("new\r\ntext");
        close(te);
        assertEquals("new\ntext\n", Files.readString(file.toPath()));
    }

    @Test
    public void missingFileOpensEmptyAndIsCreatedOnClose() throws Exception {
        File file = new File(tmp.getRoot(), "missing.txt");
        ParodyTextEditor te = new ParodyTextEditor(file.getPath());
        assertEquals("", te.tp.getText());
        te.tp.setText("typed");
        close(te);
        assertEquals("typed\n", Files.readString(file.toPath()));
    }

    @Test
    public void existingUnreadableFileIsNotSavedOver() throws Exception {
        File file = tmp.newFile("c.txt");
        Files.writeString(file.toPath(), "keep");
        // If the file stays readable, for example when running as root, Assume skips the test.
        file.setReadable(false);
        Assume.assumeFalse("root reads any file", file.canRead());
        closeAnswering(new ParodyTextEditor(file.getPath()), JOptionPane.YES_OPTION);
        file.setReadable(true);
        // Even after the user agrees to close, the unread file must keep its contents.
        assertEquals("keep", Files.readString(file.toPath()));
    }

    @Test
    public void unwritableFileReportsErrorAndClosesOnlyWhenUserAgrees() throws Exception {
        // The parent directory "no" does not exist, so the save must fail, and pack makes the
        // window displayable so isDisplayable can show disposal.
        ParodyTextEditor te = new ParodyTextEditor(new File(tmp.getRoot(), "no/such.txt").getPath());
        te.pack();
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            closeAnswering(te, JOptionPane.NO_OPTION);
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("Do souboru se nepovedlo zapsat."));
        // Answering NO keeps the window open, and YES then disposes it.
        assertTrue(te.isDisplayable());
        closeAnswering(te, JOptionPane.YES_OPTION);
        assertFalse(te.isDisplayable());
    }
}
