import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JTextPane;

/**
 *
 * Aplikace, ktera demonstruje pouziti komponenty JTextPane
 *
 */
public class ParodyTextEditor extends JFrame {

    /* Nazev editovaneho souboru */
    private String fileName;

    /* 
     *-------------------------------------------------------------------------
     */
    /*
     * Adapter pri zavirani okna (JFrame) ulozi obsah do souboru.
     */
    private class WindowAdapterSave extends WindowAdapter {

        public void windowClosing(WindowEvent e) {
            // Runs on every close request, overwriting the file with the pane text each time.
            saveFile();
        }
    }
    ;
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
            // A missing or unreadable file is only reported here; the pane stays empty and closing
            // the window later creates the file.
            e.printStackTrace();
        }

    }

    /**
     *
     * Metoda, ktera ulozi obsah komponenty do souboru. Tato
     * metoda je zavolana vzdy pri zavirani okna.
     */
    public void saveFile() {

        BufferedWriter writer;
        BufferedReader reader;
        String line;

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

        } catch (Exception e) {

            // On any failure only this message is printed and the pane keeps its text.
            System.err.println("Do souboru se nepovedlo zapsat.");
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
        // zavreni okna (po ulozeni souboru) ukonci program
        te.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        te.pack();

        if (te.getExtendedState() != Frame.MAXIMIZED_BOTH) {
            te.setExtendedState(Frame.MAXIMIZED_BOTH);
        }

        te.setResizable(false);
        te.setVisible(true);

    }
}
