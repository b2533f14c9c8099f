package kernel;

/**
 * What BatlF finds of a point: type bit 1 the battle field, type 32 attacker only.
 */
public class EE {
	public int type;
}
