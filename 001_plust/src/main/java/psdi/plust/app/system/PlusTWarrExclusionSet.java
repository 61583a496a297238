/*
 * A set of PlusTWarrExclusion objects that adds no rules of its own to MboSet.
 */
package psdi.plust.app.system;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWarrExclusionSet extends MboSet implements PlusTWarrExclusionSetRemote {
   public PlusTWarrExclusionSet(MboServerInterface ms) throws RemoteException
   {
      super(ms);
   }

   
   /**
    * The set calls this for each member it creates, so every record it loads or adds is a
    * PlusTWarrExclusion.
    */
   protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
   {
      return new PlusTWarrExclusion(ms);
   }
}
