/*
 * Builds physical count book lines for one storeroom by choosing items, reading each item's
 * inventory balance rows, and adding lines to the count book lines set that the caller passes in.
 * The item choice varies by entry point: all stocked items, rotating items, tools, one inventory
 * group, one item number, or balances whose count is due by a given date. Every balance row first
 * passes isCountValid, which applies a count condition set per organization and read through the
 * owner of the lines set. Rotating items then become one line per asset held in the storeroom, and
 * other items become one line per balance row. Site and organization come from the profile's
 * default site and default organization.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.Asset;
import psdi.app.asset.AssetServiceRemote;
import psdi.app.asset.AssetSet;
import psdi.app.inventory.InvBalancesSetRemote;
import psdi.app.inventory.Inventory;
import psdi.app.inventory.InventoryServiceRemote;
import psdi.app.item.Item;
import psdi.app.item.ItemRemote;
import psdi.app.item.ItemServiceRemote;
import psdi.app.item.ItemSetRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.Translate;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * Each populate method adds rows to the lines set it receives and returns that same set. No method
 * here saves the set, so committing the new lines is left to the caller.
 */
public class PlusTCountBookService extends AppService implements PlusTCountBookServiceRemote {
	private static final String ALLITEMS = "ALLITEMS";
	/**
	 * NOBALANCE and NOISSUES are the internal count-condition values that isCountValid tests for.
	 * Any other internal value lets every balance row through.
	 */
	private static final String NOBALANCE = "NOBALANCE";
	private static final String NOISSUES = "NOISSUE";
	/**
	 * These are the criterion strings for getItemsInStore. A value matching neither
	 * ROTATING_ITEMS_CRIT nor TOOLS_CRIT falls to the branch that selects every item stocked in
	 * the storeroom.
	 */
	private static final String ALL_ITEMS_CRIT = "ALL";
	private static final String ROTATING_ITEMS_CRIT = "ROTATING";
	private static final String TOOLS_CRIT = "TOOLS";
	
	public PlusTCountBookService() throws RemoteException {
	}
	
	public PlusTCountBookService(MXServer mxServer) throws RemoteException {
		super(mxServer);
	}

	public MboSet clearSet(MboSet set) throws MXException, RemoteException {
		// With NOACCESSCHECK, rows are marked for deletion without checking access. The
		// same set is returned to the caller.
		set.deleteAll(MboConstants.NOACCESSCHECK);
		return set;
	}
	
	/**
	 * Behaves the same as the MboSet overload above, but for a set held through its remote
	 * interface.
	 */
	public MboSetRemote clearSet(MboSetRemote setRemote) throws MXException, RemoteException {
		setRemote.deleteAll(MboConstants.NOACCESSCHECK);
		return setRemote;
	}
	
	/**
	 * Returns true when at least one INVENTORY row has this item number at this location. The
	 * query does not filter by site, so a matching row at any site counts.
	 */
	public boolean validateInventory(UserInfo userInfo, String item, String location) throws MXException, RemoteException
    {
    	MboSetRemote invtySet = getMboSet("INVENTORY", userInfo);
    	SqlFormat sqf = new SqlFormat(userInfo, "location = :1 and itemnum = :2");
	    sqf.setObject(1, "INVENTORY", "location", location);
	     sqf.setObject(2, "INVENTORY", "itemnum", item);
	     invtySet.setWhere(sqf.format());
	     // The set is reset so the new where clause is applied before isEmpty reads it.
	     invtySet.reset();
	     if(invtySet.isEmpty())
	    	 return false;
	    else
	    	 return true;
    }

	/**
	 * Returns the first INVENTORY row for the item and location. It throws the
	 * inventory/invbalNotInInventory application error when no row matches.
	 */
	public Inventory getInventory(UserInfo userInfo, String itemnum, String location) throws MXException, RemoteException
	{
		// see if this item+location exists in inventory table
		SqlFormat sqf = new SqlFormat(userInfo, "itemnum = :1 and location = :2");
	    sqf.setObject(1, "Inventory", "itemnum", itemnum);
	    sqf.setObject(2, "Inventory", "location", location);
	
		MboSetRemote invSet = getMboSet("Inventory", userInfo);
		invSet.setWhere(sqf.format());
		if (invSet == null || invSet.isEmpty())
		{
			// invbalance does not exist in Inventory
			throw new MXApplicationException("inventory", "invbalNotInInventory");
		}
		invSet.reset();
		// Only row 0 is returned, so if several sites stock the same item and location, one of
		// them is picked without choosing by site.
		return (Inventory)invSet.getMbo(0);
	}
	
