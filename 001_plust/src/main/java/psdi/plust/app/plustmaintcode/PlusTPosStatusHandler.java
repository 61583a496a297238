/*
 * Status handler for position codes. It translates the current and desired PLUSTPOSSTATUS values
 * to internal ones and vetoes moving an ACTIVE position to DRAFT or INACTIVE when isPosInUse
 * reports use. changeStatus writes the desired value straight into the status of the mbo kept in
 * parent.
 */
package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXAccessException;
import psdi.util.MXException;

public class PlusTPosStatusHandler extends StatusHandler
{
	 
	/**
	 * Holds the same mbo passed to the superclass, set once in the constructor, so translator and
	 * setValue calls act on it.
	 */
	private StatefulMbo parent = null;

	/**
	 *
	 * @param sm mbo 
	 */
	public PlusTPosStatusHandler(final StatefulMbo sm)
	{
		super(sm);
		parent = sm;
	}

	@Override
	  public void canChangeStatus(final String currentStatus, final String desiredStatus, final long accessModifier)
            throws MXException, RemoteException
	  {
	    // Comparing internal values makes the ACTIVE, DRAFT and INACTIVE checks hold for any site
	    // synonym of those statuses.
	    final String currentMaxStatus = parent.getTranslator().toInternalString("PLUSTPOSSTATUS", currentStatus );
	    final String desiredMaxStatus = parent.getTranslator().toInternalString("PLUSTPOSSTATUS", desiredStatus );

	    if (currentMaxStatus.equals("ACTIVE")
	          && (desiredMaxStatus.equals("DRAFT") ||
	              desiredMaxStatus.equals("INACTIVE") ) )
	      if (isPosInUse())
	      {
	        // The message shows the position code and the desired status as the caller gave it, in
	        // its external form.
	        final Object[] params = { parent.getString("position"), desiredStatus };
	        throw new MXAccessException("plustpos", "plustposInUse", params);
	      }
	  }


	private boolean isPosInUse()
	{
		//Always reports the position as not in use.
		final boolean inUse = false;
		return inUse;
	}
	
	
	public void checkStatusChangeAuthorization(final String desiredStatus)
			            throws MXException, RemoteException
	{
		//No additional authorization check.
	}
	
	
	public void changeStatus(final String currentStatus, final String desiredStatus, final Date date, final String memo) throws MXException, RemoteException
	{
		
		//Set the status directly, without validation or action.
		parent.setValue("status", desiredStatus, 11L);
	}


}
