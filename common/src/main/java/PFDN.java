import java.util.Arrays;
import java.util.Random;

import javax.swing.JLabel;

import kernel.Cons;
import kernel.Kernel;
import kernel.NODE;
import kernel.Z;

/**
 * Proof-number search of the problem on Cons.app over the battle field BatlF marked. A proof is
 * the capture of the target: the attacker's choices OR, the defender's AND.
 */
public class PFDN
{
  static final int INF=100000000;
  JLabel tt,tn;
  Kernel app;
  int df,at;      // defender, attacker
  Z[] cand;       // the battle field, attacker-only points included
  Z[] walls;      // attacker stones outside the battle field
  Z[] keys;       // every point that can change: cand and the stones
  long[][] zob;
  long[] path;    // the positions of the line being read
  int cap;        // the longest line
  int nodes,maxd;
  long t0,shown;

  public PFDN(JLabel tt,JLabel tn){
    this.tt=tt;
    this.tn=tn;
  }

  public NODE DoTumego(){
    app=Cons.app;
    t0=shown=System.currentTimeMillis();
    long limit=Cons.mytime*10L;
    nodes=maxd=0;
    df=app.marks[0].c;
    at=3-df;
    int nc=0,nw=0,nk=0,n=Cons.gsize*Cons.gsize;
    cand=new Z[n];walls=new Z[n+1];keys=new Z[n+1];
    for(int y=1;y<=Cons.gsize;y++)
      for(int x=1;x<=Cons.gsize;x++){
        Z z=app.xytoz(x,y);
        int type=app.EEmap[z.point].type;
        if((type&1)>0||type==32)
          cand[nc++]=z;
        if(z.c==at&&(app.qrmap[z.point].c&0x80)>0)
          walls[nw++]=z;
        if(z.c>0||(type&1)>0||type==32)
          keys[nk++]=z;
      }
    Random r=new Random(1);
    zob=new long[n][3];
    for(int i=0;i<n;i++)
      for(int c=0;c<3;c++)
        zob[i][c]=r.nextLong();
    cap=4*nc+10;
    path=new long[cap+2];
    cand=Arrays.copyOf(cand,nc);

    NODE root=new NODE();
    root.or=app.getTeban()==at;
    root.h=hash(root.or);
    root.pn=root.dn=1;
    path[0]=root.h;
    NODE pass=null;
    if(!root.or){
      // Defender to move: first whether passing lives, which is ALIFE(tenuki).
      expand(root);
      pass=root.child[root.child.length-1];
      path[1]=pass.h;
      app.Pass();
      search(pass,limit);
      app.Back();
      update(root);
    }
    search(root,limit);

    if(stopped())
      root.sts=16;
    else
    if(root.pn!=0&&root.dn!=0)
      root.sts=14;
    else
    if(root.or){
      root.sts=root.pn==0?2:12;
      if(root.pn==0)
        root.solution=solved(root).move;
    }
    else
    if(root.pn==0)
      root.sts=1;
    else
    if(pass.dn==0)
      root.sts=13;
    else{
      root.sts=12;
      root.solution=solved(root).move;
    }
    show();
    Cons.msg[3]="depth="+maxd;
    if(app.OptionSGFlevel>0){
      StringBuilder sb=new StringBuilder("(");
      sgf(sb,root,app.OptionSGFlevel);
      Cons.smn(sb.append(")").toString());
    }
    return root;
  }

  /** A new kernel has replaced this one (a new problem or 中断), or 中断 interrupted the thread. */
  boolean stopped(){
    return Cons.app!=app||Thread.currentThread().isInterrupted();
  }

  /**
   * Reads from top, whose position is on the board, until it is solved, the time is up, a new
   * kernel has replaced this one or its thread is interrupted.
   */
  void search(NODE top,long limit){
    while(top.pn!=0&&top.dn!=0){
      if(stopped()||System.currentTimeMillis()-t0>limit)
        return;
      if(System.currentTimeMillis()-shown>250)
        show();
      NODE n=top;
      while(n.child!=null){
        NODE b=null;
        for(int i=0;i<n.child.length;i++){
          NODE c=n.child[i];
          if(b==null||(n.or?c.pn<b.pn:c.dn<b.dn))
            b=c;
        }
        n=b;
        play(n);
        path[n.depth]=n.h;
      }
      expand(n);
      for(;;){
        update(n);
        if(n==top)
          break;
        app.Back();
        n=n.parent;
      }
    }
  }

