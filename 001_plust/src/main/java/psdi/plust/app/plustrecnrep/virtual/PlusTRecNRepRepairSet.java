package psdi.plust.app.plustrecnrep.virtual;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.SqlFormat;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Work orders listed newest first by statusdate; rows live only in memory.
 */
public class PlusTRecNRepRepairSet extends NonPersistentMboSet implements
		PlusTRecNRepRepairSetRemote {

	/**
	 * Drops any status whose synonym maps to CAN, any class mapping to PLUSTVR, and tasks. Later
	 * fragments are appended after it, so each must start with " and".
	 */
	private String commonQuery = "status not in (select value from synonymdomain where domainid = 'WOSTATUS' and maxvalue = 'CAN') and woclass not in (select value from synonymdomain where domainid = 'WOCLASS' and maxvalue = 'PLUSTVR') and workorder.istask = :no";

	// ------------------------------------------------_
	// Class constructor
	// ............................................_

	public PlusTRecNRepRepairSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	// ------------------------------------------------_
	// Link to the correspondent Mbo
	// ............................................_
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTRecNRepRepair(ms);
	}

	// ------------------------------------------------_
	// This methods adds to this set the WO related to the asset that are not
	// ............................................_
	// canceled, but that finished in a given period of count.
	// ............................................_
	public void getRecentRepairs(MboRemote mbo) throws MXException,
			RemoteException {
		// Clears the set, then lists the owner asset's recent work orders, limited by days or by
		// count per PLUSTRECENTTYPE.
		validateMbo(mbo);
		// Without reset, calling this again would add the same work orders a second time.
		reset();
		// Get the parameters related to the max vars PLUSTRECENTTYPE and
		// PLUSTRECENTNUMBER that indicate if we are going to use count or
		// days (type), and the count
		String recentQueryType = getMboServer().getMaxVar()
				.getString("PLUSTRECENTTYPE",
						mbo.getOrgSiteForMaxvar("PLUSTRECENTTYPE"));
		String queryValueParam = getMboServer().getMaxVar()
				.getString("PLUSTRECENTNUMBER",
						mbo.getOrgSiteForMaxvar("PLUSTRECENTNUMBER"));
		// SQL preparada para la consulta de los WO's previos del activo
		// seleccionado por el usuario
		StringBuffer filter = new StringBuffer(commonQuery + " and wonum != :wonum and siteid = :siteid");
		// We get the option that will determine the additional query needed to
		// retrieve the WO's for the Asset History.
		String historyQuery = getAssetHistoryQuery((PlusTWORemote) mbo);
		// The history fragment starts with " and" and reads :assetnum and :siteid from the given
		// work order.
		filter.append(historyQuery);
		SqlFormat sqf = null;
		boolean filterByStatusDate = false;
		// if the query is based on days, we filter the results and get the
		// ones greater
		// than the current date less the count. if is count less a constant
		if (recentQueryType.equals("DAYS")) {
			Date currentDate;
			Date previousDate;
			currentDate = MXServer.getMXServer().getDate();
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(currentDate.getTime());
			// The setting must be a non-negative whole number; "-" is prefixed before parsing, so
			// 30 becomes -30, and a value already negative fails to parse.
			queryValueParam = "-" + queryValueParam;
			calendar.add(Calendar.DATE, Integer.parseInt(queryValueParam));
			previousDate = calendar.getTime();
			// Window is [now - N days, now): the lower bound is inclusive and the upper is
			// exclusive.
			filter.append(" and workorder.statusdate >= :1 and workorder.statusdate < :2");
			sqf = new SqlFormat(mbo, filter.toString());
			sqf.setTimestamp(1, previousDate);
			sqf.setTimestamp(2, currentDate);
		} else if (recentQueryType.equals("COUNT")) {
			// COUNT needs newest-first order so that the first N rows are the most recent.
			filterByStatusDate = true;
			sqf = new SqlFormat(mbo, filter.toString());
		}
		MboSetRemote workOrderSet = MXServer.getMXServer().getMboSet("WORKORDER",
				mbo.getUserInfo());
		workOrderSet.setWhere(sqf.format());
		if (filterByStatusDate) {
			// Set before isEmpty() first reads the set.
			workOrderSet.setOrderBy("statusdate desc");
		}

		// If founded any work order, add them to set to count given in the
		// parameter or all of them.
		if (!workOrderSet.isEmpty()) {
			// COUNT with PLUSTRECENTNUMBER 10 gives limitCount 10. DAYS takes every row in the
			// window.
			int limitCount = ((recentQueryType.equals("COUNT")) ? Integer
					.parseInt(queryValueParam) : workOrderSet.count());
			// para la posicion donde se deberia meter la cheerada
			MboRemote plustRec = null;
			// Also stops at the set size, so 10 requested with 4 found adds 4.
			for (int cntWO = 0; cntWO < limitCount
					&& cntWO != workOrderSet.count(); cntWO++) {
				// The search starts at the last row, or at 0 when the set is empty.
				int index = getIndexForWO(workOrderSet.getMbo(cntWO),
						(this.count() == 0 ? 0 : this.count() - 1),
						new Recursive(false));
				plustRec = this.addAtIndex(index);
				// Filled right after addAtIndex because getIndexForWO reads each existing row's
				// WORKORDER relationship.
				plustRec.setValue("workorderid",
						workOrderSet.getMbo(cntWO).getString("workorderid"));
			}
		}
		workOrderSet.close();
	}

	// ------------------------------------------------_
	// This methods fill the set with the repeated repairs related with the
	// WO passed as parameter
	// ............................................_
	public void getRepeatedRepairs(MboRemote mbo) throws MXException,
			RemoteException {
		// Clears the set, then lists work orders from the last PLUSTREPEATDAYS days that touched a
		// similar component and position on the same asset.
		validateMbo(mbo);
		reset();
		// Get the parameter related to the max var PLUSTREPEATDAYS that
		// indicates the days
		int daysInHistory = getMboServer().getMaxVar().getInt(
				"PLUSTREPEATDAYS", mbo.getOrgSiteForMaxvar("PLUSTREPEATDAYS"));
		// The current work order is not excluded here because getWorkOrders never returns it or
		// its tasks.
		StringBuffer filter = new StringBuffer(commonQuery);
		// We get the option that will determine the additional query needed to
		// retrieve the WO's for the Asset History.
		String historyQuery = getAssetHistoryQuery((PlusTWORemote) mbo);
		filter.append(historyQuery);

		// Here we get all the possible WO that could have been executed in a
		// similar component than the current WO. This similarity can be based
		// on
		// the comp code and the position code (if exists)
		String woNums = getWorkOrders(mbo);

		// Null means no similar component work was found; the set stays empty, and no empty "in
		// ()" list is built.
		if (woNums != null) {
			filter.append(" and wonum in (" + woNums.toString() + ")");
			Date currentDate, previousDate;
			currentDate = MXServer.getMXServer().getDate();
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(currentDate.getTime());
			// Negates the setting, so 90 becomes -90; a negative setting would fail to parse.
			daysInHistory = Integer.parseInt("-" + daysInHistory);
			calendar.add(Calendar.DATE, daysInHistory);
			previousDate = calendar.getTime();
			filter.append(" and workorder.statusdate >= :1 and workorder.statusdate < :2");
			SqlFormat sqf = new SqlFormat(mbo, filter.toString());
			sqf.setTimestamp(1, previousDate);
			sqf.setTimestamp(2, currentDate);
			MboSetRemote workOrderSet = MXServer.getMXServer().getMboSet(
					"WORKORDER", mbo.getUserInfo());
			workOrderSet.setWhere(sqf.format());
			// Newest first, matching the order getIndexForWO keeps.
			workOrderSet.setOrderBy(" statusdate desc ");
			// If finded any work order, add them to set to count given in the
			// parameter or all of them.
			if (!workOrderSet.isEmpty()) {
				int limitCount = workOrderSet.count();
				MboRemote plustRec = null;
				for (int cntWO = 0; cntWO < limitCount; cntWO++) {
					MboRemote workOrder = workOrderSet.getMbo(cntWO);
					if (cntWO == workOrderSet.count()) {
						break;
					}
					// Same insertion rule as getRecentRepairs, so the list stays ordered by
					// statusdate.
					int index = getIndexForWO(workOrder, (this.count() == 0 ? 0
							: this.count() - 1), new Recursive(false));
					plustRec = this.addAtIndex(index);
					plustRec.setValue("workorderid", workOrderSet.getMbo(cntWO)
							.getString("workorderid"));
				}
			}
			workOrderSet.close();
		}
	}

	// ------------------------------------------------_
	// Adds to the set the WO's of the ancestor assets of the owner WO,
	// flagged with searchchildren.
	// ............................................_
	public void loadRecentRepairsChildren() throws MXException,
			RemoteException {
		// Adds non-task work orders of the owner asset's ancestor assets in the same site. The
		// owner must be a WORKORDER.
		MboRemote workOrder = getValidOwner();
		String recentQueryType = getMboServer().getMaxVar().getString(
				"PLUSTRECENTTYPE",
				workOrder.getOrgSiteForMaxvar("PLUSTRECENTTYPE"));
		String queryValueParam = getMboServer().getMaxVar().getString(
				"PLUSTRECENTNUMBER",
				workOrder.getOrgSiteForMaxvar("PLUSTRECENTNUMBER"));

		// if the query is based on count and the set already holds the
		// configured number of repairs, then do nothing
		if ("COUNT".equals(recentQueryType)
				&& (this.count() - 1 >= Integer.parseInt(queryValueParam))) {
			// Reached only when the set holds more than N rows. With N 5, six rows return here,
			// while five still load ancestors.
			return;
		} else {
			StringBuffer sbSQL = new StringBuffer();
			// The ancestor != :assetnum condition keeps the asset's own work orders, already
			// listed, out of this query.
			sbSQL
					.append("assetnum in (select ancestor from assetancestor where assetnum =:assetnum and ancestor != :assetnum) and ");
			sbSQL
					.append("wonum != :wonum and siteid=:siteid and istask=:no");
			SqlFormat sqf = null;
			if (recentQueryType.equals("DAYS")) {
				Date currentDate,
						previousDate;
				currentDate = MXServer.getMXServer().getDate();
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTimeInMillis(currentDate.getTime());
				queryValueParam = "-" + queryValueParam;
				calendar.add(Calendar.DATE, Integer.parseInt(queryValueParam));
				previousDate = calendar.getTime();
				sbSQL
						.append(" and workorder.statusdate >= :1 and workorder.statusdate < :2");
				sqf = new SqlFormat(workOrder, sbSQL.toString());
				sqf.setTimestamp(1, previousDate);
				sqf.setTimestamp(2, currentDate);
			} else {
				// With any type but DAYS there is no date bound and no count limit.
				sqf = new SqlFormat(workOrder, sbSQL.toString());
			}
			MboSetRemote relWOSet = workOrder.getMboSet("$WO_CHILDREN",
					"WORKORDER", sqf.format());
			if (!relWOSet.isEmpty()) {
				MboRemote relWO = null;
				for (int cntWO = 0; cntWO < relWOSet.count(); cntWO++) {
					relWO = relWOSet.getMbo(cntWO);
					// Skips work orders already listed, matched by workorderid.
					if (!existInRepairs(relWO)) {
						int index = getIndexForWO(relWO, (this.count() == 0 ? 0
								: this.count() - 1), new Recursive(false));
						MboRemote newRelWO = this.addAtIndex(index);
						newRelWO.setValue("workorderid", relWO
								.getLong("workorderid"));
						// This flag is how unloadRecentRepairsChildren finds exactly these rows
						// again.
						newRelWO.setValue("searchchildren", true);
					}
				}
			}
		}
	}

	// ------------------------------------------------_
	// Removes from the set the WO's flagged with searchchildren.
	// ............................................_
	public void unloadRecentRepairsChildren() throws MXException,
			RemoteException {
		// Removes every row that loadRecentRepairsChildren added.
		MboRemote WO;
		for (int cntWO = 0; cntWO < this.count(); cntWO++) {
			WO = getMbo(cntWO);
			if (WO.getBoolean("searchchildren")) {
				remove(cntWO);
				// After a removal the next row takes position cntWO, so the index steps back to
				// check it. Without this, adjacent flagged rows would be skipped.
				cntWO--;
			}
		}
	}

	// ------------------------------------------------_
	// This method get all the workorders that are probally relatedes with the
	// similarity of component, position and asset. This methods is normally
	// called from the getRepeatedRepairs method
	// ............................................_
	private String getWorkOrders(MboRemote mbo) throws MXException,
			RemoteException {
		// Returns a quoted, comma-separated list of work order numbers for an SQL IN list, or null
		// when none match.
		if (!mbo.getName().equals("WORKORDER"))
			throw new MXApplicationException("plustrecnreprepairs",
					"invalidMbo");
		StringBuffer ret = null;
		String[] tablesComp = new String[] { "wplabor", "wpitem", "plustwpserv" };
		String strSQL = null;

		// Key is the truncated comp plus pos. Value is {truncated comp + "%", pos or ""}. With
		// PLUSTREPEATCOMP 3, comp ENG01 and pos L give "ENGL" -> {"ENG%", "L"}.
		HashMap compPosHash = new HashMap();
		int truncValue = 0;

		// add the wo comp and pos to the hash table
		if (!mbo.isNull("plustcomp")) {
			// The work order's own comp and pos are added first.
			addElementToCompHash(compPosHash, mbo);
		}
		// adds all the comp and pos listed in the components planned for the wo
		for (int cntTblComp = 0; cntTblComp < tablesComp.length; cntTblComp++) {
			// Takes comp and pos from this work order or its tasks, on the same asset and site,
			// but only if they have rows in the given planned table.
			strSQL = "wonum in(select distinct workorder.wonum from workorder, "
					+ tablesComp[cntTblComp]
					+ " where workorder.wonum = "
					+ tablesComp[cntTblComp]
					+ ".wonum and "
					+ "workorder.siteid = "
					+ tablesComp[cntTblComp]
					+ ".siteid and "
					+ "workorder.assetnum = :assetnum and "
					+ "((workorder.wonum = :wonum and istask = :no) or (workorder.parent = :wonum and istask = :yes)) and "
					+ "workorder.siteid = :siteid)";
			SqlFormat sqf = new SqlFormat(mbo, strSQL);
			MboSetRemote compPosSet = MXServer.getMXServer().getMboSet(
					"WORKORDER", mbo.getUserInfo());
			compPosSet.setWhere(sqf.format());
			MboRemote compPos = null;
			if (!compPosSet.isEmpty()) {
				for (int contCompPos = 0; contCompPos < compPosSet.count(); contCompPos++) {
					compPos = compPosSet.getMbo(contCompPos);
					if (!compPos.isNull("plustcomp")) {
						truncValue = getTruncValue(compPos);
						// Builds the same key as addElementToCompHash, so each comp and pos pair
						// is kept once.
						if (!compPosHash.containsKey(compPos.getString(
								"plustcomp").substring(0, truncValue)
								+ (compPos.isNull("plustpos") ? "" : compPos
										.getString("plustpos")))) {
							addElementToCompHash(compPosHash, compPos);
						}
					}
				}// end for
			}// end if
			compPosSet.close();
		}// end for : en busqueda de asset y comp de planned
		ArrayList woList = new ArrayList();
		// Transaction tables point to the work order through refwo; WORKORDER is matched through
		// wonum.
		String[] tables = new String[] { "SERVRECTRANS", "LABTRANS",
				"MATUSETRANS", "WORKORDER" };
		// recorrido de la colección de comp y posicion
		Collection compPosCol = compPosHash.values();
		for (Iterator itCompPos = compPosCol.iterator(); itCompPos.hasNext();) {
			String[] arrCompPos = (String[])itCompPos.next();
			// SQL preparada para la consulta
			SqlFormat sqf = null;
			// Select in all the tables involved in order to get all the
			// possible WO's related to components.
			for (int cntTable = 0; cntTable < tables.length; cntTable++) {
				String sqlWhere = null;
				// busca en la table workorders que es la final solo cuando no
				// existe posicion
				if (arrCompPos[1].equals("")
						&& tables[cntTable].equals("WORKORDER")) {
					// With no position, only the comp LIKE pattern is applied.
					sqlWhere = "wonum in (select wonum from "
							+ tables[cntTable]
							+ " where assetnum = :assetnum and siteid = :siteid and plustcomp like :1)";
					sqf = new SqlFormat(mbo, sqlWhere);
					sqf.setObject(1, "workorder", "plustcomp", arrCompPos[0]);
				}
				// busca en la table workorder sólo con comp y posicion
				else if (tables[cntTable].equals("WORKORDER")) {
					sqlWhere = "wonum in (select wonum from "
							+ tables[cntTable]
							+ " where assetnum = :assetnum and siteid = :siteid and plustcomp like :1 and plustpos = :2)";
					sqf = new SqlFormat(mbo, sqlWhere);
					sqf.setObject(1, "workorder", "plustcomp", arrCompPos[0]);
					sqf.setObject(2, "workorder", "plustpos", arrCompPos[1]);
				} else if (arrCompPos[1].equals("")) {
					sqlWhere = "wonum in (select refwo from "
							+ tables[cntTable]
							+ " where assetnum = :assetnum and siteid = :siteid and plustcomp like :1)";
					sqf = new SqlFormat(mbo, sqlWhere);
					sqf.setObject(1, "workorder", "plustcomp", arrCompPos[0]);
				} else {
					sqlWhere = "wonum in (select refwo from "
							+ tables[cntTable]
							+ " where assetnum = :assetnum and siteid = :siteid and plustcomp like :1 and plustpos = :2)";
					sqf = new SqlFormat(mbo, sqlWhere);
					sqf.setObject(1, "workorder", "plustcomp", arrCompPos[0]);
					sqf.setObject(2, "workorder", "plustpos", arrCompPos[1]);
				}

				// A fresh set is opened for each table and comp/pos pair.
				MboSetRemote woSet = MXServer.getMXServer().getMboSet(
						"WORKORDER", mbo.getUserInfo());
				woSet.setWhere(sqf.format());
				if (!woSet.isEmpty()) {
					// Este caso sucede cuando el comp y la posicion cumplen el
					// rango de validez para ser una repetida.
					// En este caso todos las WO's relacionadas con el comp y la
					// posicion
					for (int cntWO = 0; cntWO < woSet.count(); cntWO++) {
						// Skips the current work order and its own tasks, and anything already
						// listed. A task is checked and listed by its parent.
						MboRemote woTmp = woSet.getMbo(cntWO);
						/*
						 * Causes to select the workOrders that: 1.- Do not have
						 * as WONUM the current WO or either if have as WONUM
						 * the current WO are tasks. 2.- Do not have as parent
						 * the current WO or either if have as parent the
						 * current WO are tasks. 3.- Do not exists in the final
						 * list. 4.- Their parents do not exists in the final
						 * list.
						 */
						if (!((mbo.getString("wonum").equals(woTmp
								.getString("wonum"))) && (!woTmp
								.getBoolean("istask")))
								&& !((mbo.getString("wonum").equals(woTmp
										.getString("parent"))) && woTmp
										.getBoolean("istask"))
								&& !(woList.contains(quoteValue(woTmp
										.getString("wonum"))) && !woTmp
										.getBoolean("istask"))
								&& !(woList.contains(quoteValue(woTmp
										.getString("parent"))) && woTmp
										.getBoolean("istask"))) {
							// add the WONUM
							if (woTmp.getBoolean("istask")) {
								// A task contributes its parent, so task T2 under W10 adds 'W10'.
								woList.add(quoteValue(woTmp.getString("parent")));
							} else {
								woList
										.add(quoteValue(woTmp.getString("wonum")));
							}
						}// end if de join de work order
					}// end for para recorrer le array list de WO's
				}// end if si el wo set no está vacio
				woSet.close();
			}// end for de los wo's
		}// end loop de los componentes planeados
		// {'A','B'} becomes "'A','B'"; a comma goes only between items.
		int cntWo = 0;
		if (!woList.isEmpty()) {
			ret = new StringBuffer();
			for (Iterator iter = woList.iterator(); iter.hasNext();) {
				ret.append((String) iter.next());
				cntWo++;
				if (cntWo < woList.size()) {
					ret.append(',');
				}
			}
		}
		return (ret != null ? ret.toString() : null);
	}

	// ------------------------------------------------_
	// Wraps a value in single quotes for a SQL list, doubling embedded quotes
	// ............................................_
	private String quoteValue(String value) {
		// A'B becomes 'A''B', so an embedded quote cannot end the SQL literal.
		return '\'' + value.replace("'", "''") + '\'';
	}

	// ------------------------------------------------_
	// Private method that returns the query needed to retrive the WO's
	// considering the maxvar that determines if we are going to check
	// assets with the same assetid in other sites.
	// ............................................_
	private String getAssetHistoryQuery(PlusTWORemote mbo)
			throws MXException, RemoteException {
		// Returns a fragment starting with " and" that binds :assetnum and :siteid from the work
		// order.
		StringBuffer newWhereClause = new StringBuffer();

		// Option to query the asset history across different sites
		boolean fetchAssetsAcrossSites = getMboServer().getMaxVar()
				.getBoolean("PLUSTASSETHISTORY",
						mbo.getOrgSiteForMaxvar("PLUSTASSETHISTORY"));

		if (fetchAssetsAcrossSites) {
			// Matches work orders whose asset shares the assetid of the current work order's
			// asset, whatever its assetnum.
			newWhereClause
					.append(" and (exists (select 1 from asset a where a.assetnum = ");
			newWhereClause.append("workorder.assetnum and ");
			newWhereClause
					.append("workorder.siteid = siteid and assetid = (select assetid from asset where assetnum = :assetnum and siteid = :siteid)))");
		} else {
			newWhereClause.append(" and assetnum = :assetnum and siteid = :siteid");
		}
		return newWhereClause.toString();
	}

	// ------------------------------------------------_
	// Method that gets the TRUNC value comparing the plustcomp lenght with the
	// maxvar PLUSTREPEATCOMP value
	// ............................................_
	private int getTruncValue(MboRemote mbo) throws MXException,
			RemoteException {
		int ret = 0;
		// Returns min(comp length, PLUSTREPEATCOMP). With 4, PUMP123 gives 4 and AB gives 2. A
		// value of 0 gives the pattern "%", which matches every comp.
		int truncValue = getMboServer().getMaxVar().getInt("PLUSTREPEATCOMP",
				mbo.getOrgSiteForMaxvar("PLUSTREPEATCOMP"));
		if (mbo.getString("plustcomp").length() < truncValue) {
			ret = mbo.getString("plustcomp").length();
		} else {
			ret = truncValue;
		}
		return ret;
	}

	// ------------------------------------------------_
	// Method that adds an element to the collection of compPos
	// ............................................_
	private void addElementToCompHash(HashMap compHash, MboRemote mbo)
			throws MXException, RemoteException {
		// The caller must ensure plustcomp is not null.
		int truncValue = getTruncValue(mbo);
		// El Hash solo debe almacenar el comp y el rango y cuando hay pos
		// guarda comp + pos
		compHash.put(mbo.getString("plustcomp").substring(0,
				truncValue)
				+ (mbo.isNull("plustpos") ? "" : mbo.getString("plustpos")),
		// recibo en una
		// sola llave el
		// código de
		// comp inicial +
		// la posición en
		// caso exitir
		// value
				new String[] { mbo.getString("plustcomp").substring(0,
						truncValue)
						+ '%', mbo.isNull("plustpos") ? "" : mbo.getString("plustpos") });
	}

	// ------------------------------------------------_
	// Returns the owner of the set after validating that it is a Workorder.
	// ............................................_
	private MboRemote getValidOwner() throws MXException, RemoteException {
		// Throws unless the owner of the set is a WORKORDER.
		validateMbo(getOwner());
		return getOwner();
	}

	// ------------------------------------------------_
	// Method will check if an Mbo is empty or it is type of Workorder.
	// ............................................_
	private void validateMbo(MboRemote mbo) throws MXException, RemoteException {
		// Rejects null and any mbo other than WORKORDER with plustrecnreprepairs/invalidMbo.
		if (mbo == null || !mbo.getName().equals("WORKORDER")) {
			throw new MXApplicationException("plustrecnreprepairs",
					"invalidMbo");
		}
	}

	// ------------------------------------------------_
	// Method will check if the Workorder already exists in the set.
	// ............................................_
	private boolean existInRepairs(MboRemote mbo) throws MXException,
			RemoteException {
		// Linear scan comparing workorderid, so each call costs one pass over the set.
		validateMbo(mbo);
		if (!this.isEmpty()) {
			int cntRepair = 0;
			while (cntRepair < this.count()) {
				if (this.getMbo(cntRepair).getLong("workorderid") == mbo
						.getLong("workorderid"))
					return true;
				cntRepair++;
			}
		}
		return false;

	}

	/**
	 * Returns the insertion index that keeps the set newest first. It walks up from index while
	 * mbo is newer. For [A newest, B] with mbo between them, it returns 1. When dates are equal,
	 * the new row goes after the existing one.
	 */
	private int getIndexForWO(MboRemote mbo, int index, Recursive recursive)
			throws MXException, RemoteException {

		int ret = index;

		if (index >= 0
				&& !this.isEmpty()
				&& mbo.getDate("statusdate").after(
						this.getMbo(index).getMboSet("WORKORDER").getMbo(0)
								.getDate("statusdate"))) {
			// Marks that the slot lies above index; only the innermost frame adds the final +1.
			recursive.setRecursive(true);
			ret = getIndexForWO(mbo, index - 1, recursive);
		} else {
			// Not newer than the last row, so the new row goes after it.
			if (!recursive.isRecursive && !this.isEmpty())
				++ret;
		}

		// The flag is cleared here so the outer frames return ret unchanged.
		if (recursive.isRecursive) {
			++ret;
			recursive.setRecursive(false);
		}

		return ret;
	}
}
