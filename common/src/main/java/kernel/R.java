package kernel;

/**
 * The head of a group's ring, one per point; c holds flags (0x80: a wall stone for the solver).
 */
public class R extends QNode {
	public int c;
}
