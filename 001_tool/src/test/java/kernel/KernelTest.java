/*
 * Drives Kernel directly. put lays stones as ForcePlay steps, and each test checks colours, the
 * side to move and the step count after Play, Pass, Back, ForceBack, getOrg, getLiberty and
 * simpleSicho.
 */
package kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KernelTest {
  Kernel k=new Kernel();

  /** Stones of colour c at the points x,y,x,y,... */
  void put(int c,int... xy){
    // Each pair is one point; ForcePlay keeps a step per stone and takes captures, but the side to
    // move stays.
    for(int i=0;i<xy.length;i+=2)
      k.ForcePlay(k.xytoz(xy[i],xy[i+1]),c);
  }

  int c(int x,int y){
    return k.xytoz(x,y).c;
  }

  @Test public void playCapturesAGroupAndBackRestoresIt(){
    put(2,1,1,2,1);
    put(1,3,1,1,2);
    k.SetTeban(1);
    int steps=k.getStep();
    // White's [1 1] and [2 1] have only [2 2] as a liberty, so black there takes both in a single
    // step.
    assertEquals(0,k.Play(2,2));
    assertEquals(0,c(1,1)+c(2,1));
    assertEquals(2,k.getTeban());
    assertEquals(steps+1,k.getStep());
    k.Back();
    assertEquals(2,c(1,1));
    assertEquals(2,c(2,1));
    assertEquals(0,c(2,2));
    assertEquals(1,k.getTeban());
    assertEquals(steps,k.getStep());
  }

  @Test public void illegalMovesAreRefusedAndChangeNothing(){
    put(2,2,1,1,2);
    k.SetTeban(1);
    int steps=k.getStep();
    assertEquals(1,k.Play(0,5));
    assertEquals(1,k.Play(null));
    assertEquals(2,k.Play(2,1));
    // Black at [1 1] touches only white stones and captures none, so it is suicide and Back
    // removes it again.
    assertEquals(4,k.Play(1,1));
    assertEquals(0,c(1,1));
    assertEquals(steps,k.getStep());
    assertEquals(1,k.getTeban());
    // a move that fills its last liberty but captures is no suicide
    put(1,3,1,2,2);
    assertEquals(0,k.Play(1,1));
    assertEquals(0,c(2,1));
  }

  @Test public void koIsRefusedAtOnceOnlyAndBackRestoresIt(){
    put(1,2,1,1,2,2,3);
    put(2,3,1,2,2,4,2,3,3);
    k.SetTeban(1);
    assertEquals(0,k.Play(3,2));
    assertEquals(0,c(2,2));
    // Black's lone stone at [3 2] took the lone [2 2] and keeps one liberty, so [2 2] is ko for
    // white.
    assertEquals(3,k.Play(2,2));
    assertEquals(0,k.Play(10,10));
    assertEquals(0,k.Play(11,11));
    assertEquals(0,k.Play(2,2));
    assertEquals(0,c(3,2));
    // Three Backs return to the capture with ko restored from its step; the two passes later clear
    // ko.
    k.Back();
    k.Back();
    k.Back();
    assertEquals(2,k.getTeban());
    assertEquals(3,k.Play(2,2));
    k.Pass();
    k.Pass();
    assertEquals(0,k.Play(2,2));
  }

  @Test public void forcePlayKeepsTheSideAndForceBackTakesItBack(){
    put(2,1,1);
    k.SetTeban(2);
    k.ForcePlay(k.xytoz(2,1),1);
    k.ForcePlay(k.xytoz(1,2),1);
    assertEquals(0,c(1,1));
    assertEquals(2,k.getTeban());
    // ForceBack takes back only [1 2] and returns the white stone it captured; [2 1] stays.
    k.ForceBack();
    assertEquals(2,c(1,1));
    assertEquals(1,c(2,1));
  }

  @Test public void ringsAndLibertiesFollowTheColours(){
    put(1,3,3,4,3,3,4);
    Z a=k.xytoz(3,3),b=k.xytoz(4,3),d=k.xytoz(3,4);
    R org=k.getOrg(b);
    // The points are 40, 41 and 59 on a 19 board, so both ends of the L name the R of [3 3].
    assertSame(org,k.getOrg(d));
    assertSame(a,org.next);
    assertSame(b,a.next);
    assertSame(d,b.next);
    assertSame(org,d.next);
    Z[] lz=new Z[5];
    // The L has seven liberties, [2 3], [3 2], [5 3], [4 2], [4 4], [2 4] and [3 5], with [4 4]
    // counted once.
    assertEquals(4,k.getLiberty(a,lz,4));
    assertEquals(0,lz[0].c);
    assertEquals(7,k.getLiberty(a,new Z[10],9));
    int n=0;
    for(QNode q=a.next;q!=a;q=q.next)
      n++;
    assertEquals(3,n);
    a.c=0;
    assertTrue(k.getOrg(b)!=k.getOrg(d));
  }

  @Test public void simpleSichoReadsTheLadder(){
    put(1,10,10);
    put(2,9,10,10,9,11,11);
    Z z=k.xytoz(10,10);
    int steps=k.getStep();
    // Black has two liberties, [11 10] and [10 11]; each chase puts stones and takes them back, so
    // the step count is unchanged.
    assertTrue(k.simpleSicho(z));
    assertEquals(steps,k.getStep());
    assertEquals(1,z.c);
    assertEquals(0,c(11,10));
    // stones on both ladder paths let it escape
    put(1,15,5,5,15);
    assertFalse(k.simpleSicho(z));
    put(2,11,10);
    // White at [11 10] leaves one liberty, which sicho counts as caught without chasing.
    assertTrue(k.simpleSicho(z));
  }
}
