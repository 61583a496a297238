/*
 * Remote view of the spec set, exposing the CLASSSPEC name constant.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MboSetRemote;

/**
 *  plusttmplt class spec
 */
public interface PlusTATSpecSetRemote extends MboSetRemote
{
    public static final String CLASSSPEC="CLASSSPEC";
    
}
