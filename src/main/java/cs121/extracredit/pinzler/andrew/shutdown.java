package cs121.extracredit.pinzler.andrew;

/**
 * Used only as a Runnable for invokeLater: quits the program once "end" has gone to the other side.
 */
public class shutdown extends Thread{
  
  public void run(){
    System.exit(0);
  }
  
  
}
