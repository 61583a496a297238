package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.FldWarrantyViewContractType;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Custom field object for the EAMPLUST.CONTRACTTYPE attribute
 */

public class PlusTFldWarrantyViewContractType extends FldWarrantyViewContractType {
        public PlusTFldWarrantyViewContractType(MboValue mbv) {
                super(mbv);
        }

        /**
         * The list is overridden so that it returns a result set which is filtered to
         * contain contract types which are of domain CONTRACTTYPE and maxvalue in
         * (WARRANTY,SERVICE,ASSETWARRANTY,ITEMWARRANTY). The maxvalue filter leaves out
         * the contract types whose internal value is not one of these types.
         */
        public MboSetRemote getList() throws MXException, RemoteException {
                MboSetRemote msr = super.getList();
                // The where clause is applied to the set the parent built; the reset that follows
                // requeries it, otherwise the rows already fetched under the parent's criteria
                // would be returned.
                msr.setRelationship(
                                "domainid='CONTRACTTYPE' and maxvalue  in ('WARRANTY','SERVICE','ASSETWARRANTY','ITEMWARRANTY')");
                msr.reset();
                return msr;
        }

}
