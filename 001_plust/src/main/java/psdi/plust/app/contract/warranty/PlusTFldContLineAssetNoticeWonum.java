/*
 * Work order field for a warranty notice. It validates plustnoticewonum against WORKORDER rows in
 * plustwositeid, adds a site filter on the list tied to plustwositeid, and copies a picked wonum
 * back.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldContLineAssetNoticeWonum extends MAXTableDomain {

	/**
	 * To reset Where Clause and Lookup KeyMapinOrder
	 * 
	 * @param mbv
	 * @throws RemoteException 
	 * @throws MXException 
	 */
	public PlusTFldContLineAssetNoticeWonum(MboValue mbv) throws RemoteException, MXException {
		super(mbv);
		setRelationship("WORKORDER", "wonum=:plustnoticewonum and siteid=:plustwositeid");
		this.addConditionalListWhere( "plustwositeid", "1", "siteid=:plustwositeid");
		this.setLookupKeyMapInOrder(new String[] { "plustnoticewonum" }, new String[] { "wonum" });
	}
}
