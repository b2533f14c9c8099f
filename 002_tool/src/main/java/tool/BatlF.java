/*
 * Analyses the area around one stone group on the Go board and records per-point flags in the
 * application's EEmap, then rebuilds the marks list. The constructor gathers the group seeded at
 * marks[0] through setDefence. It scans a window around that group for empty and opponent points
 * and counts each point's neighbours by colour and board edge. It then plays opponent stones for a
 * while and grades points through setBF, setBFA, setRBF and setAONLY, and steps the game back to
 * the saved move count. All helpers share EEmap and qrmap, so the order of the passes matters:
 * later passes test bit 1 set by earlier ones.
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
 * Per-point record; index 0 of the table is a header whose n holds the number of filled slots, and
 * the counters of the other slots are only meaningful after the constructor's counting pass.
 */
class PSTS{
	Z z;
	int n, d; //黒グループの大きさ、眼の数（外気無い方向）
	int atn, atm, dfn, dfm; //直接・間接的なアタリ、守り
	int stn;	//盤端に接する数
	int batf;	//打ったら駄目なところ
	public PSTS(){}
	public PSTS(Z tz) {z=tz;}
	void print(){
		Cons.sz(z);Cons.sm("n="+n);
		Cons.sm(" d="+d);
		Cons.sm(" at="+atn+":"+atm);
		Cons.sm(" df="+dfn+":"+dfm);
		Cons.sm(" o="+stn);
		Cons.sm(" bf="+batf);
		Cons.smn("");
	}
}


/**
 * Every EEmap type is cleared first, so the flags written below start from zero on each run.
 */
