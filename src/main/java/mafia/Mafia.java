package mafia;

import java.util.Random;
import java.util.Vector;

public class Mafia {

	Random random = new Random();

	// the knowledge base keeps track of possible worlds
	Vector<World> KB = new Vector<World>();
	int id;
	int sanity;
	String sanityname;
	/**
	 * Shared by every player's update; run replaces it at the start of each game.
	 */
	static Vector<Investigation> CK;
	boolean alive;
	/**
	 * Static, so these count across every game the main loop plays.
	 */
	static double mafiacnt=0;
	static double total=0;
	
	
	public Mafia(int id, int sanity, String sanityname) {
		this.id = id;
		this.sanity = sanity;
		this.sanityname = sanityname;
		alive=true;

	}

	// assumes all players are living as code begins
	public void run(Mafia[] players) {

		// Each game needs a fresh record, since the list is static.
		CK = new Vector<Investigation>();
		this.initializeKBs(players);
		
		
		this.night(players,1);
		this.day(players,1);

		// The second night happens if the mafia survives

		if (players[this.getMafia(players)].alive) {
			this.night(players,2);
			this.day(players,2);
		}
		
		total++;

		// check to see if the mafia won, and print it
		if (players[this.getMafia(players)].alive) {
			mafiacnt++;
		}
		System.out.println("% of the time that the mafia wins: "+mafiacnt/total);

	}

	// picks the best target to murder, assuming you are mafia, and only murder
	// takes place on night 2
	public int murder(Mafia[] players) {
		int victim = -1;
		// Any odds value is at most 1, so the first living non-mafia player always beats 14; victim
		// stays -1 only if none exists.
		double oddsLow = 14;
		// The odds come from the mafia's own KB, not from this object's.
		double[] odds = players[this.getMafia(players)].update(players);
		for (int i = 0; i < odds.length; i++) {
			if (odds[i] < oddsLow && players[i].alive
					&& this.getMafia(players) != i) {
				oddsLow = odds[i];
				victim = i;
			}
		}
		return victim;
	}

	// handles the night of either 1 or 2
	public void night(Mafia[] players,int night) {
		// the int val is a flag that tells if a murder should have happened
		// we don't need it on the first night
		int murdered = -7;
		// -7 matches no index, so on night 1 nobody is skipped.
		if (night != 1)
			murdered = murder(players);

		for (int i = 0; i < players.length; i++) {
			// every living player investigates unless it was he who was
			// murdered
			if (players[i].alive && murdered != i) {
				// The victim stays alive until after this loop, so he can still be picked as a
				// target.
				int j = this.target(players);
				CK.add(new Investigation(i, j, players[i].verdict(players, j)));
				CK.lastElement().print();
			}
		}
		if (night != 1) {
			players[murdered].alive = false;
		}

	}

	// handles the day for either day 1 or 2
	public void day(Mafia[] players,int day) {
		// Sized for exactly five players, one slot per index.
		double[] lynch = { 0, 0, 0, 0, 0 };
		double[] odds;
		// every living player updates his odds
		for (int i = 0; i < players.length; i++) {
			if (players[i].alive) {
				odds = players[i].update(players);
				// and adds those to the lynch array
				for (int j = 0; j < lynch.length; j++) {
					lynch[j] += odds[j];

				}

			}
		}
		
		
		
		// the person with the highest percentage gets lynched
		int max = 0;
		double maxVal = 0;
		for (int i = 0; i < lynch.length; i++) {
			// With >=, a tie goes to the highest index; if every sum is zero, player 4 is lynched.
			if (lynch[i] >= maxVal) {
				maxVal = lynch[i];
				max = i;
			}
		}
		
		players[max].alive = false;
	}

	// returns an array of the percentage that each person is mafia according to
	// this player
	public double[] update(Mafia[] players) {
		// Each entry is the share of surviving worlds in which that player is the mafia, so the
		// entries sum to 1.
		double[] odds = { 0.0, 0.0, 0.0, 0.0, 0.0 };

		// for every world in the KB
		for(int x=0;x<KB.size();){
			boolean possible=true;

			// The dead-mafia check sits inside this loop, so it runs only when CK has at least one
			// entry.
			for (Investigation inv : CK) {
				// if the mafia in the KB isn't alive anymore, delete it. Not a
				// possibility.
				if (!players[KB.get(x).getMafia()].alive) {
					possible = false;
					KB.remove(x);
					break;
				}
				// if the world predicts a different result than the one the
				// investigator got, and the investigator isn't the mafia in
				// that world, delete it. Not possible.
				if (KB.get(x).verdict(inv.investigator, inv.target) == !inv.result
						&& inv.investigator != KB.get(x).getMafia()) {
					possible = false;
					KB.remove(x);
					break;
				}

			}
			if(possible){
				KB.get(x).print();
				// add one to the appropriate odds pool to increment the percentage
				// of the time the player has been mafia
				odds[KB.get(x).getMafia()]++;
				
				// we don't want to increment x if we remove KB.get(x)
				// because the vector shifted to the left.
				x++;
			}			
		}
		// to find the odds, divide by the size of the KB
		for (int i = 0; i < odds.length; i++) {
			// With an empty KB this is 0/0, giving NaN, which the block below resets to zero.
			odds[i] /= KB.size();

		}

		// if the KB is empty, all odds are zero
		if (KB.isEmpty()) {
			for (int i = 0; i < odds.length; i++) {
				odds[i] = 0;
			}
		}

		return odds;

	}

