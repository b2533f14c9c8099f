/*
 * Marks the fighting area around the group at marks[0] and lists the other own chains that stay
 * unmarked. setDefence gathers that group's stones plus own stones linked by diagonal, one-space
 * and knight-shaped jumps. The empty and enemy points in a box around them join the same astres
 * table. Neighbour counts in each PSTS then drive ordered passes that set EEmap types through
 * setBF, setBFA, setRBF and setAONLY, and later passes read earlier marks through bfnCnt and door.
 * Stones placed with ForcePlay are taken back before setMarks runs.
 */
package tool;

import java.awt.Point;

import javax.swing.JApplet;

import kernel.Cons;
import kernel.Constant;
import kernel.EE;
import kernel.QNode;
import kernel.R;
import kernel.Z;

public class BatlF implements Constant{
	/**
	 * Per-point record; in astres[0] only n is used, as the count of filled entries, while
	 * occupied entries later reuse n for chain size.
	 */
	class PSTS{
		Z z;
		int n;
		int d; //liberty
		/**
		 * Orthogonal (n) and diagonal (m) counts of enemy (at) and own (df) neighbours.
		 */
		int atn,atm,dfn,dfm;
		/**
		 * Number of orthogonal sides that are off the board (null neighbour).
		 */
		int stn;
		int batf; //1=bf 2=abf
		public PSTS(){
		}
		public PSTS(Z z){
			this.z=z;
		}
		void print(){
			Cons.sz(z);
			Cons.sm("n="+n);
			Cons.sm(" d="+d);
			Cons.sm(" at="+atn+":"+atm);
			Cons.sm(" df="+dfn+":"+dfm);
			Cons.sm(" o="+stn);
			Cons.sm(" bf="+batf);
			Cons.smn("");
		}
	}
	public BatlF(JApplet cbs) {		
		int n=1;
		int i, j;
		int x, y, mx, mx0, my, my0;
		int teban;
		int enemy;
		int n_step;
		Z z;
		int sx = 0, sy = 0;
		// Index 0 is a header and entries 1..n hold points; each board point enters at most once,
		// so gsize*gsize+1 slots suffice.
		PSTS[] astres = new PSTS[Cons.gsize*Cons.gsize+1];
		PSTS aSTRES;
		PSTS mSTRES;
		int cat, hat, drt;
		mx0 = my0 = 0;
		mx = my = 20;
		
		z = Cons.app.marks[0];
		teban = z.c;
		// Colours are 1 and 2, so 3-teban yields the other colour.
		enemy = 3-teban;
		astres[0] = new PSTS();
		astres[0].n=1;
		astres[1] = new PSTS();
		astres[1].z=z;

		setDefence(astres, z);

		n = astres[0].n;
		if(n==0){
			Cons.smn("BatlF n=0");
			return;
		}
		// Clears the EEmap type of each collected own stone and grows the bounding box from them.
		for (i = 1; i <= n; i++) {
			z = astres[i].z;
			Cons.app.EEmap[z.point].type = 0;
			if (z.c > 0) {
				x = z.x;
				y = z.y;
				if(x>mx0)mx0=x;
				if(y>my0)my0=y;
				if(x<mx)mx=x;
				if(y<my)my=y;
				sx+=x;
				sy+=y;
			}
		}
		x=sx/n;
		y=sy/n;

		mx-=2;
		my-=2;
		mx0+=2;
		my0+=2;
		if(mx<1)mx=1;
		if(my<1)my=1;
		if(mx0>Cons.gsize)mx0=Cons.gsize;
		if(my0>Cons.gsize)my0=Cons.gsize;
		
		// add empty and enemy points around the group
		n = astres[0].n;
		// The box is the group's extent widened by 2 and clamped to the board. Own-colour stones are
		// never added here, only those found by setDefence.
		for(x=mx; x<=mx0;x++)
			for(y=my; y<=my0;y++){
				z = Cons.app.xytoz(x,y);
				if(z.c==0){
					n++;
					astres[n]=new PSTS(z);
				}else if(z.c==enemy){
					n++;
					astres[n]=new PSTS(z);
				}
			}			
		astres[0].n=n;
		
		// Indexes 0-3 of m are treated as orthogonal and 4-7 as diagonal; the counters start at
		// zero and only increase here.
		for (i = 1; i <= n; i++) {
			aSTRES = astres[i];
			z = aSTRES.z;
			for (j = 0; j < 4; j++){
				if(z.m[j]==null ){
					aSTRES.stn++;
					continue;
				}

				if(z.m[j].c==enemy)
					aSTRES.atn++;
				if(z.m[j].c==teban)
					aSTRES.dfn++;
			}
			for (j = 4; j < 8; j++){
				if(z.m[j]!=null ){
					if(z.m[j].c==enemy)
						aSTRES.atm++;
					if(z.m[j].c==teban)
						aSTRES.dfm++;
				}
			}
		}
		
		// Saved so the forced enemy stones below can be undone before returning.
		n_step = Cons.app.getStep();
		for (i = 1; i <= n; i++) { //catch
			aSTRES = astres[i];
			z = aSTRES.z;
			// An empty point with three or more enemy sides, no edge and no own side gets an enemy
			// stone, e.g. atn=3, stn=0, dfn=0 gives 1*1*1=1.
			cat=aSTRES.atn>2?1:0;
			drt=aSTRES.stn==0?1:0;
			hat=aSTRES.dfn==0?1:0;
			if(cat*drt*hat>0 && z.c==0){
				Cons.app.ForcePlay(z,enemy);
			}
		}
		
		for (i = 1; i <= n; i++) { //set BatlF at dr
			aSTRES = astres[i];
			z = aSTRES.z;			
			// Empty point is marked if it touches an own stone, has two own diagonals, or one own
			// diagonal plus an edge; e.g. dfn=0, dfm=1, stn=1 gives drt=1.
			drt=aSTRES.dfn>0?1:0;
			drt+=    aSTRES.dfm>1?1:0;
			drt+=aSTRES.dfm>0 && aSTRES.stn>0?1:0;
			if(drt>0 && z.c==0){
				aSTRES.batf=1;
			}
		}
		
		for (i = 1; i <= n; i++) {
			Z[] lz = new Z[10];
			z = astres[i].z;
			if(z.c==0)continue;
			// Liberty count with a limit of 9; enemy stones get qrmap bit 0x80, which setBF later
			// clears.
			astres[i].d = Cons.app.getLiberty(z, lz,9);
			astres[i].n = getSizeR(z);
			if(z.c==enemy)
				Cons.app.qrmap[z.point].c|=0x80;
		}
		
		mSTRES=null;
		for (i = 1; i <= n; i++) {
			aSTRES = astres[i];
			z = aSTRES.z;		
			if (aSTRES.batf>0)
				setBF(z);
			// Always found, since entry 1 holds marks[0].
			if (z == Cons.app.marks[0]) mSTRES = astres[i];
		}		
		
		// When the enemy is to move, the comparison below gives the marked group one extra
		// liberty.
		cat=Cons.app.getTeban()==enemy?1:0;		
		
		for (i = 1; i <= n; i++) {
			aSTRES = astres[i];
			z = aSTRES.z;		
			if(z.c==enemy){
				if(Cons.app.simpleSicho(z)){
					setBFA(aSTRES);
				}else if(aSTRES.d<3){
					setBFA(aSTRES);
				}else if(aSTRES.n ==1 && aSTRES.atm==0){
					setBFA(aSTRES);
				}else if(aSTRES.d < mSTRES.d+(cat)){
					setBFA(aSTRES);
				}
			}
		}
		
		// Own stones next to a marked point whose ladder check succeeds get their chain and
		// liberties marked.
		for (i = 1; i <= n; i++){
			z=astres[i].z;
			if(z.c==teban && bfnCnt(z)>0 )
				if(Cons.app.simpleSicho(z)){
					setRBF(z);
				}
		}
		
		for (i = 1; i <= n; i++){ //set BF r=2 naka buta
			aSTRES = astres[i];
			z=aSTRES.z;
			if(z.c==0){
				int ni = bfnCnt(z);
				if(ni>1 && aSTRES.stn>0)
					setBF(z);
				if (aSTRES.dfn+aSTRES.dfm>0 && ni>0)
					setBF(z);
				if(ni>0 && aSTRES.atm>0 && aSTRES.stn>0)
					setBF(z);
			}
		}		
		
		for (i = 1; i <= n; i++){ //set naka 
			aSTRES = astres[i];
			z=aSTRES.z;
			if(z.c==enemy)
				if(naka(z)){
					setBF(z);
				}
			// Marked neighbours plus edges equal to 4 means every side is closed.
			if(z.c==0 && bfnCnt(z)+aSTRES.stn == 4)//set BF 4 cnrs 
				setBF(z);
		}		
		
		for (i = 1; i <= n; i++){ 
			aSTRES = astres[i];
			z = aSTRES.z;
			if (z.c == 0 && aSTRES.atn>0 && aSTRES.atm>0 && aSTRES.dfn==1 && bfnCnt(z,0)==0 )
				setAONLY(astres,aSTRES);

			if (z.c == 0 && aSTRES.stn==1 && aSTRES.atm>0 && aSTRES.dfn==0 && door(z) )
				setAONLY(astres,aSTRES);

			if (z.c == 0 && aSTRES.atn==0 && aSTRES.atm>1 && door(z) )
				setAONLY(astres,aSTRES);
		}
		
		
		while (Cons.app.getStep() > n_step) Cons.app.ForceBack();
		setMarks(astres,n);
		
		cbs.repaint();
	}
	
