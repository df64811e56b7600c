/*
 * Reads the server's lines one at a time in the background and queues each onto the text area
 * through invokeLater. It stops after a null read, a read error or the line "end", and adds a
 * closed notice instead of that line.
 */
package cs121.extracredit.pinzler.andrew;

import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class clientGet extends Thread {
  
  BufferedReader in;
  JTextArea textArea;
  
  
  clientGet(BufferedReader in, JTextArea textArea){
    this.in = in;
    this.textArea = textArea;
  }
  
  
  public void run(){
    
    while(true){
      
      String temp="";
      
      try{
       temp = in.readLine();
      } catch(IOException e){
        // A broken connection is treated like a closed one
        temp = null;
      }
      
        if(temp == null || temp.equals("end")){
          SwingUtilities.invokeLater(new text(textArea,"Connection closed by Server\n"));
          break;
        }
        
        SwingUtilities.invokeLater(new text(textArea,temp+"\n"));
      
                     
    }
    
  }
  
  

}
