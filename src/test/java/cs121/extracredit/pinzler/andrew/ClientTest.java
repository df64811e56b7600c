/*
 * Drives the chat client end to end through its Swing windows, with the test itself playing the
 * server by listening on port 4444. signOn starts main, fills the sign-on frame's two text fields
 * and clicks a button; connect wraps that in a bound listener so accept returns the client's
 * socket. Tests then read lines from that socket and poll the visible frames and transcript with
 * Ui.await.
 */
package cs121.extracredit.pinzler.andrew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The client as main starts it, signed on through its window, with a raw socket for the server. */
class ClientTest {

  /** Fills Ann and localhost in the sign-on window that main opens, and presses the button. */
  static void signOn(String button) throws Exception {
    client.main(new String[0]);
    JFrame signOn = Ui.frame("Spencer Sign-On");
    List<JTextField> fields = Ui.all(signOn, JTextField.class);
    // invokeAndWait runs the edits and the click on the event thread and returns only after the
    // click handler has run.
    SwingUtilities.invokeAndWait(() -> {
      fields.get(0).setText("Ann");
      fields.get(1).setText("localhost");
      Ui.button(signOn, button).doClick();
    });
  }

  /** Signs on with OK while this test listens on 4444; returns this side of the connection. */
  static Socket connect() throws Exception {
    // The listener must be bound before signOn so the client's connect finds it; closing it
    // afterwards leaves the accepted socket open for the caller.
    try (ServerSocket listener = new ServerSocket(4444)) {
      signOn("OK");
      return listener.accept();
    }
  }

  @Test
  void okOpensChatAndAnnouncesName() throws Exception {
    try (Socket peer = connect()) {
      // The announcement is the first line the client writes after connecting.
      assertEquals("Ann has entered the server", Ui.lines(peer).readLine());
      assertNull(Ui.frame("Spencer Sign-On"));
      assertTrue(Ui.frame("Spencer").isShowing());
    }
  }

  @Test
  void cancelHidesSignOn() throws Exception {
    signOn("Cancel");
    assertNull(Ui.frame("Spencer Sign-On"));
  }

  @Test
  void hostWhereNothingListensIsShownAndSignOnStays() throws Exception {
    // Taken before the attempt, possibly null; assertSame later checks that the failed connect
    // opened no other chat frame.
    JFrame chat = Ui.frame("Spencer");
    // signOn runs on a pool thread so the test thread stays free to find the dialog even if the
    // click does not return while it is open.
    ForkJoinPool.commonPool().submit(() -> { signOn("OK"); return null; });
    JDialog error = Ui.await(() -> (JDialog) Arrays.stream(Window.getWindows())
        .filter(w -> w instanceof JDialog && w.isVisible()).findFirst().orElse(null));
    try {
      String message = (String) Ui.all(error, JOptionPane.class).get(0).getMessage();
      assertTrue(message.startsWith("Could not connect to localhost: "), message);
      assertTrue(Ui.frame("Spencer Sign-On").isShowing());
      assertSame(chat, Ui.frame("Spencer"));
    } finally {
      // Disposing both windows keeps Ui.frame in later tests of this JVM from finding them.
      SwingUtilities.invokeAndWait(() -> { error.dispose(); Ui.frame("Spencer Sign-On").dispose(); });
    }
  }

  @Test
  void sendWritesNameAndTextToServerAndTranscript() throws Exception {
    try (Socket peer = connect()) {
      JFrame chat = Ui.frame("Spencer");
      JTextField field = Ui.send(chat, "hi");
      BufferedReader in = Ui.lines(peer);
      // Skips the "has entered" announcement.
      in.readLine();
      assertEquals("Ann: hi", in.readLine());
      // The transcript is updated asynchronously, so it is polled rather than read once.
      Ui.await(() -> Ui.transcript(chat).getText().contains("Ann: hi\n"));
      assertEquals("", field.getText());
    }
  }

  @Test
  void showsServerLinesUntilConnectionDrops() throws Exception {
    JTextArea ta;
    try (Socket peer = connect()) {
      ta = Ui.transcript(Ui.frame("Spencer"));
      // Leaving the try closes the socket, which should make the client append the closed message
      // after Bob's line.
      new PrintStream(peer.getOutputStream(), true).println("Bob: hello");
    }
    Ui.await(() -> ta.getText().equals("Bob: hello\nConnection closed by Server\n"));
  }
}
