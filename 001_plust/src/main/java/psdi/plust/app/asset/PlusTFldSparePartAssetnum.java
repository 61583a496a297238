/*
 * Spare-part asset number field that hands list building, set lookup, lookup value copying and
 * smart find to a PlusTAssetAliasFieldCommon helper built around this field. The callSuper_
 * methods give code a way to reach the inherited FldSparePartAssetnum versions that these
 * overrides hide. The field also keeps the where clause last passed to setRelationship, so it can
 * be read back as given.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldSparePartAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldSparePartAssetnum
	extends FldSparePartAssetnum
	implements PlusTAssetAliasField {
	/**
	 * Java runs this initializer only after the superclass constructor returns, so any override
	 * reached from inside super(mbv) would see the delegate as null.
	 */
	private PlusTAssetAliasFieldCommon delegate =
		new PlusTAssetAliasFieldCommon(this);
    private String originalWhereClause;

	public PlusTFldSparePartAssetnum(MboValue mbv) throws MXException {
		super(mbv);
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		return delegate.getList();
	}

	public MboSetRemote getMboSet(String where, String identifier)
		throws MXException, RemoteException {
		return delegate.getMboSet(where, identifier);
	}

	public void setValueFromLookup(MboRemote sourceMbo)
		throws MXException, RemoteException {
		delegate.setValueFromLookup(sourceMbo);
	}

	public MboSetRemote smartFind(String value, boolean exact)
			throws MXException, RemoteException {
			return delegate.smartFind(value, exact);
		}	
	
    public void setRelationship(String objectName, String whereClause)
    {
        // The clause is stored before the parent sees it, so getOriginalWhereClause returns it
        // exactly as passed; callSuper_setRelationship skips this step and leaves the stored value
        // unchanged.
        originalWhereClause = whereClause;
        super.setRelationship(objectName, whereClause);
    }


    public String getOriginalWhereClause()
    {
        return originalWhereClause;
    }

    /**
     * Calling getList on this object would route back into the delegate, so super.getList is the
     * only path to the inherited list.
     */
    public MboSetRemote callSuper_getList()
        throws MXException, RemoteException
    {
        return super.getList();
    }

    public MboSetRemote callSuper_getMboSet(String where, String identifier)
        throws MXException, RemoteException
    {
        return super.getMboSet(where, identifier);
    }

    public void callSuper_setValueFromLookup(MboRemote sourceMbo)
        throws MXException, RemoteException
    {
        super.setValueFromLookup(sourceMbo);
    }

    public void callSuper_setRelationship(String objectName, String whereClause)
    {
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String value, boolean exact)
        throws MXException, RemoteException
    {
        return super.smartFind(value, exact);
    }

}