public BatlF(JApplet ia) {

	//全ての点を初期化
	for(int y=1;y<=Cons.gsize;y++)for(int x=1;x<=Cons.gsize;x++){
		Z z=Cons.app.xytoz(x,y);
		Cons.app.EEmap[z.point].type=0;
	}
	
	//探索範囲を定める	
	int cntz=0;
	int cx=0;int cy=0;
	int maxx=0;int minx=20;
	int maxy=0;int miny=20;
	// Every stone of the group plus every empty or opponent point in the search window must fit in
	// these slots: one for each point of the board, plus the header.
	int tn=Cons.gsize*Cons.gsize+1;
	//とりあえず空の場合は終わり
	Z tz=Cons.app.marks[0];
	// The seed's colour is s, and os is the other of the two colours 1 and 2.
	int s=tz.c;
	int os=3-s;
	PSTS[] tpsts=new PSTS[tn];
	tpsts[0]=new PSTS();		//tpsts[0].n がグループの大きさ
	tpsts[0].n=1;
	tpsts[1]=new PSTS();
	tpsts[1].z=tz;
	setDefence(tpsts,tz);
	// After setDefence, slots 1..cntz hold the seed and every stone it reached; the seed always
	// stays in slot 1.
	cntz=tpsts[0].n;
	if(cntz==0){Cons.smn("BatlF n=0");return;}
	for(int i=1;i<=cntz;i++){
		tz=tpsts[i].z;
		//下準備
		Cons.app.EEmap[tz.point].type=0;
		if (tz.c > 0) {
			short wx = tz.x;
			short wy = tz.y;
			if (wx > maxx)
				maxx = wx;
			if (wy > maxy)
				maxy = wy;
			if (wx < minx)
				minx = wx;
			if (wy < miny)
				miny = wy;
			//真ん中を求める
			cx += wx;
			cy += wy;
		}
	}
	//範囲と中心を確定
	cx=cx/cntz;
	cy=cy/cntz;
	// Widen the stones' bounding box by two on each side, then clamp it to the board.
	minx-=2;
	miny-=2;
	maxx+=2;
	maxy+=2;
	
	if(minx<1)minx=1;
	if(miny<1)miny=1;
	if(maxx>Cons.gsize)maxx=Cons.gsize;
	if(maxy>Cons.gsize)maxy=Cons.gsize;
	
	//探索する
	Z[] tztmp;
	cntz=tpsts[0].n;
	for (int ix = minx; ix <= maxx; ix++) {
		for (int iy = miny; iy <= maxy; iy++) {
			tz = Cons.app.xytoz(ix, iy);
			// Own stones are skipped because the group slots already hold them, so the window adds
			// only empty and opponent points.
			if (tz.c == 0) {
				cntz++;
				tpsts[cntz] = new PSTS(tz);
			} else if (tz.c == os) {
				cntz++;
				tpsts[cntz] = new PSTS(tz);
			}
		}
	}
	tpsts[0].n=cntz;
	
	//０位置分析
	for(int i=1;i<=cntz;i++){
		PSTS tps=tpsts[i];
		tz=tps.z;
		
		// Directions 0-3 are the orthogonal neighbours and 4-7 the diagonal ones; a null neighbour
		// is off the board and counts as an edge side.
		for(int m=0;m<4;m++){
			if(tz.m[m]==null)tps.stn++;
			else{
				Z tmz=tz.m[m];
				if(tmz.c==os)tps.atn++;
				if(tmz.c==s)tps.dfn++;
			}
		}
		for(int m=4;m<8;m++){
			if(tz.m[m]==null)continue;
			Z tmz=tz.m[m];
			if(tmz.c==os)tps.atm++;
			if(tmz.c==s)tps.dfm++;
		}
	}

	//早碁で検討 たぬきの可能性
	int toteban=Cons.app.getStep();
	
	for(int i=1;i<=cntz;i++){
		PSTS tps=tpsts[i];
		tz=tps.z;	

		if(tz.c!=0)continue;
		//死んでるか確認 相手石三つ以上　自分側が狭い
		if(tps.atn>2 && tps.stn==0 && tps.dfn==0){
			Cons.app.ForcePlay(tz,os);
		}
	}
	//たぬき防護壁
	for(int i=1;i<=cntz;i++){
		tz=tpsts[i].z;
		PSTS tps=tpsts[i];
		// Marks an empty point next to the group: one orthogonal own stone, two diagonal ones, or
		// one diagonal one on an edge.
		if(tps.dfn>0||tps.dfm>1||(tps.dfm>0&&tps.stn>0)){	//じゃまく
			if(tz.c==0)tpsts[i].batf=1;
		}	
	}
	
	//アゲハマ 生き死に 相手石に(bit7)をつける
	for(int i=1;i<=cntz;i++){
		tztmp=new Z[10];
		tz=tpsts[i].z;
		if(tz.c==0)continue;
		// d keeps at most nine liberties, and n is the ring length from getSizeR; the 0x80 bit
		// marks opponent stones until setBF or setBFA clears it.
		tpsts[i].d=Cons.app.getLiberty(tz,tztmp,9);
		tpsts[i].n=getSizeR(tz);
		if(tz.c==os)Cons.app.qrmap[tz.point].c|=0x80;
	}
	
	//bataru or anahuh
	PSTS mps=null;
	for(int i=1;i<=cntz;i++){
		PSTS tps=tpsts[i];
		tz=tps.z;
		if(tps.batf>0)setBF(tz);
		// Slot 1 holds marks[0], so mps is set for the seed.
		if(tz==Cons.app.marks[0])mps=tps;	//死活確認
	}
	
	//アナ&駄目ホール
	int ncnt=0;
	// When the opponent is to move, an opponent stone also counts as weak if its liberties equal
	// the seed's, not only when they are fewer.
	if(Cons.app.getTeban()==os)ncnt=1;
	for(int i=1;i<=cntz;i++){
		PSTS tps=tpsts[i];
		tz=tps.z;
		if(tz.c!=os)continue;
		if(Cons.app.simpleSicho(tz))setBFA(tps);
		else if(tps.d<3)setBFA(tps);
		else if(tps.n==1 && tps.atm==0)setBFA(tps);
		//白の方が自分より死活が低いか同じ無い場合は、隅をつぶす
		else if((tps.d)<mps.d+ncnt)setBFA(tps);
	}
	
	//アゲハマRのうちでシチョウに関係するところ
	for(int i=1;i<=cntz;i++){
		tz=tpsts[i].z;
		if(tz.c!=s)continue;
		// For an own stone next to a flagged point that simpleSicho reports on, the whole chain
		// and up to four of its liberties are flagged.
		if(bfnCnt(tz)>0 && Cons.app.simpleSicho(tz))setRBF(tz);
	}
	
	//白の駄目のうち急所＆3目に関係する所
	for(int i=1;i<=cntz;i++){
		PSTS tps=tpsts[i];
		tz=tps.z;
		if(tz.c!=0)continue;
		
		int binx=bfnCnt(tz);
		if(binx>1 && tps.stn>0)setBF(tz);//あなの急所
		if(tps.dfn+tps.dfm>0 && binx>0)setBF(tz);
		//次にダンゴになる．
		if(binx>0&&tps.atm>0&&tps.stn>0)setBF(tz);//ツグ
	}

	
	//駄目ホールその他
	for(int i=1;i<=cntz;i++){
		PSTS tps=tpsts[i];
		tz=tps.z;
		if(tz.c==os&&naka(tz))setBF(tz);
		// An empty point whose flagged orthogonal neighbours plus edge sides make four is enclosed
		// on every side.
		if(tz.c==0&&bfnCnt(tz)+tps.stn==4)setBF(tz);
	}
	
	//ピン止と門
	for(int i=1;i<=cntz;i++){
		PSTS tps=tpsts[i];
		tz=tps.z;
		if(tz.c==0&&tps.atn>0&&tps.atm>0&&tps.dfn==1&&bfnCnt(tz,0)==0)setAONLY(tpsts,tps);
		if(tz.c==0&&tps.stn==1&&tps.atm>0&&tps.dfn==0&&door(tz))setAONLY(tpsts,tps);
		if(tz.c==0&&tps.atn==0&&tps.atm>1&&door(tz))setAONLY(tpsts,tps);
	}
	while(Cons.app.getStep()>toteban)Cons.app.ForceBack();
	setMarks(tpsts,cntz);
	ia.repaint();
}

