/*
 * Builds a position through the GUI with target [1 2] and white to move. It expects 次の手 to answer
 * Lived first, then KILL at [7 4] after markMode is chosen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TumeGUITest {
  Gui u=new Gui();
  TumeGUI g=u.g;

  @Test public void markModeTargetsEveryMarkedGroup()throws Exception{
    String[] rows={".1.12","1111222222","2222111112","...21...12","...2111112","...2222222"};
    u.problem(1,2,rows);
    u.side(g.cb2);
    assertEquals("白番 ans=Lived",u.press("次の手"));
    u.choose(1,"markMode");
    assertEquals("着手[7 4]白番 ans=KILL",u.press("次の手"));
  }
}
