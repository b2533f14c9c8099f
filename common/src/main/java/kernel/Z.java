package kernel;

/**
 * A point of the board: x, y from 1, c 0 empty 1 black 2 white, point the index into EEmap and
 * qrmap, m[0..3] the orthogonal neighbours and m[4..7] the diagonal ones, null off the board.
 */
public class Z extends QNode {
	public short x, y;
	public int c;
	public int point;
	public Z[] m = new Z[8];

	Z(int x, int y, int point) {
		this.x = (short) x;
		this.y = (short) y;
		this.point = point;
	}
}