	/**
	 * Recursive flood that adds own stones reached by any of the 8 neighbours, a one-space jump,
	 * or a two-space-then-sideways step; setPSTS returning false stops revisits.
	 */
	void setDefence(PSTS[] astres, Z z){
		Z z1,z2,z3;
		Point[] dirs = { new Point(1, 0), new Point(0, 1), new Point(-1, 0),	new Point(0, -1) };
		int teban,k;
		teban=z.c;

		for (k=0;k<8;k++){
			if(z.m[k]!=null)
				if(z.m[k].c==teban)
					if(setPSTS(astres, z.m[k])) 
						setDefence(astres,z.m[k]);
		}
		
		for (k=0;k<4;k++){
			int x1 = z.x + dirs[k].x;
			int x2 = z.x + dirs[k].x*2;
			int y1 = z.y + dirs[k].y;
			int y2 = z.y + dirs[k].y*2;
			z1=Cons.app.xytoz(x1,y1);
			z2=Cons.app.xytoz(x2,y2);
			if(z1==null || z2==null)continue;
			if (z1.c == 0 && z2.c == teban) { 
				if(setPSTS(astres, z2)) setDefence(astres,z2);
				continue;
			}
			if( z1.c == 0 && z2.c==0){
				// Perpendicular direction; for k=0 (1,0) it is (0,1), so (x+2,y+1) and (x+2,y-1)
				// are tried.
				int dd=(k+1) % 4;
				z3=Cons.app.xytoz(x2+dirs[dd].x,y2+dirs[dd].y);
				if(z3!=null && z3.c==teban)
					if(setPSTS(astres, z3)) 
						setDefence(astres,z3);
				z3=Cons.app.xytoz(x2-dirs[dd].x,y2-dirs[dd].y);
				if(z3!=null && z3.c==teban)
					if(setPSTS(astres, z3)) 
						setDefence(astres,z3);
			}

		}		
		
	}
	/**
	 * Falls back to the header astres[0], whose batf is 0, when z is not in the table.
	 */
	PSTS getPW(PSTS[] astres, Z z){
		for(int i=1;i<=astres[0].n;i++){
			if(astres[i].z==z)
				return astres[i];
		}
		return astres[0];
	}
	
