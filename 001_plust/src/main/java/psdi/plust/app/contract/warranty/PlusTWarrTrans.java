package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * A warranty transaction, keyed by TRANSWARRID.
 */
public class PlusTWarrTrans extends Mbo implements PlusTWarrTransRemote {

	public PlusTWarrTrans(MboSet ms) throws RemoteException {
		super(ms);
	}
	
	@Override
	public void generateAutoKey() throws RemoteException, MXException {
		// Keys are only made for records being added. A saved record gets CantGenAutoKey.
		if (toBeAdded()) {
			MboValue transWarrIdValue = getMboValue("TRANSWARRID");
			// A key already set, or a read-only key field, is kept as it is.
			if (transWarrIdValue.isNull() && !transWarrIdValue.isReadOnly()) {
				transWarrIdValue.autoKey();
			}
		} else {
			Object param[] = new Object[1];
			param[0] = this.getName();
			throw new MXAccessException("access", "CantGenAutoKey", param);
		}
	}
  
  public void add() throws MXException, RemoteException
  {     
     try
     {	 	
    	super.add();
    	// The key is filled right after the base add. Errors are printed and thrown again.
    	generateAutoKey();
     }
     catch(RemoteException re)
     {
    	re.printStackTrace();
    	throw re;
     }
     catch(MXException mxe)
     {
       mxe.printStackTrace();
       throw mxe;
     }         
  }  
  
  /**
	 * When loaded under a claim, the transaction follows the claim's
	 * read-only state; otherwise, for asset warranty contracts, the
	 * vendor item and claimed quantity fields are locked.
	 */
  public void init() throws MXException {
		super.init();
		try{
		MboRemote owner = getOwner();
		// Only saved transactions under a PLUSTCLAIM owner are affected.
		if ((!isNew())&&(owner != null)&&(owner.isBasedOn("PLUSTCLAIM"))) {
			// The READONLY flag on the owning claim is copied to the whole record. Without it, field flags
			// are set on only two fields.
			if (owner.isFlagSet(MboConstants.READONLY)){
				setFlag(MboConstants.READONLY, true);
			}else{
				String tContracttype = getTranslator().toInternalString("CONTRACTTYPE", getString("contracttype"), this);
				if (tContracttype != null && tContracttype.equals("ASSETWARRANTY")) {
					setFieldFlag(new String[] {"vendoritemnum","qtyclaimed"}, MboConstants.READONLY, true);
				}
			}
		}
	}catch(RemoteException re){
		re.printStackTrace();
		// init may only throw MXException, so the remote error is wrapped.
		throw new MXApplicationException("system","remoteexception");
	  }
	}
}
