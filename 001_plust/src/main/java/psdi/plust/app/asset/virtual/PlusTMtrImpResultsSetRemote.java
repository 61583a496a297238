/*
 * Remote interface for the meter import results set; it declares no methods of its own.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public abstract interface PlusTMtrImpResultsSetRemote
        extends NonPersistentMboSetRemote {
}
