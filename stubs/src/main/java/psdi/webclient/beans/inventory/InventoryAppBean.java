/* Stand-in for the host's psdi.webclient.beans.inventory.InventoryAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.inventory;

import psdi.webclient.system.beans.AppBean;

/** The app bean of inventory. */
public class InventoryAppBean extends AppBean
{
}
