/*
 * Remote interface for meter import result rows; it declares no methods of its own.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.NonPersistentMboRemote;

public abstract interface PlusTMtrImpResultsRemote
        extends NonPersistentMboRemote {
}
