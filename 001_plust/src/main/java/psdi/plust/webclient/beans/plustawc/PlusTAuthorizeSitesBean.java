package psdi.plust.webclient.beans.plustawc;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.contwarrty.AuthorizeSitesBean;

public class PlusTAuthorizeSitesBean extends AuthorizeSitesBean
{
  public PlusTAuthorizeSitesBean()
  {
    super();
  }
  /**
   * Checks that no existing row has an empty required site before adding a new row.
   */
  public int addrow()
    throws MXException
  {
    
    try
    {
      // The check runs before the superclass adds a row, so a failure leaves the table unchanged.
      siteIDNullValidation();
    }
    catch (RemoteException e)
    {
      handleRemoteException(e);
    }
    return super.addrow();
  }
  
  
  /**
   * Only a value that is both empty and required stops the add. Empty optional values pass.
   */
  private void siteIDNullValidation() throws MXException, RemoteException
  {
	  // Fail on the first row whose required authsiteid is empty
      MboSetRemote siteSet = getMboSet();
      MboRemote mbo = siteSet.moveFirst();
      while(mbo != null)
      {
        MboValueData siteIDValueData = mbo.getMboValueData("authsiteid");
        if(siteIDValueData.isNull()&& siteIDValueData.isRequired())
        {
      	  // The message names the field by its display title.
      	  String fields[] = { mbo.getMboValueInfoStatic("authsiteid").getTitle() };
            throw new MXApplicationException("system", "null", fields);
        }
        mbo = siteSet.moveNext();
      }
  }
  
}
