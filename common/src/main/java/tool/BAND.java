package tool;

public class BAND {
	public BAN[] data = {
		// White's bulky five on the top edge, black to play: [3 1], the point next to three of the
		// five, kills.
		new BAN("花五を殺す", "-------------------/t=1/mark=[1,1]",
			"2...21",
			"2..221",
			"222221",
			"111111",
			null),
		// Black's bulky five, black to play: [3 1] lives.
		new BAN("花五を生きる", "-------------------/t=1/mark=[1,1]",
			"1...12",
			"1..112",
			"111112",
			"222222",
			null),
	};
}
