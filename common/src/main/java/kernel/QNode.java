package kernel;

/**
 * A link of a ring: a group's stones hang one after another on the R that heads them.
 */
public class QNode {
	public QNode next;
}
