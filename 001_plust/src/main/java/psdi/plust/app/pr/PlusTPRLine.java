package psdi.plust.app.pr;

import java.rmi.RemoteException;

import psdi.app.pr.PRLine;
import psdi.app.pr.PRLineRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPRLine extends PRLine implements PRLineRemote {

    public PlusTPRLine(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }
    
    /**
     * Unlike the PO line, these fields always get the READONLY flag set true, whatever the base decided.
     */
    protected void setApprEditibilityFlags() throws MXException, RemoteException {
		super.setApprEditibilityFlags();
		String[] prlineFields = {"plustcomp", "plustpos", "plustreason", "plustaccomp", "plustfailure"};
		setFieldFlag(prlineFields, MboConstants.READONLY, true);
	}


}
