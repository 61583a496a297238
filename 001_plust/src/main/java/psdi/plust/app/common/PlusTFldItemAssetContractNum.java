/*
 * Contract number field whose list covers both asset and item warranty contracts, with application
 * links chosen from the record's contracttype.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldItemAssetContractNum extends PlusTFldContractNum
	{


	/**
	*
	*
	* @param mbv MboValue
	*/
	public PlusTFldItemAssetContractNum(MboValue mbv)
		{
		// An empty string is neither null nor ITEMCONTRACTS, so the parent lists both types.
		super(mbv, "");
		}


										/**
	*
	*
	* @return String[]
	* @throws MXException, RemoteException
	*/
	public String[] getAppLink() throws MXException, RemoteException
		{
		String[] links;
		MboValue mbvContractType = getMboValue("contracttype");
		// No type gives both applications; internal ASSETWARRANTY gives plustawc only; any other
		// type gives plustiwc.
		if (mbvContractType.isNull())
			{ links = new String[]{"plustawc", "plustiwc"}; }
		else
			{
			if (getTranslator().toInternalString("CONTRACTTYPE", mbvContractType.getString()).equalsIgnoreCase("ASSETWARRANTY"))
				{ links = new String[]{"plustawc"}; }
			else
				{ links = new String[]{"plustiwc"}; }
			}
		return links;
		}
}
