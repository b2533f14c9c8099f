package tool;

public class BANC {
	public BAN[] data = {
		// White's pyramid four on the top edge, black to play: [3 1], its centre, kills.
		new BAN("丁四を殺す", "-------------------/t=1/mark=[1,1]",
			"2...21",
			"22.221",
			"222221",
			"111111",
			null),
		// Black's pyramid four, black to play: [3 1] lives.
		new BAN("丁四を生きる", "-------------------/t=1/mark=[1,1]",
			"1...12",
			"11.112",
			"111112",
			"222222",
			null),
	};
}