	/**
	 * populateRotableCBLines, populateToolsCBLines and populateCBLine differ only in the criterion
	 * they pass to getItemsInStore. All three hand the chosen items to populateCBLineForItems.
	 */
	public PlusTCountBookLinesSetRemote populateRotableCBLines (String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote, String countBookNum) throws MXException, RemoteException
	{
		ItemSetRemote itemSet = (ItemSetRemote)getItemsInStore(userInfo, profileRemote,storeRoom, ROTATING_ITEMS_CRIT);
		cbLineSetRemote = populateCBLineForItems(storeRoom, userInfo, profileRemote, cbLineSetRemote, itemSet, countBookNum);
		return cbLineSetRemote;
	}

	public PlusTCountBookLinesSetRemote populateToolsCBLines (String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote, String countBookNum) throws MXException, RemoteException
	{
		ItemSetRemote itemSet = (ItemSetRemote)getItemsInStore(userInfo, profileRemote,storeRoom, TOOLS_CRIT);
		cbLineSetRemote = populateCBLineForItems(storeRoom, userInfo, profileRemote, cbLineSetRemote, itemSet, countBookNum);
		return cbLineSetRemote;
	}
	
	
	public PlusTCountBookLinesSetRemote populateCBLine (String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote, String countBookNum) throws MXException, RemoteException
	{
		ItemSetRemote itemSet = (ItemSetRemote)getItemsInStore(userInfo, profileRemote,storeRoom, ALL_ITEMS_CRIT);
		cbLineSetRemote = populateCBLineForItems(storeRoom, userInfo, profileRemote, cbLineSetRemote, itemSet, countBookNum);
		return cbLineSetRemote;
	}
	
		
	/**
	 * Returns the ITEM set for items that have an inventory row at the storeroom in the profile's
	 * default site and organization, narrowed by the criterion. The set is reset before return, so
	 * the caller can read it straight away.
	 */
	public MboSetRemote getItemsInStore(UserInfo userInfo, ProfileRemote profileRemote, String storeroom, String criteria) throws MXException, RemoteException
	{
		MboSetRemote rtn = getMboSet("ITEM", userInfo);

		String siteId = profileRemote.getDefaultSite();
		String orgId = profileRemote.getDefaultOrg();
		SqlFormat sqf = null;
		
		// The criterion is compared with criteria.equals, so it must not be null or a
		// NullPointerException follows.
		if(criteria.equals(ROTATING_ITEMS_CRIT))
		{
			// SqlFormat fills the :yes token with the database's true value, so only items flagged
			// as rotating are kept.
			sqf = new SqlFormat(userInfo, "rotating = :yes and itemnum in (select itemnum from inventory where location = :1 and siteid = '"+ siteId+"' and orgid = '" +orgId+"')");
			sqf.setObject(1, "INVENTORY", "Location", storeroom);
		}
		else if(criteria.equals(TOOLS_CRIT))
		{
			// Only items whose itemtype is exactly TOOL are kept.
			sqf = new SqlFormat(userInfo, "itemtype = 'TOOL' and itemnum in (select itemnum from inventory where location = :1 and siteid = '"+ siteId+"' and orgid = '" +orgId+"')");
			sqf.setObject(1, "INVENTORY", "Location", storeroom);
		}
		else
		{
			sqf = new SqlFormat(userInfo, "itemnum in (select itemnum from inventory where location = :1 and siteid = '"+ siteId+"' and orgid = '" +orgId+"')");
			sqf.setObject(1, "INVENTORY", "Location", storeroom);	
		}
		
		rtn.setWhere(sqf.format());
		rtn.reset();
		return rtn;
	}
	/**
	 * Walks every row of the item set, and for each item walks the balance rows returned by the
	 * inventory service for that storeroom and the default site. Rows that pass isCountValid
	 * become count lines.
	 */
	private PlusTCountBookLinesSetRemote populateCBLineForItems(String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote,ItemSetRemote itemSetRemote, String countBookNum) throws MXException, RemoteException
	{
		InventoryServiceRemote inventoryServiceRemote = (InventoryServiceRemote)MXServer.getMXServer().lookup("INVENTORY");
		int counter = 0;
		MboRemote mboRemote = null;
		MboRemote invBalances=null;
		InvBalancesSetRemote invBalSet = null;
		int counter1 = 0;
		Asset assetMbo = null;
		String itemNum = "";
		String itemType = "";
		String itemSetId = "";
		PlusTCountBookLinesRemote cbLine = null;
		boolean isRotating = false;
		double currBalance=0;
		// getMbo returns null past the last row, which ends the loop. The counter is increased
		// before the body so it always moves on.
		while((mboRemote = itemSetRemote.getMbo(counter)) != null)
		{
			counter++;
			itemNum = mboRemote.getString("itemnum");
			itemType = mboRemote.getString("itemtype");
			itemSetId = mboRemote.getString("itemsetid");
			isRotating = ((Item)mboRemote).isRotating();
			// A null balance set skips the item without adding any lines.
			invBalSet = (InvBalancesSetRemote)inventoryServiceRemote.getBalances(userInfo,itemNum,itemSetId,storeRoom,profileRemote.getDefaultSite());
			if (invBalSet!=null){
				counter1 = 0;
				while((invBalances=invBalSet.getMbo(counter1)) != null){
					counter1++;
					// The count condition is read for the ORGID of the lines set's owner, so
					// cbLineSetRemote must have a count book as owner.
					if(isCountValid(invBalances,userInfo, cbLineSetRemote.getOwner()))
					{
						// A rotating item gets one line per asset held in the storeroom, with bin
						// and serial taken from the asset. The assets are added once, for the first
						// qualifying balance row of the item.
						if (isRotating){
							// The balance of the qualifying row decides what every asset line for
							// the item shows. For example, a balance of 4 gives each asset line
							// curbal "1", and a balance of 0 gives each one "0".
							currBalance =invBalances.getDouble("curbal");
							AssetSet assetSet = (AssetSet)getRotatingAssetForItem(userInfo, itemNum, storeRoom, invBalances.getString("siteid"));
							int assetCounter =0;
							while((assetMbo =  (Asset)assetSet.getMbo(assetCounter)) != null)
							{
								assetCounter++;
								cbLine = (PlusTCountBookLinesRemote)cbLineSetRemote.add();
								cbLine.setValue("countbooknum", countBookNum, 3L);
								cbLine.setValue("itemnum", itemNum, 3L);
								cbLine.setValue("tool", itemType.equals("TOOL"), 3L);
								cbLine.setValue("rotating", true, 3L);
								cbLine.setValue("binnum", assetMbo.getString("binnum"), 3L);
								cbLine.setValue("assetnum", assetMbo.getString("assetnum"), 3L);
								cbLine.setValue("serialnum", assetMbo.getString("serialnum"), 3L);
								if (currBalance > 0)
									cbLine.setValue("curbal", "1", 3L);
								else
									cbLine.setValue("curbal", "0", 3L);
							}
							// Without this break, an item with three qualifying balance rows would
							// list each of its assets three times.
							break;
						}
						else
						{
							// A non-rotating item gets one line per qualifying balance row. Bin,
							// lot, current balance and condition code are copied from that row.
							cbLine = (PlusTCountBookLinesRemote)cbLineSetRemote.add();
							cbLine.setValue("countbooknum", countBookNum, 3L);
							cbLine.setValue("itemnum", itemNum, 3L);
							cbLine.setValue("tool", itemType.equals("TOOL"), 3L);
							cbLine.setValue("rotating", mboRemote.getBoolean("rotating"), 3L);
							cbLine.setValue("binnum", invBalances.getString("binnum"), 3L);
							cbLine.setValue("lotnum", invBalances.getString("lotnum"), 3L);
							cbLine.setValue("curbal", invBalances.getString("curbal"), 3L);
							cbLine.setValue("conditioncode", invBalances.getString("conditioncode"), 3L);
						}
						
					}
				}
			}
		}
		return cbLineSetRemote;

	}
	
