/*
 * Runs a list of validators against one vendor import record and records the result on it.
 * Subclasses add validators in their constructors, and execute walks them in insertion order. The
 * first PlusTReconcileException marks the record FAILED, with the error key and message cut to
 * their field lengths. Otherwise the record is marked RECONCILED, its failure fields are cleared
 * and type is set to the constructor's operation type.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValueData;
import psdi.mbo.Translate;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.plust.app.plustvend.exception.PlusTReconcileException;
import psdi.server.MXServer;
import psdi.util.MXException;

public abstract class PlusTAbstractReconcile extends ArrayList
{	
	private PlusTVendorRemote vendorMbo;
	private String operationType;
	
	public PlusTAbstractReconcile(PlusTVendorRemote vendorMbo, String operationType) throws MXException, RemoteException
	{
		this.vendorMbo = vendorMbo;
		// Stored as the internal value of the PLUSTIMPTYPE domain, then written to the type field
		// only on success.
		this.operationType = getTranslator().toInternalString("PLUSTIMPTYPE", operationType);
	}
	
	// Runs all the validators in the ArrayList, stopping at the first failure.
	//
	public boolean execute() throws RemoteException, MXException
	{		
		boolean ret = true;
		
		if (!this.isEmpty())
		{
			Iterator itValidators = this.iterator();
			if(itValidators != null)
				while(itValidators.hasNext())
				{
					PlusTAbstractValidator validator = (PlusTAbstractValidator) itValidators.next();
				
					try
					{ 
						// validate either returns true or throws, so ret only becomes false
						// through the catch below.
						ret = validator.validate(vendorMbo);
					} catch(PlusTReconcileException e)
					{
						vendorMbo.setValue("status", 
								getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "FAILED", vendorMbo),
								3L);			
						vendorMbo.setValue("transfailtype", fitMessage("transfailtype", e.getErrorKey()));
						vendorMbo.setValue("transfaildesc", fitMessage("transfaildesc", e.getLocalizedMessage()));
						ret = false;
						// Stopping here keeps the first failure's type and description; later
						// validators never run.
						break;
					}
				}
		}
		
		// An empty list also reaches here with ret true, so such a record is reconciled without
		// any check.
		if(ret)
		{
			vendorMbo.setValue("status", 
					getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "RECONCILED", vendorMbo),
					3L);
			vendorMbo.setValue("reconciled", true);
			vendorMbo.setValueNull("transfailtype");
			vendorMbo.setValueNull("transfaildesc");
			vendorMbo.setValue("type", operationType, MboConstants.NOACCESSCHECK);
		}
		
		return ret;
	}	
	
	private String fitMessage(String fieldName, String fieldValue) throws RemoteException, MXException
	{
		MboValueData value;
		
		value = vendorMbo.getMboValueData(fieldName);
		
		// Example: a 15-character message for a field of length 10 keeps its first 10 characters.
		if(value.getLength() < fieldValue.length())
			return fieldValue.substring(0,value.getLength());
		else
			return fieldValue;		
		    	
	}	
	
	protected Translate getTranslator() throws MXException, RemoteException
    {
	return MXServer.getMXServer().getMaximoDD().getTranslator();
    }
}
