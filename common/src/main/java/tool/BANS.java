package tool;

public class BANS {
	public BAN[] data = {
		// Straight three on the top edge, white to play: [2 1], the middle point, kills.
		new BAN("直三の急所", "-------------------/t=2/mark=[1,2]",
			"...12",
			"11112",
			"22222",
			null),
		// The same shape, black to play: [2 1] makes two eyes and lives.
		new BAN("直三を生きる", "-------------------/t=1/mark=[1,2]",
			"...12",
			"11112",
			"22222",
			null),
	};
}
