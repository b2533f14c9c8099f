/*
 * Shows a combo box of problem names and loads the chosen one onto the board. A selection places
 * stones row by row from BAN.dt, reads turn and mark parameters from row 0, then runs BatlF and
 * repaints. callBack must supply the applet before any selection.
 */
package tool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import kernel.Cons;
import kernel.Z;

public class SelBan extends JFrame{

	Container cpw; 
	BAN[] bans;
	JApplet cbs;
	JLabel fnm;
	/**
	 * Turn colour from the /t= parameter.
	 */
	int bant=1;

	public SelBan(JLabel jLabel, BAN[] ban) {
		fnm=jLabel;
		bans=ban;
		setVisible(false);
		setTitle("問題選択");
		JComboBox cb = new JComboBox();
		cb.addItem("unselected");
		for(int i=0;i<ban.length;i++){
			cb.addItem(ban[i].nm);
		}
		cb.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ie){
				// The event text holds the item name and its state, so loadBan matches against it.
				String s = ie.paramString();
				loadBan(s);
				setVisible(false);
			}
		});
		cpw=getContentPane();
		cpw.add(cb,BorderLayout.NORTH);
		setSize(100, 200);
	}
	
	public void callBack(JApplet cbs){
		this.cbs=cbs;
	}
	
	void loadBan(String fn){
		int i,j,k;
		// Deselect events are ignored; only selects load.
		if(fn.indexOf("DESELECTED")>0)return;
		for(i=0;i<bans.length;i++){
			if(fn.indexOf(bans[i].nm)>0)break; 
		}
		if(i==bans.length)return;
		Cons.msg[2]=bans[i].nm;
		fnm.setText(Cons.msg[2]);
		Cons.smn("fn="+bans[i].nm);
		for(j=0;j<=Cons.gsize;j++){
			String s=bans[i].dt[j];
			if(s==null)break;
			// Row 0 also carries the parameters, and its stones go on y=0.
			if(j==0){
				bant=getT(s);
				Z z=getParam(s,"mark");
				if(z!=null){
					Cons.app.marks[0]=z;
				}else{
					Cons.app.marks[0]=null;
				}
			}
			for(k=0;k<Cons.gsize && k<s.length();k++){
				// Only characters '1' and '2' place stones, of that colour.
				int ix = s.charAt(k)-48;
				if(ix>2||ix<1)continue;
				Z z=Cons.app.xytoz(k+1,j);
				Cons.app.ForcePlay(z, ix);
			}
		}
		Cons.app.SetTeban(bant);
		new BatlF(cbs);
		cbs.repaint();
	}	
	
	Z getParam(String s, String pm){
		int kx=s.indexOf("/"+pm+"=");		
		if(kx<0)return null;		
		// Skips past most of the key; the later searches still find "[x,y]", e.g. "/mark=[3,4]"
		// gives point (3,4).
		s=s.substring(kx+pm.length());
		int kb=s.indexOf("[");
		if(kb<0)return null;
		kx=s.indexOf(",");
		if(kx<0)return null;
		int ky=s.indexOf("]");
		if(ky<0)return null;
		int px=Integer.parseInt(s.substring(kb+1,kx));
		int py=Integer.parseInt(s.substring(kx+1,ky));
		return Cons.app.xytoz(px,py); 
	}	
	
	int getT(String s){
		int kx=s.indexOf("/t=");
		if(kx<0)return 0;
		// Reads a single digit, e.g. "/t=2" gives 2; 0 when absent.
		return Integer.parseInt(s.substring(kx+3,kx+4));
	}
	
}
