/*
 * Work type field validated against WORKTYPE rows that match its own value. The lookup lists only
 * the work types of the record's organization.
 */
package psdi.plust.app.contract.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMaxVarInputWorkType extends MAXTableDomain
{
    public PlusTFldMaxVarInputWorkType(final MboValue mbv)
        throws MXException
    {
        super(mbv);

        final String thisAttr = getMboValue().getAttributeName();

        // The bind uses the attribute the field is attached to; for an attribute X the clause
        // becomes "worktype = :X".
        setRelationship("WORKTYPE", "worktype = :" + thisAttr);
        setListCriteria("orgid = :orgid");

        setErrorMessage("workorder", "NotValidWorkType");

        setLookupKeyMapInOrder(
            new String[] { thisAttr }, new String[] { "worktype" });
    }
}