	// targets a random player
	public int target(Mafia[] players) {
		int r;
		do{
			// At least one player must be alive, or this loop never returns.
			r = random.nextInt(players.length);
		}while(!players[r].alive);
		
		return r;
	}

	// gets the id of the mafia
	public int getMafia(Mafia[] players) {
		int returnVal = -1;
		for (int i = 0; i < players.length; i++) {
			// The last match wins; -1 if no player has sanity 0.
			if (players[i].sanity == 0) {
				returnVal = i;
			}
		}

		return returnVal;
	}

	// acts on a target's perceived verdict based on a player's sanity
	public boolean verdict(Mafia[] players, int target) {
		// 0=mafia,1=sane,2=paranoid,3=insane,4=naive
		boolean verdict = false;
		// if the target is actually mafia, it is true target is mafia

		if (players[target].sanity == 0)
			verdict = true;
		// if sane the verdict is exactly the target's sanity
		/*
		 * PARANOID: A player will always think every player is mafia
		 * 
		 * INSANE: A player will always think every other player is mafia except
		 * for the mafia, who is perceived as innocent
		 * 
		 * NAIVE: A player will always think every player in innocent.
		 */
		if (sanity == 2) {
			// paranoid
			verdict = true;
		}
		// Insane inverts the true answer: innocents read as mafia, the mafia as innocent.
		if (sanity == 3) {
			// insane
			verdict = !verdict;
		}
		if (sanity == 4) {
			// naive
			verdict = false;
		}

		// otherwise the verdict is not changed
		return verdict;

	}

	// The 5 players fill their KBs with every assignment of sanities in
	// which they are not the mafia.

	public void initializeKBs(Mafia[] players) {

		// i is the sanity of player 0
		for (int i = 0; i < players.length; i++) {

			// j is the sanity of player 1
			for (int j = 0; j < players.length; j++) {
				if (j != i) {

					// k is the sanity of player 2
					for (int k = 0; k < players.length; k++) {
						if (j != k && i != k) {

							// l is the sanity of player 3
							for (int l = 0; l < players.length; l++) {
								if (j != l && i != l && k != l) {
									// player 4 gets the sanity left over
									for (int m = 0; m < players.length; m++) {
										// The five sanities 0 to 4 sum to 10; for example 0,1,2,3
										// leaves 4.
										int n=10-(i+j+k+l);
										// player m keeps the world if he isn't
										// the mafia in it
										if ((m == 1 && j != 0) || (m == 2 && k != 0)
												|| (m == 3 && l != 0)
												|| (m == 4 && n != 0)
												|| (m == 0 && i != 0)) {

											// Of the 120 orderings, 24 make a given player mafia,
											// so each player keeps 96 worlds.
											players[m]
													.KB.add(new World(i, j, k,l, n));

										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	public static void main(String[] args) {
		
		while(true){
		
			Random random = new Random();
			int[] sanities = { 0, 1, 2, 3, 4 };
			String[] sanitynames = { "mafia", "sane", "paranoid", "insane",
					"naive" };
	
			for (int i = 0; i < sanities.length; i++) {
				// Fisher-Yates: swap with a slot not yet fixed, so every order is equally likely.
				int r = i + random.nextInt(sanities.length - i);
				// Sanity and name are swapped together so each pair stays matched.
				int tempS = sanities[i];
				String tempN = sanitynames[i];
	
				sanities[i] = sanities[r];
				sanitynames[i] = sanitynames[r];
	
				sanities[r] = tempS;
				sanitynames[r] = tempN;
	
			}
	
			Mafia[] players = new Mafia[5];
	
			players[0] = new Mafia(0, sanities[0], sanitynames[0]);
			players[1] = new Mafia(1, sanities[1], sanitynames[1]);
			players[2] = new Mafia(2, sanities[2], sanitynames[2]);
			players[3] = new Mafia(3, sanities[3], sanitynames[3]);
			players[4] = new Mafia(4, sanities[4], sanitynames[4]);
	
			// The runner only drives the game; it is not one of the five, and its KB stays empty.
			Mafia runner = new Mafia(1, 1,"1");
	
			runner.run(players);
		}
	}

}
