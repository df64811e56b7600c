package cs121.extracredit.pinzler.andrew;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Finds the programs' windows and parts on screen, as a user would, and waits for what they show. */
final class Ui {

  /** The newest visible frame with this title, or null. */
  static JFrame frame(String title) {
    JFrame found = null;
    for (Frame f : Frame.getFrames())
      if (f.isVisible() && title.equals(f.getTitle())) found = (JFrame) f;
    return found;
  }

  static <T extends Component> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(all((Container) child, type));
    }
    return found;
  }

  static JButton button(Container c, String label) {
    return all(c, JButton.class).stream().filter(b -> label.equals(b.getText())).findFirst().orElseThrow();
  }

  static JTextArea transcript(JFrame chat) {
    return all(chat, JTextArea.class).get(0);
  }

  /** Types the text in a chat window's field and presses Send; returns the field. */
  static JTextField send(JFrame chat, String text) throws Exception {
    JTextField field = all(chat, JTextField.class).get(0);
    SwingUtilities.invokeAndWait(() -> {
      field.setText(text);
      button(chat, "Send").doClick();
    });
    return field;
  }

  static BufferedReader lines(Socket peer) throws Exception {
    return new BufferedReader(new InputStreamReader(peer.getInputStream()));
  }

  /** Asks until the probe gives a value other than null or false, for 20 seconds at most. */
  static <T> T await(Callable<T> probe) throws InterruptedException {
    Exception last = null;
    for (int i = 0; i < 200; i++) {
      try {
        T value = probe.call();
        if (value != null && !Boolean.FALSE.equals(value)) return value;
      } catch (Exception e) {
        last = e;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("timed out", last);
  }
}
