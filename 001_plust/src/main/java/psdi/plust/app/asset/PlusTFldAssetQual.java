package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.plust.app.qual.PlusTFldCommonQualification;
import psdi.util.MXException;

/**
 * Asset qualification field, using PlusTFldCommonQualification
 * with the PLUSTASSETQUAL relationship
 */
public class PlusTFldAssetQual extends PlusTFldCommonQualification {

    /**
     * All behavior lives in PlusTFldCommonQualification. Only the relationship name is chosen
     * here.
     */
    public PlusTFldAssetQual(MboValue mbv) throws RemoteException, MXException {
       super(mbv, "PLUSTASSETQUAL");
    }
}
