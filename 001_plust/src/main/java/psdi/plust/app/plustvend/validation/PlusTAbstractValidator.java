/*
 * Base for the single checks that a reconcile runs. validate calls the subclass's getValidation
 * and turns a false result into a PlusTReconcileException carrying group plustvend, failureCode
 * and params, so callers see only true or an exception.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.Translate;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.plust.app.plustvend.exception.PlusTReconcileException;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public abstract class PlusTAbstractValidator
{
	protected String failureGroup;
	protected String failureCode;
	/**
	 * Subclasses may set failureCode and params inside getValidation before returning false; those
	 * values stay on the instance for later calls.
	 */
	protected Object[] params;
	
	public PlusTAbstractValidator(String failureCode) throws MXApplicationException
	{
		this.failureCode = failureCode;
		this.failureGroup = "plustvend";
	}
	
	public boolean validate(PlusTVendorRemote vendorMbo) throws MXException, RemoteException
	{
		boolean ret = getValidation(vendorMbo);
		if(!ret)
			throw new PlusTReconcileException(failureGroup,failureCode,params);
		else
			return ret;
	}
	
	protected abstract boolean getValidation(PlusTVendorRemote vendorMbo) throws MXException, RemoteException; 
	
	protected Translate getTranslator() throws MXException, RemoteException
    {
	return MXServer.getMXServer().getMaximoDD().getTranslator();
    }
}