/**
 * Follows own stones reached by a diagonal or orthogonal step, a one-point jump over an empty
 * point, or two empty points then one step sideways; setPSTS returning false stops recursion on
 * points already stored.
 */
void setDefence(PSTS[] tpsts,Z z){
	int s=z.c;
	//八方の中心からとか
	for(int i=0;i<8;i++){
		if(z.m[i]==null)continue;
		Z tz=z.m[i];
		if(tz.c==s){
			if(setPSTS(tpsts,tz))setDefence(tpsts,tz);
		}
	}
	//四方の中心から
	Point[] nsp={new Point(1,0),new Point(0,1),new Point(-1,0),new Point(0,-1)};
	for(int i=0;i<4;i++){
		int tmx1=z.x+nsp[i].x;		//四方の中心まで
		int tmx2=z.x+nsp[i].x*2;
		int tmy1=z.y+nsp[i].y;
		int tmy2=z.y+nsp[i].y*2;
		Z tz1=Cons.app.xytoz(tmx1,tmy1);
		Z tz2=Cons.app.xytoz(tmx2,tmy2);
		if(tz1==null||tz2==null)continue;
		if(tz1.c==0&&tz2.c==s){
			if(setPSTS(tpsts,tz2))setDefence(tpsts,tz2);
		}
		else if(tz1.c==0&&tz2.c==0){
			int d=(i+1)%4;
			int tmx3=tmx2+nsp[d].x;
			int tmy3=tmy2+nsp[d].y;
			Z tz3=Cons.app.xytoz(tmx3,tmy3);
			if(tz3!=null&&tz3.c==s){
				if(setPSTS(tpsts,tz3))setDefence(tpsts,tz3);
			}
			tmx3=tmx2-nsp[d].x;
			tmy3=tmy2-nsp[d].y;
			tz3=Cons.app.xytoz(tmx3,tmy3);
			if(tz3!=null&&tz3.c==s){
				if(setPSTS(tpsts,tz3))setDefence(tpsts,tz3);
			}
		}
	}
}

/**
 * A point missing from the table resolves to the header, whose batf is 0.
 */
PSTS getPW(PSTS[] tpsts,Z tz){
	for(int i=1;i<=tpsts[0].n;i++){
		if(tpsts[i].z==tz)return tpsts[i];
	}
	return tpsts[0];
}

/**
 * Appends tz after the last used slot and returns false if it is already present.
 */
boolean setPSTS(PSTS[] tpsts,Z tz){
	int i=1;
	for(;i<=tpsts[0].n;i++){
		if(tpsts[i].z==tz)return false;
	}
	tpsts[i]=new PSTS(tz);
	tpsts[0].n=i;
	return true;
}

//tzの周囲のアゲハマの数を調べる
int bfnCnt(Z tz){
	// Counts orthogonal neighbours whose EE type has bit 1 set, whatever their colour.
	int n=0;
	for(int i=0;i<4;i++){
		if(tz.m[i]==null)continue;
		Z tmz=tz.m[i];
		int ee=Cons.app.EEmap[tmz.point].type;
		if((ee&1)>0)n++;
	}
	return n;
}

