/*
 * Component code field that checks codes against PLUSTCOMP rows whose status is an external form
 * of ACTIVE in PLUSTCOMPSTATUS. When the code changes, the matching component's description is
 * copied into the description attribute and locked. When the code is empty or unmatched,
 * description is cleared and unlocked instead.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldComponentCode extends MAXTableDomain
{
	public PlusTFldComponentCode(MboValue mboValue) throws MXException
    {
        super(mboValue);
        String attribute = getMboValue().getAttributeName();
        // toExternalList turns the internal ACTIVE value into the list of its external synonyms,
        // so any of them matches.
        String listCriteria = "status in ("+getTranslator().toExternalList("PLUSTCOMPSTATUS","ACTIVE")+")"; 

        // The same status filter is used in both the relationship and the list criteria, so a
        // typed code must be active, not just present; for an attribute named COMP the clause
        // reads "component = :COMP and status in (...)".
        setRelationship("plustcomp", (new StringBuilder()).append("component = :").append(attribute).append(" and ").append(listCriteria).toString());
        setListCriteria(listCriteria);
        // Picking a row from the lookup copies PLUSTCOMP.component into this attribute.
        setLookupKeyMapInOrder(new String[] {
            attribute
        }, new String[] {
        		"component"
        });
    }

	@Override
    public void action()
        throws MXException, RemoteException
    {
        MboValue mboValue = getMboValue();
        Mbo mbo = mboValue.getMbo();
        // This set always comes back empty because of the "1=2" clause; the non-null branch asks
        // for the same "$plustcomp" name again with the real clause.
        MboSetRemote componentSet = mbo.getMboSet("$plustcomp", "plustcomp", "1=2");
        if(mboValue.isNull())
        {
            // Description is unlocked before it is nulled, so it can be typed in when there is no
            // code.
            mbo.setFieldFlag("description", MboConstants.READONLY, false);
            mbo.setValueNull("description", 3L);
        } else
        {
            SqlFormat sqlFormat = new SqlFormat(mbo, "component = :1");
            sqlFormat.setObject(1, "PLUSTCOMP", "COMPONENT", mboValue.getString());
            componentSet = mbo.getMboSet("$plustcomp", "plustcomp", sqlFormat.format());
            // setWhere plus reset re-runs the query with this clause, even if the named set was
            // already fetched with another one.
            componentSet.setWhere(sqlFormat.format());
            componentSet.reset();
            if(componentSet.isEmpty())
            {
                mbo.setFieldFlag("description", MboConstants.READONLY, false);
                mbo.setValueNull("description", 3L);
            } else
            {
                // Only the first row is used; if several rows share the component, the description
                // comes from whichever one is first.
                MboRemote componentMbo = componentSet.getMbo(0);
                mbo.setValue("description", componentMbo.getString("DESCRIPTION"), 3L);
                mbo.setFieldFlag("description", MboConstants.READONLY, true);
            }
        }
    }
}
