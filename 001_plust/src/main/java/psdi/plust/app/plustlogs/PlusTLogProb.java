/*
 * Business object for one log problem row under an owning log. It copies logid and assetnum from
 * that owner when the row is added and saved. init locks the row or single fields by status and by
 * whether wonum is set, and for an existing row it copies status and statusdate from the matching
 * WORKORDER row, saving the set at once when they differ. save fills default status and date for
 * new rows that have no work order, and appValidate then requires status and statusdate to be set
 * together unless the workorder flag is true.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTLogProb extends Mbo implements PlusTLogProbRemote {

	public PlusTLogProb(MboSet ms) throws RemoteException {
		super(ms);
	
	}
	
	
	 /**
	  * Sets read-only flags from the stored status and, for existing rows, re-reads the linked
	  * work order; a RemoteException is printed and swallowed, so any flags set before it stay in
	  * place.
	  */
	 public void init() throws MXException {
	        try {
	            // Make the log problem read-only when it is in an unmatched status
	            // (CLOSE, CAN, or APPR/COMP with a work order)
	            if (!isNull("STATUS")) {
	                // The status goes through the WOSTATUS domain, so the tests below see internal
	                // values whatever synonym is stored on the row.
	                String internalValue = getTranslator().toInternalString("WOSTATUS", getString("STATUS"));
	                if ((internalValue.equals("CLOSE")) || (internalValue.equals("CAN"))) {
	                    setFlag(MboConstants.READONLY, true);
	                } else if ((internalValue.equals("APPR")) || (internalValue.equals("COMP"))) {
	                    // APPR or COMP locks the whole row only when a work order number is
	                    // present; without one the row stays editable.
	                    if (!isNull("wonum")) {
	                        setFlag(MboConstants.READONLY, true);
	                    }
	                }
	            }

	            // wonum is read-only on every path; the creation methods in PlusTLogProbSet write
	            // it with their own access flag.
	            setFieldFlag("wonum", MboConstants.READONLY, true);

	            // Only existing rows are synced with the work order; a new row skips the lookup
	            // and all field locks below.
	            if (!(this.isNew())) {
	                Date woStatusDate = null;
	                String woStatus = null;
	                if (!isNull("wonum")) {
	                    // The "$woStatus" relationship binds :wonum to this row's wonum, so the
	                    // set holds the work order(s) with that number.
	                    MboSetRemote workOrderSet = getMboSet("$woStatus", "WORKORDER", "wonum=:wonum");
	                    if ((workOrderSet.isEmpty()) == false) {
	                        MboRemote wo = workOrderSet.moveFirst();
	                        woStatus = wo.getString("STATUS");
	                        String internalVal = getTranslator().toInternalString("WOSTATUS", woStatus);
	                        String logProbStatus = getTranslator().toInternalString("WOSTATUS", getString("STATUS"));
	                        woStatusDate = wo.getDate("statusdate");
	                        // Internal values are compared, so two synonyms of the same internal
	                        // status cause no write; on a difference the work order's external
	                        // status is copied as is.
	                        if (logProbStatus.equals(internalVal) == false) {
	                            setValue("status", woStatus, 11L);
	                            // Saving the owning set writes every pending change in it, not
	                            // only this row.
	                            this.getThisMboSet().save(); // save immediately 
	                        }
	                        // Dates are compared to the millisecond, and any difference copies the
	                        // work order's statusdate.
	                        if (this.getDate("statusdate").compareTo(woStatusDate) != 0) {
	                            setValue("statusdate", woStatusDate, 11L);
	                            this.getThisMboSet().save();
	                        }
	                    }
	                    // With a wonum set, these three fields lock even when the WORKORDER lookup
	                    // found no row.
	                    setFieldFlag("workorder", MboConstants.READONLY, true);
	                    setFieldFlag("status", MboConstants.READONLY, true);
	                    setFieldFlag("statusdate", MboConstants.READONLY, true);
	                } else {
	                    // Without a wonum, a true workorder flag still locks status and
	                    // statusdate.
	                    if (getBoolean("workorder")) {
	                        setFieldFlag("status", MboConstants.READONLY, true);
	                        setFieldFlag("statusdate", MboConstants.READONLY, true);
	                    }
	                }

	                // plustcomp and description exclude each other: once one is filled the other
	                // locks, and plustcomp wins when both are set.
	                if (!isNull("plustcomp"))
	                    setFieldFlag("description", MboConstants.READONLY, true);
	                else if (!isNull("description"))
	                    setFieldFlag("plustcomp", MboConstants.READONLY, true);
	            }

	        } catch (RemoteException ignore) {
	            ignore.printStackTrace();
	        }
	    }
	 
	 /**
	  * Generates the key before copying values, and expects an owning log to copy logid and
	  * assetnum from; the workorder flag starts false.
	  */
	 public void add() throws MXException, RemoteException {
	        super.add();
	        generateAutoKey();
	        MboRemote parent = this.getOwner();
	        setValue("logid", parent.getString("logid"), 3L);
	        setValue("workorder", false, 3L);
	        setValue("assetnum", parent.getString("assetnum"), 3L);
	    }



	    /**
	     * Works only on rows pending insert: fills logprobid when it is null and editable and
	     * otherwise leaves it; on any other row it throws CantGenAutoKey with the object name as
	     * parameter.
	     */
	    public void generateAutoKey() throws RemoteException, MXException {
	        if (toBeAdded()) {
	            MboValue mbv = getMboValue("logprobid");
	            if (mbv.isNull() && !mbv.isReadOnly()) {
	                mbv.autoKey();
	            }
	        } else {
	            Object parms[] = new Object[1];
	            parms[0] = getName();
	            throw new MXAccessException("access", "CantGenAutoKey", parms);
	        }
	    }



	    /**
	     * For new rows, re-copies the owner's keys when an owner exists, then sets defaults before
	     * the base save, so they are written in the same save.
	     */
	    public void save() throws MXException, RemoteException {
	        if (this.toBeAdded()) {
	            MboRemote aParentMbo = this.getOwner();
	            if (aParentMbo != null) {
	                // take logid and assetnum from the owning log
	                setValue("logid", aParentMbo.getString("logid"), 3L);
	                setValue("assetnum", aParentMbo.getString("assetnum"), 3L);
	            }
	         // Status and statusdate should have default value if workorder doesnt exist
	            if (getMboValue("wonum").isNull()) {
	                // A missing statusdate defaults to the server's current date and then locks.
	                if (getMboValue("statusdate").isNull()) {
	                    setValue("statusdate", MXServer.getMXServer().getDate(), 3L);
	                     setFieldFlag("statusdate", MboConstants.READONLY, true); // status date should be readonly for logprob
	                }
	                // The default status is the external value that WOSTATUS maps for WAPPR for
	                // this row.
	                if ((this.getMboValue("status").isNull())) {
	        // If logprob does not have workorder status should default to waiting approval
	                    setValue("status", getTranslator().toExternalDefaultValue("WOSTATUS", "WAPPR", this), 3L);
	                }
	            }
	        }
	        super.save();
	    }
		/**
		 * Fails with statusDateAndStatus when exactly one of status and statusdate is set and the
		 * workorder flag is false; for example status set with statusdate null fails, while both
		 * null passes.
		 */
		public void appValidate() throws MXException, RemoteException {
			super.appValidate();
			if ((isNull("status") && !isNull("statusdate"))|| (!isNull("status") && isNull("statusdate")))
	        {
	        	if(getBoolean("workorder") == false)
	        		throw new MXApplicationException("plustlogs", "statusDateAndStatus");
	        }	
		}
		/**
		 * Takes only logid and assetnum, matched case-insensitively; every other key is ignored.
		 */
		public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
		{
			if (keyName.equalsIgnoreCase("logid")||keyName.equalsIgnoreCase("assetnum")) 
		    {
		        setValue(keyName, keyValue, 11L);
		    }
		}
}
