/*
 * Item number field for warranty transaction lines. Its lookup returns only itemnum to the row,
 * and an INVENTORY source is mapped by itemnum as well.
 */
package psdi.plust.app.contract.warranty;

import psdi.app.item.FldItemnum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWarrTransItemnum extends FldItemnum
{
    public PlusTFldWarrTransItemnum(MboValue mbv)
        throws MXException
    {
        super(mbv);
        setLookupKeyMapInOrder(new String[] {
            "itemnum"
        }, new String[] {
            "itemnum"
        });
        setKeyMap("INVENTORY", new String[] {
            "itemnum"
        }, new String[] {
            "itemnum"
        });
    }
}
