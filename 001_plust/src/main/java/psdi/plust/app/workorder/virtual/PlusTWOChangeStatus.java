/*
 * Change-status record that adds a PLUSTWOQUALERRORS relation backed by a faux set built on first
 * request; every other relation name goes to WOChangeStatus.
 */
package psdi.plust.app.workorder.virtual;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;

import psdi.app.workorder.virtual.WOChangeStatus;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;

@SuppressWarnings("serial")
public class PlusTWOChangeStatus extends WOChangeStatus implements NonPersistentMboRemote
{
  public PlusTWOChangeStatus(MboSet ms) throws MXException, RemoteException
  {
    super(ms);
  }
  
  /**
   * Builds and caches the faux set of qualification errors; other relations go to the parent.
   */
  @Override
  public MboSetRemote getMboSet(String name) throws MXException, RemoteException 
  {
    if (name.equals("PLUSTWOQUALERRORS"))
    {
      // Built once per record and then reused, so later calls return the same set with its
      // contents intact.
      if (fauxCache == null)
      {
        try
        {
          // The set class is loaded by name and built through its MboRemote constructor with this
          // record as owner; any failure is wrapped as system/FauxFailure.
          Class fauxClass = Class.forName("psdi.plust.app.workorder.virtual.PlusTWOQualErrorsSet");
          Constructor fauxConstructor = fauxClass.getConstructor(new Class[] { MboRemote.class });
          fauxCache = (MboSetRemote) 
            fauxConstructor.newInstance(new Object[] { PlusTWOChangeStatus.this});
        } 
        catch (Exception e) 
        {
          throw new MXSystemException("system", "FauxFailure", e);
        }
        fauxCache.setOwner(this);
        fauxCache.setRelationName(name);
        // No relationship where clause is set, and init(null) runs only after the owner and
        // relation name are in place.
        fauxCache.setRelationship(null);
        fauxCache.init(null);
      }
      return fauxCache;
    }
    return super.getMboSet(name); 
  }
  
  MboSetRemote fauxCache = null;
}
