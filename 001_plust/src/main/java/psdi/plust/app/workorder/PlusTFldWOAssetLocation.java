/*
 * Domain for location on a PlusTWOAsset record. Lookups list LOCATIONS rows of the record's insert
 * site, and setting a location clears assetnum and makes it read-only.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldWOAssetLocation extends MAXTableDomain {

   public PlusTFldWOAssetLocation(MboValue mbv) {
     super(mbv);
     
     String attName = getMboValue().getAttributeName();
     setRelationship("LOCATIONS", "location = :" + attName);
   }

   public MboSetRemote getList() throws MXException, RemoteException {
     String whereClause = " siteid = :1";
     SqlFormat sqf = new SqlFormat(whereClause);
     // The list is limited to the site that getInsertSite reports for the record.
     String siteId = getMboValue().getMbo().getInsertSite();
     sqf.setObject(1, "SITE", "SITEID", siteId);
     whereClause = sqf.format();

     return getMboSet(whereClause);
   }

   public void action() throws MXException, RemoteException {
      Mbo woAsset = getMboValue().getMbo();
      MboValue assetnum = getMboValue("assetnum");
      boolean isNotNull = !woAsset.isNull("location");
      
      if (isNotNull) {
          // Location and asset exclude each other. Setting a location nulls assetnum, and clearing
          // the location makes assetnum editable again without restoring its old value.
          assetnum.setValueNull(3L);
      }
      
      assetnum.setReadOnly(isNotNull);
   }
}
