/*
 * Chooses 攻撃対象変更 and clicks [1 2] so it becomes marks[0], and 次の手 answers Lived. Choosing it again
 * and clicking [5 3] sets mode 3, and the answer becomes KILL at [7 4].
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import kernel.Cons;

import org.junit.Test;

public class TumeGUITest {
  Gui u=new Gui();
  TumeGUI g=u.g;

  @Test public void attackTargetChangeRetargetsTheNextMove()throws Exception{
    u.stones(".1.12","1111222222","2222111112","...21...12","...2111112","...2222222");
    u.side(g.cb2);
    u.choose(1,"攻撃対象変更");
    u.click(1,2);
    assertSame(Cons.app.xytoz(1,2),Cons.app.marks[0]);
    assertEquals("白番 ans=Lived",u.press("次の手"));
    u.choose(1,"攻撃対象変更");
    u.click(5,3);
    assertEquals(3,Cons.mode);
    assertEquals("着手[7 4]白番 ans=KILL",u.press("次の手"));
  }
}
