/*
 * Set of change-status records that makes PlusTWOChangeStatus records, copies three PlusT flags
 * into each loaded record and changes how repair limit results leave execute.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.WOChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * <p>Title: PlusTWOChangeStatusSet</p>
 * <p>Description: Non persistent class to manage and show the values about the virtual object ChangeWOStatus.</p>
 */
@SuppressWarnings("serial")
public class PlusTWOChangeStatusSet extends WOChangeStatusSet implements NonPersistentMboSetRemote
{
  /**
   * Constructor base.
   */
  public PlusTWOChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException
  {
    super(ms);
  }

  @Override
  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
  {
    // This record type supplies the PLUSTWOQUALERRORS faux relation.
    return new PlusTWOChangeStatus(ms);
  }
  
  /** Copies additional values.*/
  @Override
  protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException 
  {
      MboSetRemote toReturn = super.getMboIntoSet(mbo);
      // Only the first record of the returned set gets the PLUSTALLOWCHGSTAT, PLUSTACTNOTMET and
      // PLUSTPLANNOTMET values from the source record; an empty set is returned as it is.
      MboRemote setMbo = toReturn.getMbo(0);
 
      if (setMbo != null) 
      {
        setMbo.setValue("PLUSTALLOWCHGSTAT", mbo.getBoolean("PLUSTALLOWCHGSTAT"), 11L);
        setMbo.setValue("PLUSTACTNOTMET", mbo.getBoolean("PLUSTACTNOTMET"), 11L);
        setMbo.setValue("PLUSTPLANNOTMET", mbo.getBoolean("PLUSTPLANNOTMET"), 11L);
      }
      return toReturn;
  }

  /**
   * Runs the status change; a repair limit error stops it silently and repair limit
   * warnings are turned into repair limit errors.
   */
  @Override
  public void execute(MboRemote mbo) throws MXException, RemoteException
  {
      try 
      {
        super.execute(mbo);
      } 
      catch (MXApplicationException e) {
        // The key is matched in any error group, and returning here also skips the warning pass
        // below.
        if ("repairLimitError".equals(e.getErrorKey())) {
          return;
        }
        throw e;
      }
      // Each warning present after the parent's execute is added again, except that one in group
      // plustwo with key repairLimitWarning is added as a plustwo repairLimitError with the same
      // parameters.
      MXException[] warnings = getWarnings();
      if (warnings != null)
      {
        for (int i = 0; i < warnings.length; i++) 
        {
          MXException element = warnings[i];
          if ("plustwo".equals(element.getErrorGroup()) &&	"repairLimitWarning".equals(element.getErrorKey())) 
          {
            addWarning(new MXApplicationException("plustwo", "repairLimitError", element.getParameters()));
          }
          else
          {
            addWarning(element);
          }
        }
      }
  }
}
