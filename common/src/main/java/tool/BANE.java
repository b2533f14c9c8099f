package tool;

public class BANE {
	public BAN[] data = {
		// Black's bent three inside the top edge, white to play: [5 1], the bend, kills.
		new BAN("中手で殺す", "-------------------/t=2/mark=[3,1]",
			".21..12",
			".211.12",
			".221112",
			"..22222",
			null),
		// Black's straight three on the left edge, black to play: [1 4] lives.
		new BAN("辺で眼を作る", "-------------------/t=1/mark=[1,2]",
			"222",
			"112",
			".12",
			".12",
			".12",
			"112",
			"222",
			null),
	};
}
