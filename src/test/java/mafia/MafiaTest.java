/*
 * Tests a five-player mafia deduction game, with a Mafia object driving the rounds and a players
 * array holding the dealt hands. Standard output is captured so the tests can check what the game
 * prints. The investigation log Mafia.CK and the counters mafiacnt and total are static, so every
 * test relies on deal() having reset the log first. The tests cover game tallies, lynching, murder
 * choice, verdicts by sanity, night investigations and knowledge-base filtering.
 */
package mafia;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class MafiaTest {

	Mafia[] players;
	Mafia runner = new Mafia(1, 1, "1");

	// player i is dealt sanity i, so player 0 is the mafia
	@Before
	public void deal() {
		players = new Mafia[5];
		for (int i = 0; i < 5; i++)
			players[i] = new Mafia(i, i, "" + i);
		// The log is static, so without this reset entries from earlier tests would break the
		// exact size checks of 5 and 9.
		Mafia.CK = new Vector<Investigation>();
	}

	// what r prints, line by line
	static String[] printed(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			r.run();
		} finally {
			// Restoring in finally keeps a failing runnable from leaving output captured for later
			// tests.
			System.setOut(old);
		}
		// Splitting an empty string would give one empty line, so no output yields zero lines
		// instead.
		return out.toString().isEmpty() ? new String[0] : out.toString().split("\n");
	}

	@Test
	public void gameCountsMafiaWins() {
		// Several games are played because the winner varies, and the expected tally is chosen
		// from whether player 0 survived.
		for (int g = 0; g < 20; g++) {
			deal();
			Mafia.mafiacnt = 3;
			// Seeding 3 of 4 means that after one game total must be 5, and mafiacnt becomes 4 on
			// a mafia win or stays 3 otherwise.
			Mafia.total = 4;
			String[] lines = printed(() -> runner.run(players));
			boolean won = players[0].alive;
			assertEquals(5, Mafia.total, 0);
			assertEquals(won ? 4 : 3, Mafia.mafiacnt, 0);
			assertEquals("% of the time that the mafia wins: " + Mafia.mafiacnt / 5, lines[lines.length - 1]);
		}
	}

	@Test
	public void dayLynchesHighestSummedOdds() {
		printed(() -> {
			runner.initializeKBs(players);
			runner.night(players, 1);
		});
		// Each surviving view's odds are summed per suspect, and the lynched player must hold a
		// maximal sum, with ties allowed by the >= check.
		double[] lynch = new double[5];
		printed(() -> {
			for (Mafia p : players) {
				double[] odds = p.update(players);
				for (int j = 0; j < 5; j++)
					lynch[j] += odds[j];
			}
		});
		printed(() -> runner.day(players, 1));
		int dead = -1;
		for (int i = 0; i < 5; i++)
			if (!players[i].alive) {
				assertEquals(-1, dead);
				dead = i;
			}
		for (int i = 0; i < 5; i++)
			assertTrue(lynch[dead] >= lynch[i]);
	}

	@Test
	public void murderPicksLeastSuspected() {
		// the mafia's own KB: player 1 is the mafia in 3 worlds, player 2 in 1, player 3 in 2
		World[] worlds = { new World(1, 0, 2, 3, 4), new World(1, 0, 2, 3, 4), new World(1, 0, 2, 3, 4),
				new World(1, 2, 0, 3, 4), new World(1, 2, 3, 0, 4), new World(1, 2, 3, 0, 4) };
		players[0].KB.addAll(Arrays.asList(worlds));
		// player 4 is dead, and he and the mafia have the lowest odds
		players[4].alive = false;
		int[] victim = new int[1];
		printed(() -> victim[0] = runner.murder(players));
		// The dead player 4 and the mafia itself are excluded, and player 2 has the fewest worlds
		// of the rest.
		assertEquals(2, victim[0]);
	}

	@Test
	public void verdictsFollowSanity() {
		World world = new World(0, 1, 2, 3, 4);
		// Sanity 1 answers truthfully, 2 always says mafia, 3 inverts the truth and 4 never says
		// mafia, and World must match this for investigators 1 to 4.
		for (int t = 0; t < 5; t++) {
			assertEquals(t == 0, players[1].verdict(players, t));
			assertTrue(players[2].verdict(players, t));
			assertEquals(t != 0, players[3].verdict(players, t));
			assertFalse(players[4].verdict(players, t));
			for (int i = 1; i < 5; i++)
				assertEquals(players[i].verdict(players, t), world.verdict(i, t));
		}
	}

	@Test
	public void nightsPrintAndRecordInvestigations() {
		String[] lines = printed(() -> {
			runner.initializeKBs(players);
			runner.night(players, 1);
		});
		// On night 1 every player investigates once, logged and printed in investigator order.
		assertEquals(5, Mafia.CK.size());
		assertEquals(5, lines.length);
		for (int n = 0; n < 5; n++) {
			Investigation inv = Mafia.CK.get(n);
			assertEquals(n, inv.investigator);
			assertEquals(players[n].verdict(players, inv.target), inv.result);
			assertEquals(n + " investigates " + inv.target + ", mafia: " + inv.result, lines[n]);
		}
		assertNotEquals(printed(() -> new Investigation(1, 0, true).print())[0],
				printed(() -> new Investigation(1, 0, false).print())[0]);

		// Night 2 kills a non-mafia player, and only the four survivors investigate, so the log
		// grows from 5 to 9.
		printed(() -> runner.night(players, 2));
		int murdered = -1;
		for (int i = 0; i < 5; i++)
			if (!players[i].alive)
				murdered = i;
		assertTrue(murdered > 0);
		assertEquals(9, Mafia.CK.size());
		for (int n = 5; n < 9; n++)
			assertNotEquals(murdered, Mafia.CK.get(n).investigator);
	}

	@Test
	public void updateKeepsPossibleWorlds() {
		// several games, so that some kept world holds a verdict that its mafia could not get
		for (int g = 0; g < 10; g++) {
			deal();
			runner.initializeKBs(players);
			for (int m = 0; m < 5; m++) {
				assertEquals(96, players[m].KB.size());
				for (World w : players[m].KB)
					assertNotEquals(m, w.getMafia());
			}
			printed(() -> runner.night(players, 1));
			// A dead player is treated as not the mafia, so update must drop every world naming
			// player 3.
			players[3].alive = false;
			Vector<World> before = new Vector<World>(players[1].KB);
			double[] odds = new double[5];
			String[] lines = printed(() -> System.arraycopy(players[1].update(players), 0, odds, 0, 5));

			// Recomputes the filter: a world survives if each report by a non-mafia investigator
			// matches that world's verdict, since the mafia's own reports constrain nothing.
			Vector<World> kept = new Vector<World>();
			for (World w : before) {
				boolean possible = w.getMafia() != 3;
				for (Investigation inv : Mafia.CK)
					if (inv.investigator != w.getMafia() && w.verdict(inv.investigator, inv.target) != inv.result)
						possible = false;
				if (possible)
					kept.add(w);
			}
			assertEquals(kept, players[1].KB);
			// update prints one line per kept world, giving its sanities separated by spaces.
			assertEquals(kept.size(), lines.length);
			boolean truth = false;
			for (int x = 0; x < kept.size(); x++) {
				int[] s = kept.get(x).sanities;
				assertEquals(s[0] + " " + s[1] + " " + s[2] + " " + s[3] + " " + s[4], lines[x]);
				truth |= Arrays.equals(s, new int[] { 0, 1, 2, 3, 4 });
			}
			// The world that was actually dealt must never be filtered out.
			assertTrue(truth);
			assertEquals(1, odds[0] + odds[1] + odds[2] + odds[3] + odds[4], 1e-9);
		}
	}
}