	/**
	 * Decides whether a balance row belongs in the count. The organization's PLUSTINVCOUNT setting
	 * is translated to an internal value. With NOBALANCE, rows whose curbal is 0 or less are
	 * dropped. With NOISSUE, such a row is dropped unless isItemIssuedOrReceived returns true.
	 * With any other value, the row is always kept.
	 */
	private boolean isCountValid(MboRemote invBal, UserInfo userInfo, MboRemote countBook) throws MXException, RemoteException
	{
		Translate translate = MXServer.getMXServer().getMaximoDD().getTranslator();
		// The setting is fetched per call with the count book's ORGID and passed through the
		// PLUST_INVCOUNT value list, so it is compared against internal values, not display
		// values.
		String countCondtition = translate.toInternalString("PLUST_INVCOUNT", getMaxVar().getString("PLUSTINVCOUNT",countBook.getString("ORGID")));
		if(NOBALANCE.equals(countCondtition))
	    {
	    	if(invBal.getDouble("curbal") <= 0)
	    	return false;
	    }
		else if(NOISSUES.equals(countCondtition))
		{
	    	// Under NOISSUE, curbal -2 with a recent receipt and issue is kept, curbal -2 with
	    	// only a receipt is dropped, and curbal 3 is kept without querying any transactions.
	    	if(invBal.getDouble("curbal") <= 0 && !isItemIssuedOrReceived(invBal,userInfo))
	    	return false;
	    }
	    return true;
	}	
	
