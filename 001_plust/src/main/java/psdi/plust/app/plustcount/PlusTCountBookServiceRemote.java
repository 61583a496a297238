/*
 * Declares the remote service that the count book field classes fetch with MXServer lookup of
 * "PLUSTCOUNTBOOK". The storeroom and selection-type fields call clearSet on the lines and
 * selection sets of a count book that is already stored, and then keep the returned set in place
 * of the one they passed in. The other methods take a storeroom, user and profile and return
 * either inventory data or a lines set for a count book number.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.app.inventory.Inventory;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

public interface PlusTCountBookServiceRemote extends AppServiceRemote
{

	/**
	 * The storeroom field passes its lines and selection sets cast to MboSet and casts each result
	 * back to the same set class, so an implementation must return a set of that class or the
	 * caller fails with a ClassCastException.
	 */
	public MboSet clearSet(MboSet mboset) throws MXException, RemoteException;

	/**
	 * The selection-type field uses this overload for the selection set it holds only as a remote
	 * interface, and casts the result to PlusTCountBookSelSet.
	 */
	public MboSetRemote clearSet(MboSetRemote mbosetremote) throws MXException, RemoteException;

	public boolean validateInventory(UserInfo userinfo, String item, String storeroom) throws MXException, RemoteException;

	public Inventory getInventory(UserInfo userinfo, String item, String storeroom) throws MXException, RemoteException;

	public PlusTCountBookLinesSetRemote populateCBLine(String storeroom, UserInfo userinfo, ProfileRemote profileinfo,PlusTCountBookLinesSetRemote lineset, String countbooknum) throws MXException, RemoteException;

	public MboSetRemote getItemsInStore(UserInfo userinfo, ProfileRemote profileinfo, String storeroom,String criteria) throws MXException, RemoteException;

	public PlusTCountBookLinesSetRemote populateCBLineForAItem(String storeroom, UserInfo userinfo, ProfileRemote profileinfo,PlusTCountBookLinesSetRemote cbLineSet, String countbooknum,String itemnum) throws MXException, RemoteException;

	public PlusTCountBookLinesSetRemote populateRotableCBLines(String storeroom, UserInfo userinfo, ProfileRemote profileinfo,PlusTCountBookLinesSetRemote lineset, String countbooknum)throws MXException, RemoteException;

	public PlusTCountBookLinesSetRemote populateToolsCBLines(String storeroom, UserInfo userinfo, ProfileRemote profileinfo,PlusTCountBookLinesSetRemote lineset, String countbooknum)throws MXException, RemoteException;

	public PlusTCountBookLinesSetRemote populateCBLineForCountFrequency(String storeroom, UserInfo userinfo, ProfileRemote profileinfo,PlusTCountBookLinesSetRemote lineset, String countbooknum,String countfrequency) throws MXException, RemoteException;

	public PlusTCountBookLinesSetRemote populateCBLineForItemInGroup(String storeroom, UserInfo userinfo, ProfileRemote profileinfo,PlusTCountBookLinesSetRemote lineset, String countbooknum,String itemgroup) throws MXException, RemoteException;
}