int bfnCnt(Z tz,int t){	//t のアゲハマ数
	int n=0;
	for(int i=0;i<4;i++){
		if(tz.m[i]==null)continue;
		Z tmz=tz.m[i];
		EE ee=Cons.app.EEmap[tmz.point];
		if((tmz.c==t)&&((ee.type&1)>0))n++;
	}
	return n;
}


/**
 * True when at least one orthogonal neighbour is flagged and at least one other is empty and
 * unflagged.
 */
boolean door(Z tz){
	int n=0;
	int nz=0;
	for(int i=0;i<4;i++){
		if(tz.m[i]==null)continue;
		Z tmz=tz.m[i];
		int ee=Cons.app.EEmap[tmz.point].type;
		if((ee&1)>0)n++;
		else if(tmz.c==0)nz++;
	}
	if(n>0&&nz>0)return true;
	else return false;
}

/**
 * Walks the chain's ring; any empty neighbour with type 0, or a same-coloured neighbour in another
 * chain, makes the result false.
 */
boolean naka(Z s){
	Z tmz;
	R re=Cons.app.getOrg(s);
	for(QNode q=re.next; q!=re; q=q.next){
		Z tz= (Z) q; 
		for(int i=0;i<4;i++){
			tmz=tz.m[i];
			if(tmz==null)continue;
			if(tmz.c==0){
				if(Cons.app.EEmap[tmz.point].type==0)return false;
			}
			else if(tmz.c!=s.c)continue;
			else if(betuSima(tmz,s))return false;
		}
	}
	return true;
}

/**
 * True when z2 is empty, of another colour, or has a different chain root.
 */
boolean betuSima(Z z1,Z z2){
	if(z2.c==0)return true;
	if(z2.c!=z1.c)return true;
	if(Cons.app.getOrg(z1)!=Cons.app.getOrg(z2))return true;
	return false;
}

/**
 * Counts the nodes met following next links from q until q comes round again.
 */
int getSizeR(QNode q){
	QNode q1=q.next;
	int n=0;
	while(q1!=q){
		n++;
		q1=q1.next;
	}
	return n;
}

void setBF(Z z){
	Cons.app.EEmap[z.point].type=1;
	Cons.app.qrmap[z.point].c&=~0x80;
}

/**
 * batf 2 is what setAONLY checks to refuse the 32 flag beside this stone; bit 1 is also added to
 * each orthogonal neighbour.
 */
void setBFA(PSTS tps){
	tps.batf=2;
	Z tz=tps.z;
	Cons.app.EEmap[tz.point].type=1;
	Cons.app.qrmap[tz.point].c&=~0x80;
	setMawari(tz);
}

void setMawari(Z tz){
	for(int i=0;i<4;i++){
		if(tz.m[i]!=null){
			Z tmz=tz.m[i];
			Cons.app.EEmap[tmz.point].type|=1;
		}
	}
}

void setRBF(Z s){
	R re=Cons.app.getOrg(s);
	for(QNode q=re.next; q!=re; q=q.next){
		Z tz= (Z) q; 
		setBF(tz);
	}           
	Z[] tztmp=new Z[5];
	int n=Cons.app.getLiberty(s,tztmp,4);
	for(int i=0;i<n;i++)setBF(tztmp[i]);
}


/**
 * Sets type 32, replacing any earlier flag, unless some orthogonal neighbour's record has batf 2.
 */
void setAONLY(PSTS[] tpsts,PSTS tps){
	Z tz1=tps.z;
	for(int i=0;i<4;i++){
		if(tz1.m[i]==null)continue;
		Z tz2=tz1.m[i];
		PSTS tps2=getPW(tpsts,tz2);
		if(tps2.batf==2)return;
	}
	Cons.app.EEmap[tz1.point].type=32;
}

void setMarks(PSTS[] tpsts,int cntz){
	int mn=1;
	for(int i=1;i<=cntz;i++){
		Z z=tpsts[i].z;
		EE ee=Cons.app.EEmap[z.point];
		if(z.c==Cons.app.marks[0].c){
			int j=0;
			// j starts at 0, so the seed's own chain is never added; each other unflagged chain of
			// the seed's colour contributes one stone, and the list ends with null.
			for(;j<mn;j++)if(!betuSima(z,Cons.app.marks[j]))break;
			if(j==mn&&(ee.type&1)==0)Cons.app.marks[mn++]=z;
		}
	}
	Cons.app.marks[mn]=null;
}

}