	/**
	 * Returns the reset ASSET set whose rows match the item, the storeroom location and the site.
	 */
	private  MboSetRemote getRotatingAssetForItem(UserInfo userInfo, String itemnum, String storeRoom, String siteId) throws MXException, RemoteException
	{
		AssetServiceRemote assetServiceRemote = (AssetServiceRemote)MXServer.getMXServer().lookup("ASSET");
		MboSetRemote mboSetRemote = getMboSet("ASSET", userInfo);
		// Assets of the item currently located in the storeroom of the given site, one count line each.
		SqlFormat sqf = new SqlFormat(userInfo, "itemnum = :1 AND location = :2 AND siteid = :3");
		sqf.setObject(1, "ASSET", "ITEMNUM", itemnum);
		sqf.setObject(2, "ASSET", "LOCATION", storeRoom);
		sqf.setObject(3, "ASSET", "SITEID", siteId);
		mboSetRemote.setWhere(sqf.format());
		mboSetRemote.reset();
		return mboSetRemote;
	}
	

	/**
	 * Looks up the item row by number only and then builds its lines through
	 * populateCBLineForItem.
	 */
	public PlusTCountBookLinesSetRemote populateCBLineForAItem(String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote, String countBookNum,String itemNum) throws MXException, RemoteException
	{
		//Based on the item no, we need to get the item mboremote
		MboSetRemote rtn = getMboSet("ITEM", userInfo);
		SqlFormat sqf = new SqlFormat(userInfo, "itemnum = :1");
		sqf.setObject(1, "ITEM", "ITEMNUM", itemNum);
		rtn.setWhere(sqf.format());
		rtn.reset();
		// The first ITEM row matching the number is used, whatever its item set.
		ItemRemote item = (ItemRemote)rtn.getMbo(0);
		cbLineSetRemote = populateCBLineForItem(storeRoom, userInfo, profileRemote, cbLineSetRemote,item,countBookNum);
		return cbLineSetRemote;
	}	
	/**
	 * Follows the same line-building rules as populateCBLineForItems for a single item. It adds
	 * nothing unless validateInventory finds the item stocked at the storeroom.
	 */
	private PlusTCountBookLinesSetRemote populateCBLineForItem(String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote,ItemRemote itemRemote, String countBookNum) throws MXException, RemoteException
	{
		InventoryServiceRemote inventoryServiceRemote = (InventoryServiceRemote)MXServer.getMXServer().lookup("INVENTORY");
		int counter = 0;
		MboRemote invBalances=null;
		InvBalancesSetRemote invBalSet = null;
		int counter1 = 0;
		Asset assetMbo = null;
		String itemNum = "";
		String itemType = "";
		String itemSetId = "";
		double currBalance=0;
		PlusTCountBookLinesRemote cbLine = null;
		boolean isRotating = false;
		itemNum = itemRemote.getString("itemnum");
		itemType = itemRemote.getString("itemtype");
		itemSetId = itemRemote.getString("itemsetid");
		isRotating = itemRemote.isRotating();
		// When the item has no inventory row here, the set is returned with no lines added.
		if(validateInventory(userInfo,itemNum,storeRoom))
		{
			invBalSet = (InvBalancesSetRemote)inventoryServiceRemote.getBalances(userInfo,itemNum,itemSetId,storeRoom,profileRemote.getDefaultSite());
			if (invBalSet!=null)
			{
				counter1 = 0;
				while((invBalances=invBalSet.getMbo(counter1)) != null){
					counter1++;
					// The balance is read before the count test, so the value used for the asset
					// lines is that of the first row that passes the test.
					currBalance = invBalances.getDouble("curbal");
					if(isCountValid(invBalances,userInfo, cbLineSetRemote.getOwner()))
					{
						if (isRotating){
							AssetSet assetSet = (AssetSet)getRotatingAssetForItem(userInfo, itemNum, storeRoom, invBalances.getString("siteid"));
							int assetCounter =0;
							while((assetMbo =  (Asset)assetSet.getMbo(assetCounter)) != null)
							{
								assetCounter++;
								cbLine = (PlusTCountBookLinesRemote)cbLineSetRemote.add();
								cbLine.setValue("countbooknum", countBookNum, 3L);
								cbLine.setValue("itemnum", itemNum, 3L);
								cbLine.setValue("tool", itemType.equals("TOOL"), 3L);
								cbLine.setValue("rotating", true, 3L);
								cbLine.setValue("binnum", assetMbo.getString("binnum"), 3L);
								cbLine.setValue("assetnum", assetMbo.getString("assetnum"), 3L);
								cbLine.setValue("serialnum", assetMbo.getString("serialnum"), 3L);
								if (currBalance > 0)
									cbLine.setValue("curbal", "1", 3L);
								else
									cbLine.setValue("curbal", "0", 3L);
							}
							// The loop stops after the first qualifying row so each asset is
							// listed only once.
							break;
						}
						else
						{
							cbLine = (PlusTCountBookLinesRemote)cbLineSetRemote.add();
							cbLine.setValue("countbooknum", countBookNum, 3L);
							cbLine.setValue("itemnum", itemNum, 3L);
							cbLine.setValue("tool", itemType.equals("TOOL"), 3L);
							cbLine.setValue("rotating", itemRemote.getBoolean("rotating"), 3L);
							cbLine.setValue("binnum", invBalances.getString("binnum"), 3L);
							cbLine.setValue("lotnum", invBalances.getString("lotnum"), 3L);
							cbLine.setValue("curbal", invBalances.getString("curbal"), 3L);
							cbLine.setValue("conditioncode", invBalances.getString("conditioncode"), 3L);
						}
					}
				}
			}
		}
		return cbLineSetRemote;
	
	}
	
