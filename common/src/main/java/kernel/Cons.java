package kernel;

public class Cons {
	public static Kernel app;
	public static int mode;
	// thinking time in hundredths of a second
	public static int mytime = 200;
	public static int markMode;
	public static int gsize = 19;
	public static boolean DSXFG, TRACEAT;
	// 0 time, 1 nodes, 2 problem name, 3 depth
	public static String[] msg = new String[4];

	public static void init() {
		for (int i = 0; i < msg.length; i++)
			msg[i] = "";
	}

	public static void smn(String s) {
		System.out.println(s);
	}

	public static void sm(String s) {
		System.out.print(s);
	}

	public static void sz(Z z) {
		sm("[" + z.x + " " + z.y + "]");
	}
}
