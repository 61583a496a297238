/*
 * A set of count book lines that builds PlusTCountBookLines objects and runs the reconcile steps
 * over its lines. reconcileLine marks lines for reconciliation from their MATCH flag.
 * reconcileWithInventory then reconciles the inventory balance of each marked non-rotating line
 * and returns descriptions of lines whose balance was already reconciled. Each balance is found
 * through getInvBalanceRecord, which takes the first row from the filter built in
 * getInvBalanceSet.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.inventory.InvBalances;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTCountBookLinesSet extends MboSet implements PlusTCountBookLinesSetRemote {

	public PlusTCountBookLinesSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	protected Mbo getMboInstance(MboSet mboSet) throws MXException, RemoteException
    {
        return new PlusTCountBookLines(mboSet);
    }
	

	public void reconcileLine(String location) throws MXException, RemoteException 
	{
		MboRemote mboRemote = null;
		boolean isRotating = false;
		boolean match = false;
		// Walks the lines until getMbo returns null. Lines that fail the test are left alone, so
		// an earlier RECON is never cleared here.
		for (int counter = 0; (mboRemote = getMbo(counter)) != null; counter++) 
		{
			String phCnt = mboRemote.getString("PHYSCNT");
			isRotating = mboRemote.getBoolean("ROTATING");
			match = mboRemote.getBoolean("MATCH");
			// Only non-rotating lines that have a count and already match are flagged.
			if(!isRotating && (phCnt!=null && phCnt.length()>0) && match)
			{
				mboRemote.setValue("RECON", true, 3L);
			
			}//if block ends
			
		}
	}//Method Ends here
	
	public Vector reconcileWithInventory(String storeRoom) throws MXException, RemoteException 
	{
		Vector failedItems = new Vector();
		StringBuffer failItemStr = null;
		
		MboRemote mboRemote = null;
		InvBalances invBalMbo = null;
		MboRemote invTrans = null;
		// The same fixed memo text is written to every reconciliation transaction.
		String remark = "Reconciled with inventory through Count Book";
		boolean reconciled = false;
		
		PlusTCountBookServiceRemote cbService = (PlusTCountBookServiceRemote)MXServer.getMXServer().lookup("PLUSTCOUNTBOOK");
		for (int counter = 0; (mboRemote = getMbo(counter)) != null; counter++) 
		{
			
			String itemNum = mboRemote.getString("ITEMNUM");
			String binnum = mboRemote.getString("BINNUM");
			String lotnum = mboRemote.getString("LOTNUM");
			reconciled = mboRemote.getBoolean("RECON");
			// Only non-rotating lines with RECON set are reconciled. A line with no matching
			// balance is skipped without being reported.
			if(!mboRemote.getBoolean("ROTATING") && reconciled)
			{
				String controlacc = mboRemote.getString("GLCREDITACCOUNT");
				String shrinkageacc = mboRemote.getString("GLDEBITACCOUNT");
				
				cbService.getInventory(getUserInfo(),mboRemote.getString("ITEMNUM"), storeRoom);
				invBalMbo = (InvBalances)getInvBalanceRecord(itemNum,storeRoom,binnum,lotnum, mboRemote);
				if(invBalMbo != null)
				{
					try
					{
						invTrans = invBalMbo.reconcileBalances();
						// The line's credit and debit accounts replace the transaction's only when
						// they are filled in.
						if(controlacc != null && !(controlacc.equals("")))
							invTrans.setValue("glcreditacct", controlacc, MboConstants.NOACCESSCHECK);
						if(shrinkageacc != null && !(shrinkageacc.equals("")))
							invTrans.setValue("gldebitacct", shrinkageacc, MboConstants.NOACCESSCHECK);
						if(remark != null && !(remark.equals("")))
							invTrans.setValue("memo", remark,MboConstants.NOACCESSCHECK);
					}
					catch(MXApplicationException allreadyReconEx)
					{
						// A balance that is already reconciled is recognised by its exact message
						// text, ignoring case. The line's RECON is cleared and a description such
						// as ITEM1 Binnum : B1 Lotnum : L1 goes into the returned list. Any other
						// application error is rethrown and ends the loop.
						String exMessg = allreadyReconEx.getMessage();
						if(exMessg.equalsIgnoreCase("This balance record has already been reconciled."))
						{
							mboRemote.setValue("RECON", false, 3L);
							
							failItemStr = new StringBuffer();
							failItemStr.append(mboRemote.getString("itemNum"));
							if(binnum != null && binnum.length()>0)
							{
								failItemStr.append(" Binnum : ");
								failItemStr.append(binnum);
							}
							if(lotnum != null && lotnum.length()>0)
							{
								failItemStr.append(" Lotnum : ");
								failItemStr.append(lotnum);
							}
							failedItems.add(failItemStr.toString());
							failItemStr = null;

						}
						else 
							throw allreadyReconEx;
					}
					
				}	
			}
		}
		return failedItems;
	}

	/**
	 * Returns the first balance row matching the filter, or null when none matches.
	 */
	private MboRemote getInvBalanceRecord(String itemNum, String location, String binnum, String lotnum, MboRemote mboRemotePassed) throws MXException, RemoteException
		{
			MboSetRemote mboSet = getInvBalanceSet(itemNum, location, binnum, lotnum,mboRemotePassed);
			MboRemote mboRemote = null;
			if (!mboSet.isEmpty())
				mboRemote = mboSet.getMbo(0);
			return mboRemote;
		}

	// Doubles single quotes so the value can be embedded in an SQL string literal
	private static String escapeQuotes(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	 
	private MboSetRemote getInvBalanceSet(String itemNum, String location, String binnum, String lotnum,MboRemote mboRemote) throws MXException, RemoteException 
	{
		// The site comes from the user's default site, not from the line or its count book.
		String siteId = this.getProfile().getDefaultSite();
		StringBuffer where = new StringBuffer();
		
		SqlFormat sqf = new SqlFormat(new StringBuffer().append("itemnum = '").append(escapeQuotes(itemNum))
										.append("' and location = '").append(escapeQuotes(location))
										.append("' and siteid = '").append(escapeQuotes(siteId)).append("'").toString());
		
		where.append(sqf.format());
		sqf = null;
		
		// A null bin adds no bin condition, so any bin matches, while an empty bin requires binnum
		// is null. The lot follows the same rule below.
		if(binnum!=null)
		{
			if(binnum.equals(""))
				where.append(" and binnum is null");
			else 
			{
				SqlFormat sqf1 = new SqlFormat(new StringBuffer().append(" and binnum = '").append(escapeQuotes(binnum)).append("'").toString());
				where.append(sqf1.format());
				sqf1 = null;
			}
		}
		else
			binnum = "";
	
		if(lotnum!=null)
		{
			if(lotnum.equals(""))
				where.append(" and lotnum is null");
			else 
			{
				SqlFormat sqf2 = new SqlFormat(new StringBuffer().append(" and lotnum = '").append(escapeQuotes(lotnum)).append("'").toString());
				where.append(sqf2.format());
				sqf2 = null;
			}
		}
		else
			lotnum = "";
		
		// The set is fetched through the line record under the name $InvBalance, using the built
		// clause.
		return ((Mbo)mboRemote).getMboSet("$InvBalance", "INVBALANCES", where.toString());
	}
	
}
