package mafia;

/**
 * One possible assignment: each player gets a distinct sanity from 0 to 4.
 */
public class World {

	
	// the sanity of each player, by index
	int[] sanities=new int[5];
	
	public World(int sanity0,int sanity1,int sanity2, int sanity3,int sanity4){
		sanities[0]=sanity0;
		sanities[1]=sanity1;
		sanities[2]=sanity2;
		sanities[3]=sanity3;
		sanities[4]=sanity4;
		
	}
	// the verdict the investigator would get on the target in this world
	public boolean verdict(int investigator, int target){
		// Naive and mafia investigators always get false in this model.
		boolean verdict=false;
		
		
		if(sanities[investigator]==1 && sanities[target]==0){
			//if the investigator is sane
			verdict=true;
		}
		
		if(sanities[investigator]==2){
			//if the investigator is paranoid
			verdict=true;
		}
		// Insane sees every non-mafia player as mafia, himself included.
		if(sanities[investigator]==3 && sanities[target]!=0){
			//if the investigator is insane
			verdict=true;
		}
			
		return verdict;
	}
	
	// gets the mafia
		public int getMafia() {
			int returnVal = -1;
			for (int i = 0; i < sanities.length; i++) {
				if (sanities[i] == 0) {
					returnVal = i;
				}
			}

			return returnVal;
		}
	

	
	public void print(){
		System.out.println(sanities[0]+" "+sanities[1]+" "+sanities[2]+" "+sanities[3]+" "+sanities[4]);
	}
	
}
