package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.Translate;
import psdi.util.MXException;

public class PlusTFldLocation extends MAXTableDomain
{

	/**
	 * Constructor, set table domain to LOCATIONS
	 * @param mbv
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTFldLocation(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
		MboValue mboValue = getMboValue();
		
		MboRemote mboRemote = mboValue.getMbo();

		// Validation looks up LOCATIONS by this field's own value.
		setRelationship("LOCATIONS", 
				"location = :"	+ getMboValue().getAttributeName());
		
		String siteID = null ;
		
		// Site comes from the template: the direct owner for default data, and the owner's owner
		// for preview assets.
		if(mboRemote.isBasedOn("PLUSTDASSETDATA")){
			siteID = mboRemote.getOwner().getString("siteid");
		}
		else if(mboRemote.isBasedOn("PLUSTPREGENASSET")){
		    
			siteID = mboRemote.getOwner().getOwner().getString("siteid");
		}
		
		// Only locations of the template site whose type is a synonym of getMaxValue() are listed.
		Translate translate = mboValue.getMbo().getTranslator();
		
		//Filter locations by site and location type
		setListCriteria("siteid = '" + siteID + "' and type in ("
				+ translate.toExternalList("LOCTYPE", getMaxValue())
				+ ")");
		
		
		//ValidateLookup by location value only
		setLookupKeyMapInOrder(new String[] { getMboValue().getAttributeName() },
		        new String[] { "location" });
	}
	
	/**
	 * Retrieve Maxdomain VALUE
	 * @return max domain
	 */
	protected String getMaxValue()
	{
		return "OPERATING";
		
	}

}
