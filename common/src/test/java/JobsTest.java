/*
 * Runs each TumeGUI job through Gui's simulated clicks and choices: start screen, problem input,
 * loading and solving, side boxes, back, trial play, tenuki, debug items, timing, interrupting and
 * console traces. Board point [x y] is drawn at pixel (20x, 20y+30).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import kernel.Cons;
import kernel.Z;

import org.junit.Test;

/**
 * The jobs both parts offer, run against each part's own TumeGUI.
 */
public class JobsTest {
  Gui u=new Gui();
  TumeGUI g=u.g;

  Z z(int x,int y){
    return Cons.app.xytoz(x,y);
  }

  /**
   * Paints the applet into a fresh 500×500 image, so a colour is read without waiting on the
   * screen.
   */
  int pixel(int x,int y){
    BufferedImage im=new BufferedImage(500,500,BufferedImage.TYPE_INT_RGB);
    g.paint(im.getGraphics());
    return im.getRGB(x,y)&0xffffff;
  }

  @Test public void startShowsTheBoardAndThePanel(){
    assertEquals(10,g.pnN.getComponentCount());
    assertEquals(Color.orange.getRGB()&0xffffff,pixel(30,60));
    assertEquals(0,pixel(380,410));
    assertTrue(pixel(450,450)!=0);
    assertTrue(g.cb1.getState());
  }

  @Test public void problemInputPutsTheCheckedColourAndRemoves()throws Exception{
    u.choose(0,"問題入力");
    u.click(5,3);
    u.click(4,3);
    u.side(g.cb2);
    u.click(19,19);
    assertEquals(1,z(5,3).c);
    assertEquals(1,z(4,3).c);
    assertEquals(2,z(19,19).c);
    // [19 19] lies at pixel (380,410); screen waits until the white stone is drawn there.
    assertEquals(0xffffff,u.screen(385,415,0xffffff));
    u.click(5,3);
    assertEquals(0,z(5,3).c);
    // [5 3] lies at (100,90); once the stone is removed, the board colour returns.
    assertEquals(0xffc800,u.screen(105,95,0xffc800));
  }

  @Test public void everyProblemLoadsAndIsSolved()throws Exception{
    Gui.everyProblemLoadsAndIsSolved();
  }

  @Test public void sideBoxesSetTheSideToMove(){
    u.side(g.cb2);
    assertEquals(2,Cons.app.getTeban());
    u.side(g.cb1);
    assertEquals(1,Cons.app.getTeban());
  }

  @Test public void backTakesBackTheLastStep()throws Exception{
    u.load(1,"直三の急所");
    u.press("次の手");
    // Back undoes white's [2 1], and the white box is checked again because white is to move.
    assertEquals("back",u.press("back"));
    assertEquals(0,z(2,1).c);
    assertTrue(g.cb2.getState());
  }

  @Test public void nextMoveWithoutTargetRefuses()throws Exception{
    assertEquals("実行できない状態です",u.press("次の手"));
  }

  @Test public void trialPlayAndTheMarksThenTheCpuCarriesOn()throws Exception{
    u.load(1,"直三の急所");
    u.choose(1,"表示修正");
    assertEquals(Color.red.getRGB()&0xffffff,pixel(18,68));
    assertEquals(Color.cyan.getRGB()&0xffffff,pixel(38,48));
    u.click(2,1);
    assertEquals(2,z(2,1).c);
    assertTrue(g.cb1.getState());
    u.click(2,1);
    // A second click on the occupied point is refused, and black stays to move.
    assertEquals("ここには打てません",g.tf.getText());
    assertEquals(1,Cons.app.getTeban());
    assertEquals("黒番 ans=DEATH",u.press("次の手"));
  }

  @Test public void tenukiWhenTheGroupLivesAlready()throws Exception{
    u.load(1,"直三を生きる");
    u.press("次の手");
    assertEquals("白番 ans=Lived",u.press("次の手"));
    u.side(g.cb1);
    // With black to move and the group already living after a pass, the search answers
    // ALIFE(tenuki) and gives no move.
    assertEquals("黒番 ans=ALIFE(tenuki)",u.press("次の手"));
  }

  @Test public void debugSettingClearsTheFlags(){
    u.choose(1,"DSX");
    u.choose(1,"表示修正");
    u.choose(1,"デバック設定");
    assertFalse(Cons.DSXFG);
    assertEquals(0,Cons.mode);
  }

  @Test public void timeOut()throws Exception{
    // a loose group: its field is more than 100 points
    u.problem(4,4,"","","","...1.1.1.1","",".........1","",".........1","",".........1");
    u.side(g.cb2);
    long t=System.currentTimeMillis();
    // Cons.mytime 200 gives PFDN a limit of 2000 ms, so TOUT must come well inside 4 s.
    assertEquals("白番 ans=TOUT",u.press("次の手"));
    assertTrue(System.currentTimeMillis()-t<4000);
  }

  @Test public void mytimeTenThinksLongerAndInterruptStops()throws Exception{
    u.problem(10,10,"","","","","","","","","",".........11");
    u.side(g.cb2);
    u.choose(1,"mytime*10");
    Thread t=u.start("次の手");
    t.join(3000);
    // Three seconds pass the 2000 ms limit of the default time, so a live thread shows the longer
    // setting.
    assertTrue(t.isAlive());
    u.choose(1,"中断");
    assertFalse(t.isAlive());
    assertEquals("CPUの思考を中断",g.tf.getText());
    assertEquals(0,Cons.mode);
  }

  @Test public void dsxPrintsTheLinesAndTracePrintsTheTree()throws Exception{
    u.load(1,"直三の急所");
    u.choose(1,"DSX");
    String s=Gui.out(()->u.press("次の手"));
    assertTrue(s,s.contains("DSX[2 1][1 1]"));
    assertFalse(s.contains("(;"));
    Gui v=new Gui();
    v.load(1,"直三の急所");
    v.choose(1,"trace");
    s=Gui.out(()->v.press("次の手"));
    // SGF letters count from 'a' for 1, so W[aa] is white at [1 1], and W[ba];B[aa];W[ca] is [2
    // 1], [1 1], [3 1].
    assertTrue(s,s.contains("(;(;W[aa]"));
    assertTrue(s,s.contains("(;W[ba](;B[aa];W[ca])"));
  }
}
