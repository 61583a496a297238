/*
 * Validates and looks up the invoice line's plustcontractnum against warranty contracts. The
 * constructor binds the field to WARRANTYVIEW by contract number and organization, and maps a
 * lookup selection from contractnum back to plustcontractnum. getList rebuilds the list criteria
 * on each call so that only contracts covering the asset on the line's invoice cost are offered.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.common.PlusTFldWarrantyForRepair;
import psdi.util.MXException;

public class PlusTFldInvoiceLineContractnum extends PlusTFldWarrantyForRepair {

    public PlusTFldInvoiceLineContractnum(MboValue mbv) {
        super(mbv);
        setRelationship("WARRANTYVIEW", "contractnum = :plustcontractnum and orgid = :orgid");
        setLookupKeyMapInOrder(new String[] {"plustcontractnum"}, new String[] {"contractnum"});
    }
   
    
    public MboSetRemote getList() throws MXException, RemoteException {

        Mbo cMbo = getMboValue().getMbo();
        // Keeps contracts that have a warranty entry for the asset with this site and number and
        // are authorized for this site, and whose status and type are synonyms of APPR and
        // ASSETWARRANTY.
        SqlFormat sql = new SqlFormat(cMbo, "contractnum in (select contractnum from warrantyasset where warrantyasset.assetid = (select assetid from asset where asset.siteid = :siteid and asset.assetnum = :1)) "
                        +"and contractnum in (select contractnum from contractauth where contractauth.authsiteid = :siteid) "
                        +"and status in (select value from synonymdomain where domainid = 'CONTRACTSTATUS' and maxvalue = 'APPR') "
                        +"and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue = 'ASSETWARRANTY')");
        // Binds :1 as an ASSET.ASSETNUM value read through the invoicecost relationship, so the
        // list follows the current asset.
        sql.setObject(1, "ASSET", "ASSETNUM", cMbo.getString("invoicecost.assetnum"));
        setListCriteria(sql.format());

        // The criteria must be set before the parent builds the list, or the filter would not
        // apply.
        return super.getList();
    }
}
