package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This class is used to create the set of mbos for WPSERV
 */
@SuppressWarnings("serial")
public class PlusTWPServSet extends MboSet implements PlusTWPServSetRemote {

	   /**
	    * Constructor to create a new WPSERV mbo set.
	    * @param ms MboServerInterface
	    * @throws RemoteException
	    */
	public PlusTWPServSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

    /**
     * Instantiates a new MboInstance given a mboset.
     *
     * @param ms MboSet
     * @return PlusTWPServ represented by ms
     * @throws MXException,RemoteException
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTWPServ(ms);
    }

    
    public void canAdd()
    throws MXException
    {
      // The base checks run first. The owner is taken to be a PlusTWORemote. Adding is refused
      // while it disallows repair order edits, and the message names its wonum and status.
      super.canAdd();
      try {
			PlusTWORemote workOrder = (PlusTWORemote)this.getOwner();
		  if (!workOrder.canAddEditRepairOrders()) {
				  Object[] param = {workOrder.getString("wonum"), workOrder.getString("status"), "Work Order"};
			  	  throw new MXApplicationException("plustwo", "RepairOrderEdit", param);
		  }
      } catch (RemoteException e) {
    	  e.printStackTrace();
    	  // canAdd() may only throw MXException, so a remote failure becomes a system message.
    	  throw new MXApplicationException("system", "remoteexception");
      	}
    }    

    
}