	/**
	 * Linear search; when z is absent i ends at n+1, where the new entry is stored.
	 */
	boolean setPSTS(PSTS[] astres, Z z){
		int i;
		for (i=1;i<=astres[0].n;i++){
			if(astres[i].z==z)return false;
		}
		astres[i]=new PSTS(z);
		astres[0].n=i;
		return true;
	}	
	
	/**
	 * Counts orthogonal neighbours whose EEmap type has bit 1 set.
	 */
	int bfnCnt(Z z){ 
		int k = 0;
		for (int i = 0; i < 4; i++) {
			if (z.m[i] == null) continue;
			if( (Cons.app.EEmap[z.m[i].point].type&1) >0)
				k++;
		}
		return k;
	}
	
	/**
	 * As above but only neighbours of colour c.
	 */
	int bfnCnt(Z z,int c){
		int k = 0;
		Z z1;
		EE ee;
		for (int i = 0; i < 4; i++) {
			if (z.m[i] == null)
				continue;
			z1=z.m[i];
			ee=Cons.app.EEmap[z1.point];
			if(z1.c==c && (ee.type&1)>0)
				k++;
		}
		return k;
	}
	
	/**
	 * True when there is at least one marked neighbour and one unmarked empty one.
	 */
	boolean door(Z z){ 
		int kO = 0, kX = 0;
		Z z1;
		EE ee;
		for (int i = 0; i < 4; i++) {
			if (z.m[i] == null)
				continue;
			z1 = z.m[i];
			ee=Cons.app.EEmap[z1.point];
			if( (ee.type&1) >0)
				kO++;
			else if (z1.c == 0)
				kX++;
		}
		if (kO > 0 && kX > 0) return true;
		return false;
	}	
	
