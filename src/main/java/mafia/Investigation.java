/*
 * Holds one night's investigation (investigator index, target index, perceived mafia verdict) and
 * prints it as one line.
 */
package mafia;

public class Investigation {
	int investigator;
	int target;
	/**
	 * The investigator's perceived verdict, which can differ from the target's actual role.
	 */
	boolean result;
	public Investigation(int investigator, int target, boolean result){
		this.investigator=investigator;
		this.target=target;
		this.result = result;
	}

	public void print() {
		System.out.println(investigator+" investigates "+target+", mafia: "+result);
	}
}
