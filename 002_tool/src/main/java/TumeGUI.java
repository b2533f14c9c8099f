/*
 * An applet that draws a 19x19 go board where a user loads or sets up tsumego problems, plays
 * trial moves, marks a target point and has a background thread solve the position. Mouse clicks,
 * the two choice menus and the buttons act on the kernel kept in Cons.app, and Cons.mode decides
 * what a click means. paint redraws the whole board from kernel state each time. upTeban copies
 * the side to move from the checkboxes to the kernel and downTeban copies it back. The solver
 * thread is only started when none is running, and it clears cputhread when it finishes.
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
import java.awt.event.InputEvent;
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
import tool.BatlF;
import tool.SelBan;

public class TumeGUI  extends JApplet implements Runnable , Constant {
  final int N=19;  // 碁盤の目
  String bandir="./ban";
  public NODE ans=null; 
  Container cpw;
  Thread cputhread;
  PFDN pfdn;
  /**
   * Holds (19,19), which is off the 0-based board indices that paint compares with lastmv, so no
   * stone gets the last-move ring after apinit.
   */
  final Point sotop=new Point(N,N);  //  sotop はばんの外を指す。
  public Point lastmv=sotop;  // 最後の着手の位置
  public final Point[] dir=new Point[8];  // 八方を探す方向。
  
  public JPanel pnN;  // 右パネル
  public JPanel pnS;   // 上パネル
  public JLabel tf=new JLabel(); // status表示するところ
  public JLabel nm=new JLabel();
  public JLabel tt=new JLabel();
  public JLabel tn=new JLabel();
  public JLabel dl=new JLabel();
  public CheckboxGroup cg;// 手番選択
  public Checkbox cb1,cb2; // 手番選択
  public TumeGUI my;
  public SelBan sb1=new SelBan(nm,new BANS().data);
  public SelBan sb2=new SelBan(nm,new BANB().data);
  public SelBan sb3=new SelBan(nm,new BANC().data);
  public SelBan sb4=new SelBan(nm,new BAND().data);
  public SelBan sb5=new SelBan(nm,new BANE().data);

  public void init(){ 
    // apinit has to build the kernel before the problem dialogs get their callback and before
    // anything is painted, because paint reads Cons.app directly.
    apinit();my=this;
    sb1.callBack(my);sb2.callBack(my);
    sb3.callBack(my);sb4.callBack(my);sb5.callBack(my);
    try{jbInit();}catch(Exception e) { e.printStackTrace();} 
  }
  public void start()  {  }
  private void jbInit() throws Exception{
    cpw=getContentPane();
    cpw.setLayout(new BorderLayout());
    setSize(500,500);
    pnN=new JPanel(new GridLayout(15,1));
    pnN.setSize(40,500);
    cpw.add("East",pnN);
    pnS=new JPanel(new FlowLayout());
    pnS.setSize(500,20);
    cpw.add("North",pnS);
    pnS.add(tf);   pnN.add(nm);pnN.add(tt);pnN.add(tn);pnN.add(dl); // 表示部
    tf.setBackground(Color.cyan);
    tf.setText("　　　　　　　　　　　　　　　　　　　　　　");
    nm.setBackground(Color.cyan);
    nm.setText("　　　　　　　");
    tt.setBackground(Color.cyan);
    tt.setText("　　　　　　　");
    tn.setBackground(Color.cyan);
    tn.setText("　　　　　　　");
    dl.setBackground(Color.cyan);
    dl.setText("　　　　　　　");
    Choice choice=new Choice();
    choice.addItem("問題入力");
    choice.addItem("nhk問題");
    choice.addItem("基本問題1");
    choice.addItem("基本問題2");
    choice.addItem("基本問題3");
    choice.addItem("イシグレ");
    choice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
       int x=((Choice)e.getSource()).getSelectedIndex();
       // Every selection first resets to mode 0 with a fresh kernel; index 0 stops there and
       // leaves an empty board for entering a problem by hand.
       Cons.mode=0;apinit();
       if(x==1)sb1.setVisible(true);
       else if(x==2)sb2.setVisible(true);
       else if(x==3)sb3.setVisible(true);
       else if(x==4)sb4.setVisible(true);
       else if(x==5)sb5.setVisible(true);
       tf.setText("次の手または表示修正をクリック");
       downTeban();
       repaint();
      }});
    pnN.add(choice); // 問題選択肢
    ComponentAdapter ca=new ComponentAdapter() { // 問題を選ぶと手番を表示に合わせる
      // Each time a problem dialog is hidden, the turn checkboxes are set to match the kernel's
      // side to move.
      public void componentHidden(ComponentEvent e) {downTeban();}};
    sb1.addComponentListener(ca);sb2.addComponentListener(ca);
    sb3.addComponentListener(ca);sb4.addComponentListener(ca);sb5.addComponentListener(ca);
    Choice choice2=new Choice();
    choice2.addItem("デバック設定");
    choice2.addItem("表示修正");
    choice2.addItem("mytime*10");
    choice2.addItem("DSX");
    choice2.addItem("trace");
    choice2.addItem("中断");
    choice2.addItem("攻撃対象変更");
    choice2.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
       int x=((Choice)e.getSource()).getSelectedIndex();
       if(x==0){Cons.mode=0;Cons.app.ATS=false;Cons.DSXFG=false;Cons.TRACEAT=false;}
       else if(x==1){Cons.mode=3;}
       else if(x==2){Cons.mytime*=10;}
       else if(x==3){Cons.DSXFG=true;}
       else if(x==4){Cons.app.OptionSGFlevel=10;tf.setText("SGFlevel=10");}
       else if(x==5){if(cputhread!=null){Thread t=cputhread;cputhread=null;
                       // The field is cleared before interrupting, and join waits for the thread
                       // to end so the solver is no longer using the old kernel when apinit
                       // replaces it; the event thread blocks until then.
                       t.interrupt();try{t.join();}catch(InterruptedException ie){} // 思考の終わりを待つ
                       tf.setText("CPUの思考を中断");Cons.mode=0;apinit();}}
       else { Cons.mode=1;tf.setText("攻撃対象変更");}  // 攻撃対象変更
       repaint();
      }});
    pnN.add(choice2);     // システムへの指示
    cg=new CheckboxGroup();
    cpw.add(cb1=new Checkbox("黒",cg,true));
    cpw.add(cb2=new Checkbox("白",cg,false));
    cb1.addItemListener(new ItemListener()   {
      public void itemStateChanged(ItemEvent ie){upTeban();repaint();}});
    cb2.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie){upTeban();repaint();}});
    pnN.add(cb1);pnN.add(cb2);
    Button b=new Button("back"); // back
    b.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e) 
        {Cons.app.Back();tf.setText("back");downTeban();repaint();  }});
    pnN.add(b);
    b=new Button("次の手"); // 次の手
    b.addActionListener(new ActionListener(){
     public void actionPerformed(ActionEvent e) 
      {   if (cputhread==null && Cons.app.marks[0]!=null) // 解析中以外
            {ans=null;Cons.mode=2;upTeban();
             cputhread = new Thread(my); cputhread.start();}
          else tf.setText("実行できない状態です"); repaint(); }}); 
    pnN.add(b);

    addMouseListener(new MouseAdapter() { // マウスを押したときの動き
      public void mousePressed(MouseEvent e) { 
         if((Cons.mode==0 ||  Cons.mode==3)  // ゲーム進行の途中。mode==1 は攻撃対象点の選択中	
            &&e.getModifiers()==InputEvent.BUTTON1_MASK) // 左ボタン
             mousePlay(new Point((e.getX()+10)/20,e.getY()/20-1)); // 石を打つ
         else if(Cons.mode==1){ // 攻撃対象点の選択中	
            if(e.getModifiers()==InputEvent.BUTTON1_MASK){
               Cons.app.marks[0]=Cons.app.xytoz((e.getX()+10)/20,e.getY()/20-1);
               Cons.mode=3;
             }
          }repaint();}});
  } // jbinit end   
  //  実際に打つ
  protected void mousePlay(Point p) {
    if (Cons.mode==0){upTeban();  // 影の石が残るとうまくはいかない
      // A move the kernel rejects leaves its point set to colour 0, so no shadow stone stays on
      // the board.
      if(!myPlay(p)) Cons.app.xytoz(p.x,p.y).c=0; 
    }else if(Cons.mode==1) {
      // Clicks reach this branch only in modes 0 and 3, because the mouse listener handles mode 1
      // itself.
      Cons.app.marks[0]=Cons.app.xytoz(p.x,p.y);Cons.mode=3; // 問題設定モード->試し打ちモード
    }else if(Cons.mode==3){if(myPlay(p))downTeban(); // 試し打ち
                      else tf.setText("ここには打てません");}
  } // mousePlay end
  public  void apinit(){
    lastmv=sotop;
    dir[0]=new Point(1,0);dir[1]=new Point(1,1);   /********************/
    dir[2]=new Point(0,1);dir[3]=new Point(-1,1);  /*    321           */
    dir[4]=new Point(-1,0);dir[5]=new Point(-1,-1);/*    4 0           */
    dir[6]=new Point(0,-1);dir[7]=new Point(1,-1); /*    567           */
    // Black (1) moves first on every new kernel.
    Cons.init();Cons.app=new Kernel();Cons.app.SetTeban(1);
    pfdn=new PFDN(tt,tn);
  }
  public void paint(Graphics g)  {
   super.paint(g);
   int i,j;
   int teban=Cons.app.getTeban();
   g.setColor(Color.orange); g.fillRect(0,30,400,400); // 背景
   g.setColor(Color.black);
   // Grid line k is drawn at 20k+20 horizontally and 20k+50 vertically, so the lines run from 20
   // to 380 across and from 50 to 410 down.
   for(i=0;i<N;i++) g.drawLine(20*i+20,50,20*i+20,50+N*20-20);  // 縦線　19本
   for(i=0;i<N;i++) g.drawLine(20,20*i+50,N*20,20*i+50); // 横線　19本
   Toolkit.getDefaultToolkit();
   for(i=0;i<N;i++) {for(j=0;j<N;j++) {
      int xx=20*i+15;int yy=20*j+45;
      Z z=Cons.app.xytoz(i+1,j+1);
      // i%6==3 and j%6==3 hold only for indices 3, 9 and 15, which gives the nine star points;
      // they are drawn only on empty points.
      if(z.c==0 &&  i%6==3 && j%6==3) 
       {g.setColor(Color.black);g.fillArc(xx+2,yy+2,6,6,0,360);}
      if(z.c==1) {g.setColor(Color.black);g.fillArc(xx-3,yy-3,18,18,0,360);}
      if(z.c==2)  {
       g.setColor(Color.white);        g.fillArc(xx-3,yy-3,18,18,0,360);
       g.setColor(Color.black);       g.drawArc(xx-3,yy-3,18,18,0,360);
      }
      // lastmv is 0-based, and the ring is drawn only if the stone has the colour of the side that
      // just moved (3-teban).
      if(i==lastmv.x && j==lastmv.y  // 最後に打ったところ
        && z.c==3-teban) {
       g.setColor(Color.red); // 別の色が望ましい
       g.drawArc(xx-3,yy-3,17,17,0,360);
      }
      if(Cons.mode>0){ // 攻撃対象選択のときとその後
        // The target point is red; other points are cyan when bit 0 of their EEmap type is set and
        // blue for any other nonzero type.
        if(z==Cons.app.marks[0]) {
          g.setColor(Color.red);g.fillRect(xx,yy,8,8);
        } else if((Cons.app.EEmap[z.point].type&1)>0){
          g.setColor(Color.cyan);g.fillRect(xx,yy,8,8);
        } else if(Cons.app.EEmap[z.point].type>0){
          g.setColor(Color.blue);g.fillRect(xx,yy,8,8);
        }
      }
   }} // for j,i
  }
  public  boolean myPlay(Point p){  // 人同士の対局
     // Play returns 0 on success; any other status is logged and reported to the caller as
     // failure.
     int sts=Cons.app.Play(p.x,p.y);
     if (sts!=0) {
       Cons.smn("ans="+ans+"play["+p.x+" "+p.y+ "] sts="+sts
               +" teban="+Cons.app.getTeban()+" mode="+Cons.mode+" step="+Cons.app.getStep());
       return(false);
   }  else return(true);
  }
  boolean soto(Point p){
      // Returns true for any point outside the 0..N-1 range on either axis.
      if(p.x>=0 && p.x<N && p.y>=0 && p.y<N) return(false);
      else                                return(true);
  }
  public void run() {  // CPUの思考スレッド
    // The thread does nothing unless it was started in mode 2; afterwards the position can be
    // tried by hand in mode 3.
    if (Cons.mode==2){  getAns();Cons.mode=3;cputhread=null;} 
  } 
  NODE getAns(){ // CPUに詰碁を解かせる
    new BatlF(my);
    // The labels are looked up by node.sts, so each status the solver can return needs an entry
    // here.
    String[] stsstr={"?","DEATH","KILL","?3","KO","KO","KO","KO","ko5","ko6","ko7"
                    ,"seki","Lived","ALIFE(tenuki)","TOUT","??","fail","succeess"};
    String[] tbstr={"0","黒番","白番"};
         int step =Cons.app.getStep();
         int teban=upTeban();
         String s="CPUはSTEP"+step+tbstr[teban]+"を考えています";
         tf.setText(s);
     // cputhread is cleared as soon as the search returns, so the 次の手 button can start a new
     // search even before the display is updated.
     NODE node=pfdn.DoTumego();Z z=node.solution;cputhread=null;
     if(z!=null){
       Cons.app.Play(z);downTeban();
       s="着手["+z.x+" "+z.y+"]"+tbstr[teban]+" ans="+stsstr[node.sts];
       tf.setText(s);Cons.smn(s);
       // Converts the kernel's 1-based move back to the 0-based indices that paint uses.
       lastmv=new Point(z.x-1,z.y-1);
     }else{s=""+tbstr[teban]+" ans="+stsstr[node.sts];tf.setText(s);Cons.smn(s);}
     // Sets the time limit back to 200, which undoes any mytime*10 increase from the menu.
     Cons.mytime=200;nm.setText(Cons.msg[2]);tt.setText(Cons.msg[0]);tn.setText(Cons.msg[1]);dl.setText(Cons.msg[3]);
     repaint();
     return(node);
  }
  int upTeban(){ // set teban  GUI-> kernel
         int teban=Cons.app.getTeban();
        int x=1;
        // Both checkboxes are in one group, so only one of them is ticked; x stays at 1 unless
        // white is ticked.
        if(cb1.getState()) x=1;if(cb2.getState()) x=2;
        // Uses a kernel pass to change whose turn it is, so the side to move matches the checkbox
        // without a stone being placed.
        if(x!=teban) Cons.app.Pass();
        return(x);
  }
  int downTeban(){ // get teban kernel -> GUI
        int teban=Cons.app.getTeban();
        if(teban==1) cg.setSelectedCheckbox(cb1);else cg.setSelectedCheckbox(cb2);
        return(teban);
  }
}