	/**
	 * True unless some empty point next to the chain has EEmap type exactly 0, or a same-colour
	 * neighbour belongs to another chain.
	 */
	boolean naka(Z z){
		R org=Cons.app.getOrg(z);
		QNode o;
		Z z1;
		EE ee;
		for(o=org.next;o!=org;o=o.next){
			for (int i = 0; i < 4; i++) {
				z1 = ((Z)o).m[i];
				if(z1==null)continue;
				if(z1.c==0){
					ee=Cons.app.EEmap[z1.point];
					if(ee.type==0)
						return false;
				}else if(z1.c==z.c){
					if(betuSima(z1,z))
						return false;
					
				}
			}
		}
		return true;
	}
	
	/**
	 * False only when both stones share one colour and one chain origin.
	 */
	boolean betuSima(Z z1, Z z){
		if (z.c == 0)
			return true;
		if (z.c != z1.c)
			return true;
		R org = Cons.app.getOrg(z1);
		if (org != Cons.app.getOrg(z))
			return true;
		return false;		
	}
	
	/**
	 * Counts ring nodes from q.next back to q.
	 */
	int getSizeR(QNode q) {
		QNode o;
		int i = 0;
		for (o = q.next; o != q; o = o.next)
			i++;
		return i;
	}
	
	/**
	 * Overwrites the type with 1, dropping any other bits.
	 */
	void setBF(Z z){
		Cons.app.EEmap[z.point].type=1;
		Cons.app.qrmap[z.point].c&=~0x80; //bf sicho dees
	}
	
	/**
	 * batf=2 is what setAONLY checks to veto its mark.
	 */
	void setBFA(PSTS rs){
		Z z=rs.z;
		rs.batf=2;
		Cons.app.EEmap[z.point].type=1;
		Cons.app.qrmap[z.point].c&=~0x80; //bf sicho dees
		setMawari(z);
	}
	
	/**
	 * Sets bit 1 on neighbours without clearing their other bits.
	 */
	void setMawari(Z z){
		for (int i = 0; i < 4; i++) {
			if (z.m[i] == null)
				continue;
			Cons.app.EEmap[z.m[i].point].type |= 1;
		}
	}
	
	/**
	 * Marks every chain node and up to 4 liberties.
	 */
	void setRBF(Z z){
		R org=Cons.app.getOrg(z);
		QNode o;
		for(o=org.next;o!=org;o=o.next){
			setBF((Z)o);
		}
		Z[] lz=new Z[5];
		int n = Cons.app.getLiberty(z,lz,4);
		for (int j = 0; j < n; j++) {		
			setBF(lz[j]);
		}
	}	
	
	/**
	 * Type 32 replaces the value, so bit 1 ends up clear.
	 */
	void setAONLY(PSTS[] astres, PSTS rs) {
		Z z = rs.z;
		for (int i = 0; i < 4; i++) {
			if (z.m[i] != null)
				if (getPW(astres,z.m[i]).batf == 2)
					return;
		}
		Cons.app.EEmap[z.point].type = 32;
	}
	
	/**
	 * Keeps one unmarked own stone per chain not yet listed, starting at marks[1], and ends the
	 * list with null.
	 */
	void setMarks(PSTS[] astres,int n){
		int j,k;
		EE ee;
		Z z;
		k=1;
		for (int i = 1; i <= n; i++) {
			z = astres[i].z;
			ee = Cons.app.EEmap[z.point];
			if(z.c!=Cons.app.marks[0].c)continue;
			// Breaking early means z shares a chain with a listed stone, so j==k only for a new
			// chain.
			for (j=0; j<k; j++){
				if(!betuSima(z,Cons.app.marks[j]))break;
			}
			if(j==k && (ee.type&1)==0)Cons.app.marks[k++]=z;
		}			
		Cons.app.marks[k]=null;
	}

}
