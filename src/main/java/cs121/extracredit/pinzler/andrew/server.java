/*
 * Runs the chat server: it opens a window, waits on port 4444 for one client, then exchanges lines
 * with it. A serverGet thread shows incoming lines, while the Send button writes "name: message"
 * lines to the client and appends them locally. Closing the window after the connection sends
 * "end" to the client.
 */
package cs121.extracredit.pinzler.andrew;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class server{
  
  public server(String name) throws IOException{

    JFrame f = new JFrame();
    final JTextArea ta = new JTextArea();
    ta.setEditable(false);    
    JScrollPane scrollPane = new JScrollPane(ta);
        
    JPanel sendPanel = new JPanel();
    final JTextField messageField = new JTextField(12);
    JButton sendButton = new JButton("Send");
    sendButton.setMnemonic(KeyEvent.VK_ENTER);
        
        
    sendPanel.add(messageField);
    sendPanel.add(sendButton);
        
    ta.setLineWrap(true);
        
    JSplitPane inputPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,scrollPane, sendPanel); 
        
    inputPane.setOneTouchExpandable(false);
    inputPane.setDividerLocation(75);
        
    f.getContentPane().add(inputPane,BorderLayout.CENTER);
    f.setTitle("Spencer");
    f.setSize(450,150);
    // Closing the window quits even while accept below still waits for the client.
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.setVisible(true);
    
    
    
    // The port must match the one the client connects to. The constructor blocks here, on the
    // thread that called it, until a client connects.
    ServerSocket socket = new ServerSocket(4444);
    Socket clientSocket = null;

    boolean waiting = true;
    
    while (waiting){
      clientSocket = socket.accept();
      if(clientSocket != null)
        waiting = false;
    }
    
    OutputStream os = clientSocket.getOutputStream();
    InputStream is = clientSocket.getInputStream();
    
    final PrintStream stream = new PrintStream(os);
    BufferedReader in = new BufferedReader(new InputStreamReader(is));
    
    
    serverGet reader = new serverGet(in, ta);
    reader.start();
         

    // The send and close listeners are attached only after a client has connected. Clicks before
    // then do nothing, and closing relies on the exit-on-close setting.
    sendButton.addActionListener(new ActionListener(){
     
        //Anonymous inner class
      public void actionPerformed(ActionEvent e){
 
          //Gets the text from the text field
          String messageText = messageField.getText();
                  
          // Lines go out as "name: message". The flush is needed because this PrintStream does not
          // flush on its own.
          stream.println(name+": "+messageText);
          stream.flush();
          
          
          
          //Adds the message to the text area
          ta.append(name+": "+messageText+"\n");
          
          
          //Clears the text field
         messageField.setText("");
      }
                           });
             

         f.addWindowListener(new WindowAdapter(){
      
        public void windowClosing(WindowEvent e){
          //quits        
          stream.println("end");
          // Flushing before the shutdown task lets "end" reach the client, whose reader then stops
          // and reports the closed connection.
          stream.flush();
          
          
          SwingUtilities.invokeLater(new shutdown());
        }
        
        });
    
}

  
  public static void main(String args[]) throws IOException{
    BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
    String name;
    
    try{
      // A name given as the first program argument is used. With no arguments, the name is read
      // from the console instead.
      name = args[0];
    } catch (ArrayIndexOutOfBoundsException e){
      
    System.out.print("Enter your name (Will make GUI for this later): ");
    name = console.readLine();
    
    }
    
    new server(name);
    
    
  }
  
  
  
  
}
