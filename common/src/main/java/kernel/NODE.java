package kernel;

/**
 * A node of the solver's search. At the root: solution, the move to play (null for none), and sts,
 * the answer (1 DEATH, 2 KILL, 12 Lived, 13 ALIFE(tenuki), 14 TOUT, 16 fail).
 */
public class NODE {
	public Z solution;
	public int sts;
	public NODE parent;
	public NODE[] child;
	// the move that led here: null for a pass and at the root
	public Z move;
	// the attacker to move
	public boolean or;
	// proof (the target is captured) and disproof numbers
	public int pn, dn;
	public int depth;
	// the position, for repetitions
	public long h;
}
