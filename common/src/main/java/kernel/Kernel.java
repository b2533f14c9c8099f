package kernel;

import java.util.ArrayList;

/**
 * The board and the rules of Go. Groups are read from the colours on each call, so a stone set or
 * cleared directly through Z.c is seen at once.
 */
public class Kernel {
	public Z[] marks = new Z[100];
	public EE[] EEmap;
	public R[] qrmap;
	public boolean ATS;
	public int OptionSGFlevel;

	final int N = Cons.gsize;
	Z[] map = new Z[N * N];
	int teban = 1;
	// the point the side to move may not retake at once
	Z ko;
	ArrayList<Step> steps = new ArrayList<Step>();

	// scan(): the group, its liberties and a stamp per point for what the last scan met
	Z[] grp = new Z[N * N];
	Z[] lib = new Z[N * N];
	int ng, nl, gen;
	int[] seen = new int[N * N];

	/**
	 * One step that Back takes back: z null for a pass.
	 */
	static class Step {
		Z z;
		int c, teban;
		Z ko;
		Z[] cap;
	}

	public Kernel() {
		EEmap = new EE[N * N];
		qrmap = new R[N * N];
		for (int p = 0; p < N * N; p++) {
			map[p] = new Z(p % N + 1, p / N + 1, p);
			EEmap[p] = new EE();
			qrmap[p] = new R();
		}
		int[] dx = { 1, 0, -1, 0, 1, -1, -1, 1 };
		int[] dy = { 0, 1, 0, -1, 1, 1, -1, -1 };
		for (int p = 0; p < N * N; p++)
			for (int k = 0; k < 8; k++)
				map[p].m[k] = xytoz(map[p].x + dx[k], map[p].y + dy[k]);
	}

	public Z xytoz(int x, int y) {
		if (x < 1 || x > N || y < 1 || y > N)
			return null;
		return map[(y - 1) * N + x - 1];
	}

	public int Play(int x, int y) {
		return Play(xytoz(x, y));
	}

	/**
	 * 0 played; 1 off the board, 2 occupied, 3 ko, 4 suicide, and then nothing changes.
	 */
	public int Play(Z z) {
		if (z == null)
			return 1;
		if (z.c != 0)
			return 2;
		if (z == ko)
			return 3;
		Step s = put(z, teban);
		if (s.cap.length == 0 && scan(z) == 0) {
			Back();
			return 4;
		}
		ko = null;
		if (s.cap.length == 1 && scan(z) == 1 && ng == 1)
			ko = s.cap[0];
		teban = 3 - teban;
		return 0;
	}

	public void Pass() {
		step(null, 0);
		teban = 3 - teban;
		ko = null;
	}

	/**
	 * A stone of colour c at z, with its captures, kept as a step; the side to move stays.
	 */
	public void ForcePlay(Z z, int c) {
		put(z, c);
		ko = null;
	}

	public void ForceBack() {
		Back();
	}

	public void Back() {
		if (steps.isEmpty())
			return;
		Step s = steps.remove(steps.size() - 1);
		if (s.z != null)
			s.z.c = 0;
		for (int i = 0; i < s.cap.length; i++)
			s.cap[i].c = 3 - s.c;
		teban = s.teban;
		ko = s.ko;
	}

	public int getStep() {
		return steps.size();
	}

	public void SetTeban(int t) {
		teban = t;
	}

	public int getTeban() {
		return teban;
	}

	/**
	 * Heads the ring of z's group with the R of its lowest point; the stones follow in point order.
	 */
	public R getOrg(Z z) {
		scan(z);
		R org = null;
		QNode q = null;
		for (int p = 0; p < N * N; p++) {
			if (seen[p] != gen || map[p].c != z.c)
				continue;
			if (org == null)
				q = org = qrmap[p];
			q = q.next = map[p];
		}
		q.next = org;
		return org;
	}

	/**
	 * The liberties of z's group, at most max, the first of them in lz; z's ring is left current.
	 */
	public int getLiberty(Z z, Z[] lz, int max) {
		getOrg(z);
		int n = Math.min(nl, max);
		for (int i = 0; i < n; i++)
			lz[i] = lib[i];
		return n;
	}

	/**
	 * True when z's group, its opponent to move, is caught in a ladder.
	 */
	public boolean simpleSicho(Z z) {
		return sicho(z, 0);
	}

	boolean sicho(Z z, int d) {
		int n = scan(z);
		if (n < 2)
			return true;
		if (n > 2 || d > 2 * N)
			return false;
		Z a = lib[0], b = lib[1];
		return chase(z, a, b, d) || chase(z, b, a, d);
	}

	// the opponent ataris at a, the group runs out at b
	boolean chase(Z z, Z a, Z b, int d) {
		int c = z.c;
		boolean r = false;
		put(a, 3 - c);
		if (scan(a) > 0) {
			put(b, c);
			r = sicho(z, d + 1);
			Back();
		}
		Back();
		return r;
	}

	// places a stone of colour c at z and takes the opponent groups it leaves without liberties
	Step put(Z z, int c) {
		Step s = step(z, c);
		z.c = c;
		ArrayList<Z> cap = new ArrayList<Z>();
		for (int k = 0; k < 4; k++) {
			Z t = z.m[k];
			if (t == null || t.c != 3 - c || scan(t) > 0)
				continue;
			for (int i = 0; i < ng; i++) {
				grp[i].c = 0;
				cap.add(grp[i]);
			}
		}
		s.cap = cap.toArray(new Z[0]);
		return s;
	}

	Step step(Z z, int c) {
		Step s = new Step();
		s.z = z;
		s.c = c;
		s.teban = teban;
		s.ko = ko;
		s.cap = new Z[0];
		steps.add(s);
		return s;
	}

	/**
	 * Gathers z's group into grp[0..ng) and its liberties into lib[0..nl); returns nl.
	 */
	int scan(Z z) {
		gen++;
		ng = nl = 0;
		grp[ng++] = z;
		seen[z.point] = gen;
		for (int i = 0; i < ng; i++) {
			for (int k = 0; k < 4; k++) {
				Z t = grp[i].m[k];
				if (t == null || seen[t.point] == gen)
					continue;
				seen[t.point] = gen;
				if (t.c == z.c)
					grp[ng++] = t;
				else if (t.c == 0)
					lib[nl++] = t;
			}
		}
		return nl;
	}
}
