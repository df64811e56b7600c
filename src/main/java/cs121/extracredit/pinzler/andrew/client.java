/*
 * Runs the chat client: a sign-on dialog collects a name and host, then the constructor opens a
 * chat window and a socket to the server on port 4444. Lines typed and sent go to the server
 * prefixed with the name and are echoed in the local history, while a clientGet thread reads the
 * server's lines into the same text area. Every change to the text area is queued through
 * SwingUtilities.invokeLater with a text object. Closing the chat window sends the line "end",
 * which the server's reader takes as the end of the conversation.
 */
package cs121.extracredit.pinzler.andrew;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class client{
  
  public client(String name, String host) throws UnknownHostException, IOException{
    // Every outgoing chat line starts with this prefix; for name "Kim" and typed "hi" the server
    // receives "Kim: hi". Because of the colon and space, no prefixed message can equal the bare
    // "end" that stops the readers.
    final String prefix = name + ": ";
    
    JFrame mainFrame = new JFrame();
    final JTextArea ta = new JTextArea();
    ta.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(ta);
    
    JPanel sendPanel = new JPanel();
    final JTextField messageField = new JTextField(12);
    JButton sendButton = new JButton("Send");
    
    sendPanel.add(messageField);
    sendPanel.add(sendButton);
    
    ta.setLineWrap(true);
    JSplitPane inputPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,scrollPane, sendPanel); 
    
    inputPane.setOneTouchExpandable(false);
    // The top 75 pixels of the 150-pixel-high window hold the message history, and the rest holds
    // the input row.
    inputPane.setDividerLocation(75);
    
    mainFrame.getContentPane().add(inputPane, BorderLayout.CENTER);
    mainFrame.setTitle("Spencer");
    mainFrame.setSize(450,150);
    mainFrame.setVisible(true);
    
    // The port must match the one server listens on. If connecting fails, the window is closed and
    // the exception leaves the constructor.
    Socket socket;
    try{
      socket = new Socket(host,4444);
    }catch(IOException e){
      mainFrame.dispose();
      throw e;
    }
    OutputStream os = socket.getOutputStream();
    final PrintStream stream = new PrintStream(os);
    // The join notice is the first line the server receives, and the server's reader shows it like
    // any other message.
    stream.println(name + " has entered the server");
    
    InputStream is = socket.getInputStream();
    final BufferedReader in = new BufferedReader(new InputStreamReader(is));
    
    sendButton.addActionListener(new ActionListener() {
      
      public void actionPerformed(ActionEvent e){
        //Gets the text from the text field
        String messageText = messageField.getText();
        
        stream.println(prefix+messageText);
        stream.flush();

        
        //Clears the text field
        messageField.setText("");
        // The server does not send the sender's own line back, so it is added to the local history
        // here.
        SwingUtilities.invokeLater(new text(ta,prefix + messageText + "\n"));
          
      }
    });
    
    
    
    // The reader starts after the output stream is set up and runs until the server sends "end" or
    // the connection drops.
    clientGet reader = new clientGet(in,ta);
    reader.start();
             
             
    mainFrame.addWindowListener(new WindowAdapter(){
      //Anonymous inner class to override the one method in the adapter
      
      public void windowClosing(WindowEvent e){
        //quits
        stream.println("end");
        // Flushing before the shutdown task lets "end" reach the server, whose reader then stops
        // and shows the closed notice.
        stream.flush();
        SwingUtilities.invokeLater(new shutdown());
      }
      
                                     });
     
  }
  

  

  /**
   * Sign-on dialog. OK builds the chat window from the entered name and host, or shows why it could
   * not connect; Cancel only hides the dialog.
   */
  public static void main(String args[]) throws UnknownHostException, IOException{
    JFrame signOnFrame = new JFrame("Spencer Sign-On");
    JPanel namePanel = new JPanel();
    JPanel hostPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    
    buttonPanel.setPreferredSize(new Dimension(300,50));
    hostPanel.setPreferredSize(new Dimension(300,50));
    namePanel.setPreferredSize(new Dimension(300,50));
    
    JLabel nameLabel = new JLabel("Name: ");
    final JTextField name = new JTextField(10);
    
    final JLabel hostLabel = new JLabel("Hostname: ");
    final JTextField host = new JTextField(10);
    
    JButton cancel = new JButton("Cancel");
    JButton ok = new JButton("OK");
    
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        signOnFrame.setVisible(false);
      }
                             });
    
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        // UnknownHostException is an IOException, so it is caught first to give the more specific
        // message. On either failure the constructor has already disposed its window, and the
        // sign-on dialog stays open for another try.
        try{
          new client(name.getText(), host.getText());
          signOnFrame.setVisible(false);
          }catch(UnknownHostException ex){
            JOptionPane.showMessageDialog(signOnFrame, "Unknown host: " + host.getText());
          }
        catch(IOException ex){
          JOptionPane.showMessageDialog(signOnFrame, "Could not connect to " + host.getText() + ": " + ex.getMessage());
        }
      }
                             });
    
    
    namePanel.add(nameLabel);
    namePanel.add(name);
    
    hostPanel.add(hostLabel);
    hostPanel.add(host);
    
    buttonPanel.add(ok); buttonPanel.add(cancel);
    
    Container c = signOnFrame.getContentPane();
    c.add(namePanel, BorderLayout.NORTH);
    c.add(hostPanel, BorderLayout.CENTER);
    c.add(buttonPanel, BorderLayout.SOUTH);
    
    // Closing the sign-on dialog ends the whole program, including any chat windows it opened.
    signOnFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    signOnFrame.pack();
    signOnFrame.setVisible(true);     
  }
  
}
