/*
 * Checks that closing a chat window sends "end" to the other side and ends the program with status
 * 0. Because the program exits its JVM, each case starts this class's main in a child JVM with the
 * same java and class path, choosing the side by argument and logging to target/quit-<side>.log.
 * The test plays the opposite side on port 4444 and waits up to 20 seconds for the child to
 * finish.
 */
package cs121.extracredit.pinzler.andrew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** Closing a chat window quits the program, so each side runs in a child JVM (see main below). */
class QuitTest {

  /** The child: starts one side as the program does, then closes its chat window. */
  public static void main(String[] args) throws Exception {
    // Any argument other than server or client runs server.main on a pool thread, so the window
    // can be closed while the server is still waiting for a client.
    if (args[0].equals("server")) server.main(new String[] {"Bob"});
    else if (args[0].equals("client")) new client("Ann", "localhost");
    else ForkJoinPool.commonPool().submit(() -> { server.main(new String[] {"Bob"}); return null; });
    JFrame chat = Ui.await(() -> Ui.frame("Spencer"));
    // Dispatching WINDOW_CLOSING acts as a user closing the window.
    chat.dispatchEvent(new WindowEvent(chat, WindowEvent.WINDOW_CLOSING));
  }

  static Process start(String side) throws Exception {
    return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), QuitTest.class.getName(), side)
        .redirectErrorStream(true).redirectOutput(new File("target/quit-" + side + ".log")).start();
  }

  static void assertSendsEndAndExits(Process child, Socket peer, String... before) throws Exception {
    BufferedReader in = Ui.lines(peer);
    // Lines the child must send before "end", such as the client's announcement.
    for (String line : before) assertEquals(line, in.readLine());
    assertEquals("end", in.readLine());
    // waitFor returns false if the child is still running after 20 seconds.
    assertTrue(child.waitFor(20, TimeUnit.SECONDS));
    assertEquals(0, child.exitValue());
  }

  @Test
  void closingServerWindowSendsEndAndExits() throws Exception {
    Process child = start("server");
    // Retries until the child's server is listening.
    try (Socket peer = Ui.await(() -> new Socket("localhost", 4444))) {
      assertSendsEndAndExits(child, peer);
    } finally {
      // Ends the child if an assertion failed first; it has no effect once the child has exited.
      child.destroyForcibly();
    }
  }

  @Test
  void closingServerWindowBeforeAnyClientExits() throws Exception {
    Process child = start("waiting");
    try {
      assertTrue(child.waitFor(20, TimeUnit.SECONDS));
      assertEquals(0, child.exitValue());
    } finally {
      child.destroyForcibly();
    }
  }

  @Test
  void closingClientWindowSendsEndAndExits() throws Exception {
    // Bound before the child starts so its client can connect.
    try (ServerSocket listener = new ServerSocket(4444)) {
      Process child = start("client");
      try (Socket peer = listener.accept()) {
        assertSendsEndAndExits(child, peer, "Ann has entered the server");
      } finally {
        child.destroyForcibly();
      }
    }
  }
}
