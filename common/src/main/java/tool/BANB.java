package tool;

public class BANB {
	public BAN[] data = {
		// White's bent three in the corner, black to play: [1 1], the bend, kills.
		new BAN("曲三を殺す", "-------------------/t=1/mark=[3,1]",
			"..21",
			".221",
			"2221",
			"1111",
			null),
		// Black's bent three in the corner, black to play: [1 1] lives.
		new BAN("曲三を生きる", "-------------------/t=1/mark=[3,1]",
			"..12",
			".112",
			"1112",
			"2222",
			null),
	};
}
