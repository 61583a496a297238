package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.assetcatalog.AssetAttributeRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 *  PlusTATSpec
 */
public class PlusTATSpec extends Mbo
    implements PlusTATSpecRemote
{

    public PlusTATSpec(MboSet ms) throws RemoteException
    {
        super(ms);
    }
    
    public void init() throws MXException
    {
        super.init();
        // On every load, sets which value field gets the READONLY flag from the attribute's data type.
        try
        {
            setALNorNUMReadOnly();
        }
        catch(RemoteException remoteexception) { }
    }

    public void add() throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if(owner != null) /* Copy the template and class keys from the owner */
        {
            setValue("templateid", owner.getString("templateid"), 11L);
            setValue("classstructureid", owner.getString("classstructureid"), 11L);
        }
    }

    /**
     * Defaults to ALN when ASSETATTRIBUTE has no row, so a spec without an attribute is treated as
     * alphanumeric.
     */
    public String getDataType() throws MXException, RemoteException
    {
        String dataType = "ALN";
        MboSetRemote assetattributeSet = getMboSet("ASSETATTRIBUTE");
        if(!assetattributeSet.isEmpty())
        {
            AssetAttributeRemote assetAttribute = (AssetAttributeRemote)assetattributeSet.getMbo(0);
            if(assetAttribute != null)
                dataType = assetAttribute.getInternalDataType();
        }
        return dataType;    	
	
    }    
    
    public void propagateKeyValue(String keyName, String keyValue)
        throws MXException, RemoteException
    {
        if(keyName.equalsIgnoreCase("templateid"))
            setValue("templateid", keyValue, 11L);
    }    

    public void setALNorNUMReadOnly() throws MXException, RemoteException
    {
        String datatype = getDataType();
        // At most one value field gets the READONLY flag: alnvalue for NUMERIC, numvalue for ALN. Any other
        // type leaves both without it.
        setFieldFlag("alnvalue", MboConstants.READONLY, datatype.equals("NUMERIC"));
        setFieldFlag("numvalue", MboConstants.READONLY, datatype.equals("ALN"));
    }    
    
}
