import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import kernel.Cons;
import tool.BatlF;
import tool.SelBan;

/**
 * The tests' hands on a TumeGUI: its choices, side boxes, buttons, board and SelBan windows, used
 * as a person uses them.
 */
class Gui {
  TumeGUI g=new TumeGUI();
  static JFrame f;

  /** Each problem, its set, and what 次の手 answers when it is loaded. */
  static final String[][] ANSWERS={
    {"1","直三の急所","着手[2 1]白番 ans=KILL"},
    {"1","直三を生きる","着手[2 1]黒番 ans=Lived"},
    {"2","曲三を殺す","着手[1 1]黒番 ans=KILL"},
    {"2","曲三を生きる","着手[1 1]黒番 ans=Lived"},
    {"3","丁四を殺す","着手[3 1]黒番 ans=KILL"},
    {"3","丁四を生きる","着手[3 1]黒番 ans=Lived"},
    {"4","花五を殺す","着手[3 1]黒番 ans=KILL"},
    {"4","花五を生きる","着手[3 1]黒番 ans=Lived"},
    {"5","中手で殺す","着手[5 1]白番 ans=KILL"},
    {"5","辺で眼を作る","着手[1 4]黒番 ans=Lived"},
  };

  Gui(){
    Cons.mode=Cons.markMode=0;
    Cons.mytime=200;
    Cons.DSXFG=false;
    g.init();
    if(f!=null)
      f.dispose();
    f=new JFrame(); // the host's window
    f.add(g);
    f.setSize(500,500);
    f.setVisible(true);
    screen(30,60,0xffc800); // till the host has drawn the board
  }

  /** Picks an item of the problem choice (0) or the debug choice (1). */
  void choose(int which,String item){
    Choice c=(Choice)g.pnN.getComponent(4+which);
    c.select(item);
    ItemEvent e=new ItemEvent(c,ItemEvent.ITEM_STATE_CHANGED,item,ItemEvent.SELECTED);
    for(ItemListener l:c.getItemListeners())
      l.itemStateChanged(e);
  }

  void side(Checkbox cb){
    cb.setState(true);
    for(ItemListener l:cb.getItemListeners())
      l.itemStateChanged(new ItemEvent(cb,ItemEvent.ITEM_STATE_CHANGED,cb.getLabel(),ItemEvent.SELECTED));
  }

  /** Presses back or 次の手; returns the CPU's thread when it starts one. */
  Thread start(String label){
    for(Component c:g.pnN.getComponents())
      if(c instanceof Button&&((Button)c).getLabel().equals(label))
        for(ActionListener l:((Button)c).getActionListeners())
          l.actionPerformed(new ActionEvent(c,ActionEvent.ACTION_PERFORMED,label));
    return g.cputhread;
  }

  /** Presses the button and waits for the CPU's answer; returns the status line. */
  String press(String label)throws Exception{
    start(label);
    while(Cons.mode==2) // till run() ends the search
      Thread.sleep(5);
    return g.tf.getText();
  }

  /** A left click on the board point [x y], drawn at pixel (20x, 20y+30). */
  void click(int x,int y){
    MouseEvent e=new MouseEvent(g,MouseEvent.MOUSE_PRESSED,0,InputEvent.BUTTON1_DOWN_MASK,20*x,20*y+30,1,false,MouseEvent.BUTTON1);
    for(MouseListener l:g.getMouseListeners())
      l.mousePressed(e);
  }

  /** The colour on the screen at pixel (x, y) of the applet, once a repaint has had time to bring want. */
  int screen(int x,int y,int want){
    try{
      Point o=g.getLocationOnScreen();
      Robot r=new Robot();
      int c=0;
      for(int i=0;i<100&&c!=want;i++){
        Thread.sleep(20);
        c=r.getPixelColor(o.x+x,o.y+y).getRGB()&0xffffff;
      }
      return c;
    }catch(Exception e){
      throw new RuntimeException(e);
    }
  }

  /** Resets by 問題入力 and clicks the stones of the rows (1 black, 2 white) from the top left. */
  void stones(String... rows){
    choose(0,"問題入力");
    for(int j=0;j<rows.length;j++)
      for(int i=0;i<rows[j].length();i++)
        if(rows[j].charAt(i)=='1'||rows[j].charAt(i)=='2'){
          side(rows[j].charAt(i)=='1'?g.cb1:g.cb2);
          click(i+1,j+1);
        }
  }

  /** The stones of the rows with [x y] the target, as a problem's loading leaves them. */
  void problem(int x,int y,String... rows){
    stones(rows);
    Cons.app.marks[0]=Cons.app.xytoz(x,y);
    new BatlF(g);
  }

  /** Opens problem set n (1..5) from the problem choice and picks the problem named nm. */
  void load(int n,String nm)throws Exception{
    choose(0,((Choice)g.pnN.getComponent(4)).getItem(n));
    SelBan sb=new SelBan[]{g.sb1,g.sb2,g.sb3,g.sb4,g.sb5}[n-1];
    // on the event thread, as a click on the list would be: the side follows when the window hides
    SwingUtilities.invokeAndWait(()->((JComboBox)sb.getContentPane().getComponent(0)).setSelectedItem(nm));
    SwingUtilities.invokeAndWait(()->{});
  }

  /** Loads each problem through its SelBan window, as the program joins them, and asks 次の手. */
  static void everyProblemLoadsAndIsSolved()throws Exception{
    for(String[] a:ANSWERS){
      Gui v=new Gui();
      v.load(Integer.parseInt(a[0]),a[1]);
      assertEquals(a[1],v.g.nm.getText());
      assertEquals(Cons.app.getTeban()==2,v.g.cb2.getState());
      assertEquals(a[1],a[2],v.press("次の手"));
    }
  }

  interface Job{
    void run()throws Exception;
  }

  /** What r prints on the console. */
  static String out(Job r)throws Exception{
    PrintStream o=System.out;
    ByteArrayOutputStream b=new ByteArrayOutputStream();
    System.setOut(new PrintStream(b,true));
    try{r.run();}finally{System.setOut(o);}
    return b.toString();
  }
}
