package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * <p>This class validates a PlusTVendorMbo's TransDate field.
 * Transaction date is valid if it is not AFTER the system date, which
 * is now.</p>
 */
public class PlusTTransDateValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTTransDateValidator.
   * @throws MXApplicationException 
   */
  public PlusTTransDateValidator() throws MXApplicationException
  {
    super("TRANSDATE");
  }

  /**
   * Gets the actual validation for a given value and its map.
   * @param vendorMbo the raw interface that contains this PlusTTransDate
   * @return true if this transaction date is valid, false otherwise
   * @exception MXException thrown by AppService
   * @exception RemoteException EJB remote exception
   */
  protected boolean getValidation(PlusTVendorRemote vendorMbo)throws MXException, RemoteException
  {
    // A null transdate passes.
    if (!vendorMbo.isNull("transdate"))
    {
      try
      {
        // A date string that cannot be parsed throws MXException, and the record then fails.
        Date transDate = MXFormat.stringToDateTime(vendorMbo.getString("transdate"));
        Date systemDate = MXServer.getMXServer().getDate();

        // after is strict, so a date equal to the server date passes and only a future date fails.
        if (transDate.after(systemDate))
          return false;
        else
          return true;
      }
      catch (MXException e)
      {
        return false;
      }            
    }
    
    return true;
  }
}
