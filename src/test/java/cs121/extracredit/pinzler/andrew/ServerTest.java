/*
 * Starts server.main once for the whole class with no argument, feeding "Bob" on standard input
 * and capturing standard output to check the name prompt. The test then connects as the client,
 * and the frame and socket are kept in static fields shared by every test.
 */
package cs121.extracredit.pinzler.andrew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server as main starts it, with a raw socket for the client. Port 4444 allows one per JVM. */
class ServerTest {

  static String prompt;
  static JFrame frame;
  static Socket peer;

  @BeforeAll
  static void start() throws Exception {
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream out = System.out;
    // Both streams are replaced before main starts so its prompt and name read use them.
    System.setIn(new ByteArrayInputStream("Bob\n".getBytes()));
    System.setOut(new PrintStream(printed, true));
    // main runs on its own thread because it does not return until a client has connected.
    Thread main = new Thread(() -> {
      try {
        server.main(new String[0]);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    main.start();
    frame = Ui.await(() -> Ui.frame("Spencer"));
    peer = Ui.await(() -> new Socket("localhost", 4444));
    // Waits at most 20 seconds, then restores the real standard output.
    main.join(20000);
    System.setOut(out);
    prompt = printed.toString();
  }

  @Test
  void withoutArgumentAsksNameOnStandardInputAndWaitsForClient() {
    assertEquals("Enter your name (Will make GUI for this later): ", prompt);
    assertTrue(frame.isShowing());
  }

  @Test
  void sendWritesNameAndTextToClientAndTranscript() throws Exception {
    JTextField field = Ui.send(frame, "hello");
    assertEquals("Bob: hello", Ui.lines(peer).readLine());
    assertTrue(Ui.transcript(frame).getText().contains("Bob: hello\n"));
    assertEquals("", field.getText());
  }

  @Test
  void showsClientLinesUntilEnd() throws Exception {
    // "late" follows "end", so it must not reach the transcript.
    new PrintStream(peer.getOutputStream(), true).print("Ann: hi\nend\nAnn: late\n");
    JTextArea ta = Ui.transcript(frame);
    Ui.await(() -> ta.getText().contains("Ann: hi\nConnection closed by Client\n"));
    // Gives the server time to show the late line if it kept reading after "end".
    Thread.sleep(500);
    assertFalse(ta.getText().contains("late"));
  }
}