	/**
	 * Builds lines from the balance rows whose count is due by userDate. Each row's item type and
	 * rotating flag are looked up separately, and each row that passes isCountValid adds either
	 * one line per asset or one line for the balance row.
	 */
	public PlusTCountBookLinesSetRemote populateCBLineForCountFrequency(String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote, String countBookNum, String userDate) throws MXException, RemoteException
	{
		InvBalancesSetRemote invBalSet = (InvBalancesSetRemote)findItemsForPhysCount(userInfo, profileRemote, storeRoom, userDate);
		int counter = 0;
		MboRemote invBalances=null;
		PlusTCountBookLinesRemote cbLine = null;
		Asset assetMbo = null;
		String itemNum = "";
		String itemType = "";
		String itemSetId = "";
		boolean isRotating = false;
		if(invBalSet!=null)
		{
			ItemServiceRemote itemServiceRemote = (ItemServiceRemote)MXServer.getMXServer().lookup("ITEM");
			while((invBalances=invBalSet.getMbo(counter)) != null)
			{
				counter++;
				itemNum = invBalances.getString("ITEMNUM");
				itemSetId = invBalances.getString("ITEMSETID");
				// A new ITEM set is opened for each balance row and closed once its type has been
				// read. Only row 0's ITEMTYPE is used.
				MboSetRemote items = getMboSet("ITEM", userInfo);

				SqlFormat sqlFormat = new SqlFormat(userInfo, "itemnum = :1 and itemsetid = :2");
				sqlFormat.setObject(1, "INVBALANCES", "ITEMNUM", itemNum);
				sqlFormat.setObject(2, "INVBALANCES", "ITEMSETID", itemSetId);
				items.setWhere(sqlFormat.format());

				itemType = items.getMbo(0).getString("ITEMTYPE");
				items.close();
				// The rotating flag comes from the item service, keyed by item number and item
				// set.
				isRotating = itemServiceRemote.isItemRotating(userInfo,itemNum,itemSetId);
				if(isCountValid(invBalances,userInfo, cbLineSetRemote.getOwner()))
				{
					// On this path there is no break, so each qualifying balance row of a rotating
					// item adds a line for every asset.
					if (isRotating){
						AssetSet assetSet = (AssetSet)getRotatingAssetForItem(userInfo, itemNum, storeRoom, invBalances.getString("siteid"));
						int assetCounter=0;
						while((assetMbo =  (Asset)assetSet.getMbo(assetCounter)) != null)
						{
							assetCounter++;
							cbLine = (PlusTCountBookLinesRemote)cbLineSetRemote.add();
							cbLine.setValue("countbooknum", countBookNum, 3L);
							cbLine.setValue("itemnum", itemNum, 3L);
							cbLine.setValue("tool", itemType.equals("TOOL"), 3L);
							cbLine.setValue("rotating", true, 3L);
							cbLine.setValue("binnum", assetMbo.getString("binnum"), 3L);
							cbLine.setValue("assetnum", assetMbo.getString("assetnum"), 3L);
							cbLine.setValue("serialnum", assetMbo.getString("serialnum"), 3L);
							// Here every asset line gets curbal "1" whatever the balance, unlike
							// the other populate methods, which write "0" when the balance is 0 or
							// less.
							cbLine.setValue("curbal", "1", 3L);
						}
					}
					else
					{
					cbLine = (PlusTCountBookLinesRemote)cbLineSetRemote.add();
					cbLine.setValue("countbooknum", countBookNum, 3L);
					cbLine.setValue("itemnum", itemNum, 3L);
					cbLine.setValue("tool", itemType.equals("TOOL"), 3L);
					// The non-rotating branch sets rotating to false directly instead of copying
					// the item's flag.
					cbLine.setValue("rotating", false, 3L);
					cbLine.setValue("binnum", invBalances.getString("binnum"), 3L);
					cbLine.setValue("lotnum", invBalances.getString("lotnum"), 3L);
					cbLine.setValue("curbal", invBalances.getString("curbal"), 3L);
					cbLine.setValue("conditioncode", invBalances.getString("conditioncode"), 3L);
					}
				}
			}
		}
		return cbLineSetRemote;
	}

