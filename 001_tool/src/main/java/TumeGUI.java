/*
 * A Swing applet that draws a 19 by 19 board from the shared kernel in Cons.app, edits and plays
 * stones on mouse clicks, and runs a search on a background thread when the next-move button is
 * pressed. apinit rebuilds Cons and a fresh Kernel at start-up, on each problem selection and
 * after an interrupted search. The two side checkboxes and the kernel's side to move are kept in
 * step both ways: upTeban pushes the checked side into the kernel and downTeban pulls the kernel's
 * side back into the boxes. Cons.mode decides what a click does, and run only searches in mode 2.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;

import kernel.Cons;
import kernel.Constant;
import kernel.Kernel;
import kernel.NODE;
import kernel.Z;

import tool.BANB;
import tool.BANC;
import tool.BAND;
import tool.BANE;
import tool.BANS;
import tool.SelBan;

public class TumeGUI extends JApplet implements Runnable,Constant
{
  final int N=19;
  String bandir="./ban";
  public NODE ans=null;

  Container cpw;
  Thread cputhread;
  PFDN pfdn;
  /**
   * Equal to (N,N), outside the drawn indices 0..18, so while lastmv holds it paint never finds a
   * matching cell and draws no red ring.
   */
  final Point sotop=new Point(N,N);
  public Point lastmv=sotop;
  /**
   * Eight neighbour offsets, filled in apinit, going clockwise on screen from the right.
   */
  public final Point dir[]=new Point[8];
  public JPanel pnN,pnS;
  public JLabel tf=new JLabel(),nm=new JLabel(),tt=new JLabel(),tn=new JLabel(),dl=new JLabel();
  public CheckboxGroup cg;
  public Checkbox cb1,cb2;
  public TumeGUI my;
  /**
   * Each problem window shares the nm label and gets its own problem data; the first Choice shows
   * one of them.
   */
  public SelBan sb1=new SelBan(nm,new BANS().data);
  public SelBan sb2=new SelBan(nm,new BANB().data);
  public SelBan sb3=new SelBan(nm,new BANC().data);
  public SelBan sb4=new SelBan(nm,new BAND().data);
  public SelBan sb5=new SelBan(nm,new BANE().data);

  public void init(){
    // apinit runs before the panels are built so Cons.app exists before any paint or listener
    // reads it.
    apinit();
    my=this;
    sb1.callBack(my);
    sb2.callBack(my);
    sb3.callBack(my);
    sb4.callBack(my);
    sb5.callBack(my);
    // A failure here is only printed, so the applet may show a partial panel.
    try{jbInit();}catch(Exception e){e.printStackTrace();}
  }

  public void start(){}

  private void jbInit()throws Exception{
    cpw=getContentPane();
    cpw.setLayout(new BorderLayout());
    setSize(500,500);
    pnN=new JPanel(new GridLayout(15,1));
    pnN.setSize(40,500);
    cpw.add("East",pnN);
    pnS=new JPanel(new FlowLayout());
    pnS.setSize(500,20);
    cpw.add("North",pnS);
    pnS.add(tf); 
    pnN.add(nm);
    pnN.add(tt);
    pnN.add(tn);
    pnN.add(dl);
    tf.setBackground(Color.cyan);
    // Full-width spaces reserve the label's width before any message is set.
    tf.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
    nm.setBackground(Color.cyan);
    nm.setText("　　　　　　　");
    tt.setBackground(Color.cyan);
    tt.setText("　　　　　　　");
    tn.setBackground(Color.cyan);
    tn.setText("　　　　　　　");
    dl.setBackground(Color.cyan);
    dl.setText("　　　　　　　");
    //問題リスト
    Choice c=new Choice();
    c.addItem("問題入力");
    c.addItem("nhk問題");
    c.addItem("基本問題1");
    c.addItem("基本問題2");
    c.addItem("基本問題3");
    c.addItem("イシグレ");
    c.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          // Index 0 only resets to an empty board; indices 1 to 5 also open the matching problem
          // window.
          int n=((Choice)e.getSource()).getSelectedIndex();
          Cons.mode=0;
          apinit();
          if(n==1){
            sb1.setVisible(true);
          }
          else
          if(n==2)
            sb2.setVisible(true);
          else
          if(n==3)
            sb3.setVisible(true);
          else
          if(n==4)
            sb4.setVisible(true);
          else
          if(n==5)
            sb5.setVisible(true);
          tf.setText("次の手または表示修正をクリック");
          // After apinit the kernel's side is 1, so this returns the boxes to black unless a
          // problem window changes it.
          downTeban();
          repaint();
        }
      }
    );
    pnN.add(c);
    // A problem picked in a SelBan window sets the side to move; the side boxes follow it once the
    // window closes.
    ComponentAdapter ca=new ComponentAdapter(){
      public void componentHidden(ComponentEvent e){
        downTeban();
      }
    };
    sb1.addComponentListener(ca);
    sb2.addComponentListener(ca);
    sb3.addComponentListener(ca);
    sb4.addComponentListener(ca);
    sb5.addComponentListener(ca);

    c=new Choice();
    c.addItem("デバック設定");
    c.addItem("表示修正");
    c.addItem("mytime*10");
    c.addItem("DSX");
    c.addItem("trace");
    c.addItem("中断");
    c.addItem("markMode");
    c.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          int n=((Choice)e.getSource()).getSelectedIndex();
          // Index 0 clears the debug flags and goes back to edit mode.
          if(n==0){
            Cons.mode=0;
            Cons.app.ATS=Cons.DSXFG=Cons.TRACEAT=false;
          }
          else
          if(n==1)
            Cons.mode=3;
          else
          if(n==2)
            Cons.mytime*=10;
          else
          if(n==3)
            Cons.DSXFG=true;
          else
          if(n==4){ 
            Cons.app.OptionSGFlevel=10;
            tf.setText("SGFlevel="+Cons.app.OptionSGFlevel);
          }
          else
          if(n==5){
            if(cputhread!=null){
              // The search stops when interrupted; wait for its thread to end before the reset.
              Thread t=cputhread;
              // Cleared before the join so the next-move button can start a new search once the
              // reset is done.
              cputhread=null;
              t.interrupt();
              try{t.join();}catch(InterruptedException ex){}
              tf.setText("CPUの思考を中断");
              Cons.mode=0;
              apinit();
            } 
          }
          else{
            Cons.markMode=1;
            tf.setText("markMode="+Cons.markMode);
          }
          repaint();
        }
      }
    );
    pnN.add(c);

    cg=new CheckboxGroup();
    // Each box is added here and then again to pnN below, and AWT moves a component to its latest
    // container.
    cpw.add(cb1=new Checkbox("黒",cg,true));
    cpw.add(cb2=new Checkbox("白",cg,false));
    cb1.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          upTeban();
          repaint();
        }
      }
    );
    cb2.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          upTeban();
          repaint();
      }
      }
    );
    pnN.add(cb1);
    pnN.add(cb2);

    Button bt=new Button("back");
    bt.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          Cons.app.Back();
          tf.setText("back");
          downTeban();
          repaint();
        }
      }
    );
    pnN.add(bt);
    //転入力.次の手
    bt=new Button("次の手");
    bt.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // A search needs no running thread and a first mark in the kernel.
          if(cputhread==null&&Cons.app.marks[0]!=null){
            ans=null;
            Cons.mode=2;
            // The kernel's side is matched to the checked box before the thread reads it.
            upTeban();
            cputhread=new Thread(my);
            cputhread.start();
          }
          else{
            tf.setText("実行できない状態です");
          }
          repaint();
  }
      }
    );
    pnN.add(bt);

    addMouseListener(
      new MouseAdapter(){
	public void mousePressed(MouseEvent e){
          Point p=new Point(e.getX(),e.getY());
          // Integer division maps each 20-pixel band to a point: a click at (57,88) gives
          // (42/20+1, 43/20+1) = (3,3); x=10 gives -5/20+1 = 1 because division truncates toward
          // zero.
          p.x=(p.x-15)/20+1;p.y=(p.y-45)/20+1;//pを(1,1)-19,19)の座標系にする
          if(!soto(p))
            mousePlay(p);
          repaint();
	}
      }
    );
  }//jbInit()

  protected void mousePlay(Point p){
    // In edit mode upTeban realigns the kernel with the checked box before every click, and a
    // refused move sets that cell's colour to 0, which paint draws as empty.
    if(Cons.mode==0){
      upTeban();//キッカケ
      if(!myPlay(p))
        Cons.app.xytoz(p.x,p.y).c=0;
    }
    else
    if(Cons.mode==1){
    }
    else
    if(Cons.mode==3){//ほんぷ速報
      // In mode 3 a move is made for the kernel's side, and the boxes then follow its new side.
      if(myPlay(p))
        downTeban();//キッカケ
      else
        tf.setText("ここには打てません");
    }
  }
  public void apinit(){
    lastmv=sotop;
    dir[0]=new Point(1,0);
    dir[1]=new Point(1,1);
    dir[2]=new Point(0,1);
    dir[3]=new Point(-1,1);
    dir[4]=new Point(-1,0);
    dir[5]=new Point(-1,-1);
    dir[6]=new Point(0,-1);
    dir[7]=new Point(1,-1);
    Cons.init();
    // All shared state in Cons is replaced together, so nothing from an earlier board survives.
    Cons.app=new Kernel();
    Cons.app.SetTeban(1);
    // The search object writes into the tt and tn labels.
    pfdn=new PFDN(tt,tn);//表示変える場合は、コンストラクタに引き数
  }

  public void paint(Graphics g){
    super.paint(g);
    int teban=Cons.app.getTeban();
    g.setColor(Color.orange);
    g.fillRect(0,30,400,400);
    g.setColor(Color.black);
    for(int i=0;i<N;++i)
      g.drawLine(20*i+20,50,20*i+20,410);
    for(int i=0;i<N;++i)
      g.drawLine(20,20*i+50,380,20*i+50);
    Toolkit.getDefaultToolkit();

    for(int i=0;i<N;++i)
      for(int j=0;j<N;++j){
        int x=i*20+15,y=j*20+45;
        Z z=Cons.app.xytoz(i+1,j+1);
        // i%6==3 picks indices 3, 9 and 15, drawn as small dots only on empty points.
        if(z.c==0&&i%6==3&&j%6==3){
          g.setColor(Color.black);
          g.fillArc(x+2,y+2,6,6,0,360);
        }
        if(z.c==1){
          g.setColor(Color.black);
          g.fillArc(x-3,y-3,18,18,0,360);
        }
        if(z.c==2){
          g.setColor(Color.white);
          g.fillArc(x-3,y-3,18,18,0,360);
          g.setColor(Color.black);
          g.drawArc(x-3,y-3,18,18,0,360);
        }
        // lastmv is 0-based, and the ring shows only while that point holds the colour of the side
        // that just moved.
        if(i==lastmv.x&&j==lastmv.y&&z.c==3-teban){
          g.setColor(Color.red);
          g.drawArc(x-3,y-3,17,17,0,360);
        }
        if(Cons.mode>0){
              // Outside edit mode the first mark is drawn red, EEmap types with bit 1 set cyan,
              // and other nonzero types blue.
              if(z==Cons.app.marks[0]){
                g.setColor(Color.red);
                g.fillRect(x,y,8,8);
              }
              else
              if((Cons.app.EEmap[z.point].type&1)>0){
                g.setColor(Color.cyan);
                g.fillRect(x,y,8,8);
              }
              else 
              if(Cons.app.EEmap[z.point].type>0){
                g.setColor(Color.blue);
                g.fillRect(x,y,8,8);
              }
         
        }

      }
  }//paint

