/*
 * Row type of the depreciation preview. generateDepreciationSchedule in PlusTDepPreviewSet writes
 * one period's values into each row.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTDepPreview extends NonPersistentMbo implements PlusTDepPreviewRemote
{
    public PlusTDepPreview(MboSet ms)
            throws MXException, RemoteException
        {
            super(ms);
        }
}
