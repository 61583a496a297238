/*
 * After the base action handles a new PO line number on a material receipt, copies plustcomp,
 * plustpos, plustreason, plustaccomp and plustfailure from the matching PO line onto the receipt.
 * A null line number skips the copy entirely.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatRecTransPoLineNum;
import psdi.app.inventory.MatRecTrans;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMatRecTransPoLineNum extends FldMatRecTransPoLineNum {

	public PlusTFldMatRecTransPoLineNum(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		if (!this.getMboValue().isNull()) {
			MatRecTrans matrec = (MatRecTrans)this.getMboValue().getMbo();
			MboRemote poLineMbo = matrec.getPOLine();
			// The cached PO line may still be the one for the previous number. If its polinenum
			// differs from the value just entered, the line is refetched, so the copied values
			// come from the newly chosen line.
			if (!poLineMbo.getString("polinenum").equals(this.getMboValue().getString())) {
				poLineMbo = matrec.refetchPOLine();
			}			
			matrec.setValue("plustcomp", poLineMbo.getString("plustcomp"), 11L);
			matrec.setValue("plustpos", poLineMbo.getString("plustpos"), 11L);
			matrec.setValue("plustreason", poLineMbo.getString("plustreason"), MboConstants.NOACCESSCHECK);
			matrec.setValue("plustaccomp", poLineMbo.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
			matrec.setValue("plustfailure", poLineMbo.getString("plustfailure"), MboConstants.NOACCESSCHECK);
		}
	}

}