/////
  public boolean myPlay(Point p){
    // Play returning 0 is taken as success; any other status is logged with the current state.
    int r=Cons.app.Play(p.x,p.y);
    if(r==0)return true;
    Cons.smn("ans="+ans+"play["+p.x+" "+p.y+"] sts="+r+" teban="+Cons.app.getTeban()+" mode="+Cons.mode+" step="+Cons.app.getStep());
    return false;
  }

  boolean soto(Point p){
    return p.x<1||p.x>N||p.y<1||p.y>N;
  }

  public void run(){
    if(Cons.mode==2){
      getAns();
      // Once the search ends, clicks play alternately in mode 3.
      Cons.mode=3;
      cputhread=null;
    }
  }

  NODE getAns(){
    // n.sts indexes this table to label the result.
    String ststext[]={"?","DEATH","KILL","?3","KO","KO","KO","KO","ko5","ko6","ko7","seki","Lived","ALIFE(tenuki)","TOUT","??","fail","succeess"};
    String tebantext[]={"0","黒番","白番"};
    int st=Cons.app.getStep();
    // The checked side is used both to align the kernel and to name the side in the messages.
    int teban=upTeban();
    String s="CPUはSTEP"+st+tebantext[teban]+"を考えています";
    tf.setText(s);
    NODE n=pfdn.DoTumego();
    Z z=n.solution;
    cputhread=null;
    if(z!=null){
      Cons.app.Play(z);
      downTeban();
      s="着手["+z.x+" "+z.y+"]"+tebantext[teban]+" ans="+ststext[n.sts];
      tf.setText(s);
      Cons.smn(s);
      // Stored 0-based to match paint's loop indices.
      lastmv=new Point(z.x-1,z.y-1);
    }
    else{
      s=""+tebantext[teban]+" ans="+ststext[n.sts];
      tf.setText(s);
      Cons.smn(s);
    }
    // Undoes any mytime*10 picks, so each increase lasts for one search.
    Cons.mytime=200;
    // The search leaves four messages in Cons.msg, shown in the east labels.
    nm.setText(Cons.msg[2]);
    tt.setText(Cons.msg[0]);
    tn.setText(Cons.msg[1]);
    dl.setText(Cons.msg[3]);
    repaint();
    return n;
  }

  int upTeban(){
    int teban=Cons.app.getTeban(),t=1;
    // If neither box is checked the side defaults to 1; cb2 wins when checked.
    if(cb1.getState())t=1;
    if(cb2.getState())t=2;
    if(t!=teban){//あわない場合
      // A single Pass is made when the kernel's side differs from the checked one.
      Cons.app.Pass();
    }
    return t;
  }

  int downTeban(){
    int teban=Cons.app.getTeban();
    // Any side other than 1 selects the white box.
    if(teban==1)
      cg.setSelectedCheckbox(cb1);
    else
      cg.setSelectedCheckbox(cb2);
    return teban;
  }

}
