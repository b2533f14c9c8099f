package tool;

/**
 * A problem: nm its name, dt[0] a header (no 1 or 2 in its first 19 characters, then /t=N the
 * side to move and /mark=[x,y] a stone of the group at stake), dt[1..] the rows y=1.. from the
 * top, character k column k+1: 1 black, 2 white, else empty; a null after the last row.
 */
public class BAN {
	String nm;
	String[] dt;

	BAN(String nm, String... dt) {
		this.nm = nm;
		this.dt = dt;
	}
}