	// Non-rotating balances in the location whose physical count is due relative to the given date
	private MboSetRemote findItemsForPhysCount(UserInfo userInfo, ProfileRemote profileRemote, String location,String userDate) throws MXException, RemoteException {
		
		getMXServer().getDate();
		String siteId = profileRemote.getDefaultSite();
		profileRemote.getDefaultOrg();
		
		// userDate is parsed with the user's locale, so the string must follow that locale's
		// date-time format.
		Date userGivenDate = MXFormat.stringToDateTime(userDate,userInfo.getLocale());
		
		// A row is due when physcntdate - userDate <= -ccf, which is the same as physcntdate + ccf
		// <= userDate. Counting dates as day numbers, a last count on day 10 with ccf 30 is due
		// for a given date of day 45 (10 - 45 = -35 <= -30) and not yet due for day 35 (-25 >
		// -30). The subquery returns a frequency only for non-rotating items.
		SqlFormat sqf = new SqlFormat(userInfo,"location = :1 and siteid = :2 and physcntdate - :3 <= " +
				"(select (inventory.ccf) * -1 " +
				"from inventory, item " +
				"where inventory.itemnum=invbalances.itemnum and inventory.location=invbalances.location and " +
				"inventory.siteid=invbalances.siteid and inventory.itemsetid=invbalances.itemsetid " +
				"and inventory.itemnum=item.itemnum and inventory.itemsetid=item.itemsetid " +
				"and item.rotating != :yes)");
		sqf.setObject(1, "INVBALANCES", "location", location);
		sqf.setObject(2, "INVBALANCES", "siteid", siteId);

		// The date parameter is bound as a date for an Oracle database, ignoring case in the
		// vendor name, and as a timestamp for any other vendor.
		String dbVendor = MXServer.getMXServer().getDatabaseProductName();
		String oracleVendor = "oracle";
		if(dbVendor.equalsIgnoreCase(oracleVendor))
		sqf.setDate(3, userGivenDate);
		else
		sqf.setTimestamp(3, userGivenDate);       
		MboSetRemote invBalSet = getMboSet("INVBALANCES",userInfo);
		invBalSet.setWhere(sqf.format());
		invBalSet.reset();
		
		return invBalSet;
	}

