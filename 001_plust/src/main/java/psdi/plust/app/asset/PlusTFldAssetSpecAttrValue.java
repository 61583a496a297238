/*
 * On load, copies the record's ALNVALUE or NUMVALUE into this field; a value that is null or empty
 * is skipped.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldAssetSpecAttrValue extends MboValueAdapter {

    /**
     * Constructor
     * 
     * @param mboValue
     */
    public PlusTFldAssetSpecAttrValue(MboValue mboValue) {
        super(mboValue);
    }
	
	public void initValue() throws MXException, RemoteException {  
		Mbo mbo = getMboValue().getMbo();
		String alnvalue = mbo.getString("ALNVALUE");
		String numvalue = mbo.getString("NUMVALUE");
		if(alnvalue!= null && !alnvalue.equals(""))
		{
			getMboValue().setValue(alnvalue);
		}
		// When both values are present, NUMVALUE wins because it is written last.
		if(numvalue!= null && !numvalue.equals(""))
		{
			getMboValue().setValue(numvalue);
		}
		
	}

}
