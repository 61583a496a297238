/*
 * Purchase order line that adds read-only rules for its plust fields. Approval editability applies
 * the base's flag to seven extra fields, and init locks the contract number and the warranty value
 * when the field each depends on is empty.
 */
package psdi.plust.app.po;

import java.rmi.RemoteException;

import psdi.app.po.POLine;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTPOLine extends POLine implements PlusTPOLineRemote {

    public PlusTPOLine(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    protected void setApprEditibilityFlags(boolean doPOLineReceiptsExist, boolean flag) throws MXException, RemoteException {
		super.setApprEditibilityFlags(doPOLineReceiptsExist, flag);
		String[] polineFields = {"plustcomp", "plustpos", "plustreason", "plustaccomp", "plustfailure", "PLUSTCONTRACTNUM", "PLUSTWARRVALUE"};
		// Uses the same flag the base received, so these fields follow the base's lock state
		// instead of always being locked.
		setFieldFlag(polineFields, MboConstants.READONLY, flag);
	}

    public void init() throws MXException {
        super.init();
        try {
            // contract number needs an asset, warranty value needs a contract
            if (isNull("ASSETNUM")){ 
            	setFieldFlag("PLUSTCONTRACTNUM", MboConstants.READONLY, true);
            }
            // This check runs independently of the asset check: with no asset but a stored
            // contract number, the contract field locks while the warranty value stays editable.
            if (isNull("PLUSTCONTRACTNUM")) {
            	setFieldFlag("PLUSTWARRVALUE", MboConstants.READONLY, true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new MXApplicationException("system", "remoteexception");
        }    
    }

}