  void play(NODE n){
    if(n.move==null)
      app.Pass();
    else
      app.Play(n.move);
  }

  /**
   * The moves of the side to move in n: the attacker on the battle field and the attacker-only
   * points, the defender on the battle field or a pass.
   */
  void expand(NODE n){
    if(Cons.DSXFG){
      Z[] line=new Z[n.depth];
      NODE q=n;
      for(int i=n.depth-1;i>=0;i--,q=q.parent)
        line[i]=q.move;
      Cons.sm("DSX");
      for(int i=0;i<n.depth;i++)
        if(line[i]==null)
          Cons.sm("[pass]");
        else
          Cons.sz(line[i]);
      Cons.smn("");
    }
    NODE[] ch=new NODE[cand.length+1];
    int k=0;
    for(int i=0;i<=cand.length;i++){
      Z z=i<cand.length?cand[i]:null;
      if(z==null){
        if(n.or)
          continue;
        app.Pass();
      }
      else{
        if(!n.or&&(app.EEmap[z.point].type&1)==0)
          continue;
        if(app.Play(z)!=0)
          continue;
      }
      NODE c=new NODE();
      c.parent=n;
      c.move=z;
      c.or=!n.or;
      c.depth=n.depth+1;
      eval(c);
      app.Back();
      ch[k++]=c;
    }
    nodes+=k;
    if(n.depth+1>maxd)
      maxd=n.depth+1;
    n.child=Arrays.copyOf(ch,k);
    if(k==0){ // the attacker has no move
      n.pn=INF;
      n.dn=0;
    }
  }

  /**
   * Proof and disproof numbers of a new node, its move on the board.
   */
  void eval(NODE c){
    c.pn=c.dn=1;
    int last=Cons.markMode==1?app.marks.length:1;
    for(int i=0;i<last&&app.marks[i]!=null;i++)
      if(app.marks[i].c!=df){
        c.pn=0;
        c.dn=INF;
        return;
      }
    boolean lives=c.depth>=cap;
    for(int i=0;walls[i]!=null;i++)
      if(walls[i].c!=at)
        lives=true;
    c.h=hash(c.or);
    for(int i=0;i<c.depth;i++)
      if(path[i]==c.h)
        lives=true;
    if(lives){
      c.pn=INF;
      c.dn=0;
    }
  }

  void update(NODE n){
    if(n.child==null||n.child.length==0)
      return;
    int min=INF,sum=0;
    for(int i=0;i<n.child.length;i++){
      NODE c=n.child[i];
      int a=n.or?c.pn:c.dn,b=n.or?c.dn:c.pn;
      if(a<min)
        min=a;
      sum=Math.min(INF,sum+b);
    }
    n.pn=n.or?min:sum;
    n.dn=n.or?sum:min;
  }

  NODE solved(NODE n){
    for(int i=0;;i++)
      if((n.or?n.child[i].pn:n.child[i].dn)==0)
        return n.child[i];
  }

  long hash(boolean or){
    long h=or?1:0;
    for(int i=0;keys[i]!=null;i++)
      h^=zob[keys[i].point][keys[i].c];
    return h;
  }

  void show(){
    Cons.msg[0]="time="+(System.currentTimeMillis()-t0)/10/100.0+"s";
    Cons.msg[1]="nodes="+nodes;
    tt.setText(Cons.msg[0]);
    tn.setText(Cons.msg[1]);
    shown=System.currentTimeMillis();
  }

  /**
   * The searched tree below n as SGF, down to lv plies.
   */
  void sgf(StringBuilder sb,NODE n,int lv){
    if(n.parent!=null){
      sb.append(';').append("BW".charAt((n.parent.or?at:df)-1)).append('[');
      if(n.move!=null)
        sb.append((char)('a'+n.move.x-1)).append((char)('a'+n.move.y-1));
      sb.append(']');
    }
    if(n.child==null||lv==0)
      return;
    if(n.child.length==1){
      sgf(sb,n.child[0],lv-1);
      return;
    }
    if(n.parent==null)
      sb.append(';');
    for(int i=0;i<n.child.length;i++){
      sb.append('(');
      sgf(sb,n.child[i],lv-1);
      sb.append(')');
    }
  }
}
