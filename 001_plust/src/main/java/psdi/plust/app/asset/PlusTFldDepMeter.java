/*
 * Depreciation meter field checked against meters on the same asset and site that have an average
 * calculation method; a change asks the owning PlusTAsset to recalculate its recalculation point.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldDepMeter extends MAXTableDomain
{

	public PlusTFldDepMeter(MboValue mbv) throws MXException
	{
		super(mbv);
		String where = "metername=:plustdepmeter and assetnum=:assetnum and siteid=:siteid and avgcalcmethod is not null";
		setRelationship("ASSETMETER", where);
		setListCriteria("assetnum=:assetnum and siteid=:siteid and avgcalcmethod is not null");	
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		
		// Assumes the record is a PlusTAsset; any other record type throws ClassCastException
		// here.
		PlusTAsset pta = (PlusTAsset)getMboValue().getMbo();
		pta.handleRecalcPoint();
	}
}
