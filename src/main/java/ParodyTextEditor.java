import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 *
 * Aplikace, ktera demonstruje pouziti komponenty JTextPane
 *
 */
public class ParodyTextEditor extends JFrame {

    /* Nazev editovaneho souboru */
    private String fileName;

    /* Soubor existuje, ale nepodarilo se jej precist, proto se neprepisuje. */
    private boolean unreadable;

    /* 
     *-------------------------------------------------------------------------
     */
    /*
     * Adapter pri zavirani okna (JFrame) ulozi obsah do souboru.
     */
    private class WindowAdapterSave extends WindowAdapter {

        public void windowClosing(WindowEvent e) {
            // Runs on every close request and writes the pane text to the file each time it can.
            // Kdyz se zapis nepovede, okno se zavre jen se souhlasem uzivatele.
            if (saveFile() || JOptionPane.showConfirmDialog(ParodyTextEditor.this,
                    "Do souboru se nepovedlo zapsat. Zavrit bez ulozeni?", fileName,
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                dispose();
            }
        }
    }

    /* Komponanta pro editaci obsahu dokumentu. */
    JTextPane tp;

    /**
     * Konstuktor tridy, vsupnim parametrem je soubor.
     *
     * @throws java.awt.HeadlessException
     */
    public ParodyTextEditor(String fileName) throws HeadlessException {
        tp = new JTextPane();
        this.fileName = fileName;

        setContentPane(tp);

        // okno zavre (a tim ukonci program) az adapter, kdyz je obsah ulozen
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // registrace adapteru pro obsluhou udalosti uzavreni frame
        addWindowListener(new WindowAdapterSave());

        openFile();
    }

    /**
     *
     * Metoda cte text z konkretniho souboru a ulozi jej do komponenty.
     */
    public void openFile() {
        BufferedReader reader;
        String line, lineSeparator;
        StringBuilder sb;

        try {

            //otevreni streamu pro cteni 
            reader = new BufferedReader(new FileReader(fileName));
            line = null;
            // vytvoreni bufferu pro ulozeni obsahu souboru
            sb = new StringBuilder();
            // ziskani znaku pro reprezentaci noveho radku (je zavisle na OS).
            lineSeparator = System.getProperty("line.separator");

            // nacteni obsahu souboru
            while ((line = reader.readLine()) != null) {
                // readLine strips the terminator, so the OS separator is added back; the last line
                // gets one even if the file had none.
                sb.append(line);
                // pridani oddelovace radku daneho systemem
                sb.append(lineSeparator);
            }
            // nezapomeneme zavrit stream
            reader.close();

            // vlozeni obsahu do komponenty
            tp.setText(sb.toString());
        } catch (Exception e) {
            // A missing file is only reported here; the pane stays empty and closing the window
            // later creates the file. An existing file that could not be read is not saved over.
            unreadable = new File(fileName).exists();
            e.printStackTrace();
        }

    }

    /**
     *
     * Metoda, ktera ulozi obsah komponenty do souboru. Tato
     * metoda je zavolana vzdy pri zavirani okna.
     *
     * @return true, pokud se obsah ulozil
     */
    public boolean saveFile() {

        BufferedWriter writer;
        BufferedReader reader;
        String line;

        // soubor, ktery se nepodarilo precist, se neprepise
        if (unreadable) {
            return false;
        }

        //otevreni streamu pro cteni 
        reader = new BufferedReader(new StringReader(tp.getText()));

        try {

            // FileWriter creates or truncates the file, so an empty pane leaves an empty file.
            writer = new BufferedWriter(new FileWriter(fileName));
            line = null;

            // readLine drops the line separators and newLine writes the platform one after every
            // line, so mixed line endings come out uniform and the file always ends with a
            // separator.
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();

            }
            writer.flush();
            writer.close();
            return true;

        } catch (Exception e) {

            // On any failure this message is printed, the pane keeps its text and the window asks
            // before closing.
            System.err.println("Do souboru se nepovedlo zapsat.");
            return false;
        }

    }

    /*
     * Hlavni metoda programu. Pokud je obsah pole args prazdne,pak
     * se jako automaticka souborem pro editaci da soubor do "home directory".
     * Pokud je specifikovana cesta k souboru, pak tato cesta prepise defaultni cestu.
     */
    public static void main(String[] args) {
        String path;

        if (args.length == 0) {
            // Without arguments the file is test.txt in the home directory; arguments after the
            // first are ignored.
            path = System.getProperty("user.home") + System.getProperty("file.separator") + "test.txt";
        } else {
            path = args[0];
        }

        ParodyTextEditor te = new ParodyTextEditor(path);
        te.pack();

        if (te.getExtendedState() != Frame.MAXIMIZED_BOTH) {
            te.setExtendedState(Frame.MAXIMIZED_BOTH);
        }

        te.setResizable(false);
        te.setVisible(true);

    }
}
