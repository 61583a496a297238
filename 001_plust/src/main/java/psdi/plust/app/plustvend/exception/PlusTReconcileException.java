/*
 * Application exception that a reconcile validator throws when a vendor record fails its check;
 * each constructor passes group, key, parameters and cause straight to MXApplicationException.
 */
package psdi.plust.app.plustvend.exception;

import psdi.util.MXApplicationException;

public class PlusTReconcileException extends MXApplicationException {

    public PlusTReconcileException(String eg, String ek) {
        super(eg, ek);
    }

    /**
     * params fill the placeholders of the message stored under group eg and key ek.
     */
    public PlusTReconcileException(String eg, String ek, Object params[])
    {
        super(eg, ek, params);
    }

    public PlusTReconcileException(String eg, String ek, Throwable e)
    {
        super(eg, ek, e);
    }

    public PlusTReconcileException(String eg, String ek, Object params[],
            Throwable e)
    {
        super(eg, ek, params, e);
    }
}
