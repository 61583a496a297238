/*
 * Lookup domain for a location field that limits choices to storerooms in operating status within
 * the record's organisation.
 */
package psdi.plust.app.plustvend.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldLocation extends MAXTableDomain {
    public PlusTFldLocation(MboValue mbv) {
        super(mbv);
        // The :orgid bind is filled from the record that holds this field.
        setRelationship("LOCATIONS", "type = 'STOREROOM' and orgid = :orgid and status = 'OPERATING'");
        String[] source = {
            "location"
        };
        String[] target = {
            "location"
        };
        // Maps the LOCATIONS location column (source) to this record's location attribute (target)
        // when a value is picked.
        setLookupKeyMapInOrder(target, source);
    }
}