	/**
	 * Same flow as populateCBLine, but limited to items whose inventory row at the storeroom is in
	 * the given inventory group.
	 */
	public PlusTCountBookLinesSetRemote populateCBLineForItemInGroup (String storeRoom, UserInfo userInfo, ProfileRemote profileRemote, PlusTCountBookLinesSetRemote cbLineSetRemote, String countBookNum, String invGroup) throws MXException, RemoteException
	{
		ItemSetRemote itemSet = (ItemSetRemote)getItemsInGroupForStore(userInfo, profileRemote,storeRoom, invGroup);
		cbLineSetRemote = populateCBLineForItems(storeRoom, userInfo, profileRemote, cbLineSetRemote, itemSet, countBookNum);
		return cbLineSetRemote;
	}
	
	private MboSetRemote getItemsInGroupForStore(UserInfo userInfo, ProfileRemote profileRemote, String storeroom, String invGroup) throws MXException, RemoteException 
	{
		MboSetRemote rtn = getMboSet("ITEM", userInfo);

		String siteId = profileRemote.getDefaultSite();
		String orgId = profileRemote.getDefaultOrg();
		SqlFormat sqf = null;
		
		// The group filter is on the plusticg column of INVENTORY. Location and group are bound
		// parameters, while site and organization are taken from the profile's defaults.
		sqf = new SqlFormat(userInfo, "itemnum in (select itemnum from inventory where location = :1 and  plusticg = :2 and siteid = '"+ siteId+"' and orgid = '" +orgId+"')");
		sqf.setObject(1, "INVENTORY", "Location", storeroom);	
		sqf.setObject(2, "INVENTORY", "plusticg", invGroup);
		
		rtn.setWhere(sqf.format());
		rtn.reset();
		return rtn;
	
	} 

	
	// Checks for receipts and issues of the item within the last 30 days
	private boolean isItemIssuedOrReceived(MboRemote mboRemote,UserInfo userInfo) throws MXException, RemoteException
	{
	
		// Built on the balance row, so SqlFormat fills :location and :siteid from that row's own
		// fields.
		String itemNum = mboRemote.getString("ITEMNUM");
		Date currentDate = getMXServer().getDate();

		// Matches the item's transactions in the balance's storeroom and site. Returns true only
		// when both a receipt and an issue exist; one kind alone gives false.
		SqlFormat sqf = new SqlFormat(mboRemote, "itemnum = :1 and tostoreloc = :location and siteid = :siteid and :2 - transdate <= 30 ");                                     
		sqf.setObject(1, "MATRECTRANS", "ITEMNUM", itemNum);
	    sqf.setDate(2, currentDate);
		MboSetRemote matRecTransSet = getMboSet("MATRECTRANS", userInfo);
		matRecTransSet.setWhere(sqf.format());
		matRecTransSet.reset();
		
		boolean received = !matRecTransSet.isEmpty();
		matRecTransSet.close();
		// Without a receipt the method returns at once, so the MATUSETRANS query runs only for
		// items that were received.
		if (!received)
			return false;

		SqlFormat sqf1 = new SqlFormat(mboRemote, "itemnum = :1 and storeloc = :location and siteid = :siteid and :2 - transdate <= 30 ");                                     
		sqf1.setObject(1, "MATUSETRANS", "ITEMNUM", itemNum);
	    sqf1.setDate(2, currentDate);
		MboSetRemote matUseTransSet = getMboSet("MATUSETRANS", userInfo);
		matUseTransSet.setWhere(sqf1.format());
		matUseTransSet.reset();
		
		boolean issued = !matUseTransSet.isEmpty();
		matUseTransSet.close();
		return issued;
	}  
}
