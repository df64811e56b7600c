/*
 * Appends a fixed string to a text area. Each instance is passed to invokeLater, so run executes
 * on the Swing event thread.
 */
package cs121.extracredit.pinzler.andrew;

import javax.swing.JTextArea;

public class text extends Thread{
  
  JTextArea textArea;
  String content;
  
  text(JTextArea textArea, String content){
    this.textArea = textArea;
    this.content = content;
  }
  
  public void run(){
    textArea.append(content);
  }
  
  
}
