/*
 * Each line of a count book holds one counted item, bin and lot. computePhysicalAdjustment works
 * out the quantity expected at the count date (ADJPHYSCNT) from the matching inventory balance and
 * the material transactions dated since the count, then derives ACCURACY from that figure and the
 * physical count. computeMatch compares ACCURACY with the inventory's plus and minus tolerances to
 * set MATCH, so it must run after the adjustment. save() posts a changed count to inventory as a
 * physical count adjustment for non-rotating items. Which fields are locked depends on the owning
 * book's status and on the reconcile access check of the owner's set.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.inventory.Inventory;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.Translate;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTCountBookLines extends Mbo implements PlusTCountBookLinesRemote {
	
	public PlusTCountBookLines(MboSet ms) throws MXException, RemoteException 
	{
		super(ms);
	}
	
    /**
     * Records that already exist get their identifying and balance fields flagged READONLY. The whole
     * record gets the same flag while the owning count book is in WAPPR.
     */
    public void init() throws MXException 
    {
      super.init();
	  try
	  {
		if(!toBeAdded())
		{
			// The status is translated to its internal value, so the WAPPR test below works
			// whichever external synonym the book shows.
			String ownerStatus = getTranslator().toInternalString("PLUSTCB_STATUS", (getOwner()).getString("STATUS"));
			// RECON is locked outright for rotating lines. For other lines it is locked only when
			// the access check below fails.
			if (getBoolean("ROTATING")) 
			{
				String[] readFields = {"ITEMNUM","BINNUM","LOTNUM","ROTATING","CURBAL","ACCURACY","ASSETNUM","RECON","SERIALNUM","CONDITIONCODE"};
				setFieldFlag(readFields, MboConstants.READONLY, true);
				
		 	}
			else
			{
				String[] readFields = {"ITEMNUM","BINNUM","LOTNUM","ROTATING","CURBAL","ACCURACY","ASSETNUM","SERIALNUM","CONDITIONCODE"};
				setFieldFlag(readFields, MboConstants.READONLY, true);
			}
			// The access decision comes from the set holding the owning count book, not from this
			// line.
			boolean reconcileAccess = ((PlusTCountBookSetRemote)getOwner().getThisMboSet()).checkReconcileAccess();
		
			if (!reconcileAccess)
			{
				setFieldFlag("RECON", MboConstants.READONLY, true);
				
			}
			if("WAPPR".equals(ownerStatus))
			{
				setFlag(MboConstants.READONLY, true);
			}
			
		}
	  }
	  catch(RemoteException e)
	  {
		e.printStackTrace();
	  } 
		// These two calls sit after the try, so they run for new lines as well as loaded ones.
		getMboSetInfo().getMboValueInfo("GLCREDITACCOUNT").setMaxType("GL");
		getMboSetInfo().getMboValueInfo("GLDEBITACCOUNT").setMaxType("GL");  
    }
    
    public void add() throws MXException, RemoteException
    {
    	// A new line starts unmatched and unreconciled. computeMatch and the set's reconcileLine
    	// are what turn these flags on.
    	setValue("MATCH", false, 3L);
    	setValue("RECON", false, 3L);    	
    }

    public void save() throws RemoteException, MXException 
    {
      super.save();
      
      boolean isCountChanged = this.getMboValue("PHYSCNT").isModified();
      boolean isCountDateChanged = this.getMboValue("PHYSCNTDATE").isModified();
	  
      String physcntStr = getString("PHYSCNT");
      boolean rotating = getBoolean("ROTATING");
      // The audit fields are stamped on every save, whether or not the count changed.
      setValue("LASTUPDATEDATE", MXServer.getMXServer().getDate(), 3L);
      setValue("LASTUPDATEBY", getUserInfo().getUserName(), 3L);
      // Inventory is touched only when a count is present and the count or its date was edited.
      // Resaving an unchanged line therefore posts no further adjustment.
      if(physcntStr != null && physcntStr.length()>0 && (isCountChanged || isCountDateChanged))  
      {
    	  MboRemote ownerMbo = getOwner();
    	  String itemNum = getString("ITEMNUM");
    	  String storeRoom = ownerMbo.getString("STOREROOM");
    	  String binnum = getString("BINNUM");
    	  String lotnum = getString("LOTNUM");
    	  String condCode = getString("CONDITIONCODE");
    	  double physcnt = this.getMboValue("PHYSCNT").getDouble();
    	  String dbAcnt = getString("GLDEBITACCOUNT");
    	  String crAcnt = getString("GLCREDITACCOUNT");
    	  Date cntDate = getDate("PHYSCNTDATE");
    	  // A missing count date falls back to the server's current date. The date is written back
    	  // in both branches, so the line keeps the date the adjustment was posted with.
    	  if(cntDate == null)
    	  {
	  		  cntDate = MXServer.getMXServer().getDate();		  	
	  		  setValue("PHYSCNTDATE", cntDate, 3L);
    	  }
    	  else
    		  setValue("PHYSCNTDATE", cntDate, 3L);
    	
    	  PlusTCountBookServiceRemote cbService = (PlusTCountBookServiceRemote)MXServer.getMXServer().lookup("PLUSTCOUNTBOOK");
    	  // Rotating lines get no adjustment here. For other items, the adjustPhysicalCount
    	  // transaction takes the line's GL accounts only when they are non-empty, and then its
    	  // set is saved.
    	  if(!rotating)
    	  {
    		  Inventory invMbo = cbService.getInventory(getUserInfo(),itemNum, storeRoom);
    		  MboRemote invTrans = invMbo.adjustPhysicalCount(binnum, lotnum,physcnt,cntDate, null, condCode); 
    		  					
  			  if(dbAcnt!=null && dbAcnt.length()>0)
  				invTrans.setValue("GLDEBITACCT", dbAcnt, 3L);
  			  if(crAcnt!=null && crAcnt.length()>0)
  				  invTrans.setValue("GLCREDITACCT", crAcnt, 3L);
  			  invTrans.getThisMboSet().save();
    	  }
      } 
    }//EOF Save Method

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private static String escapeQuotes(String value)
    {
    	return value == null ? null : value.replace("'", "''");
    }
  	
    public void computePhysicalAdjustment() throws RemoteException, MXException 
    {
    	double trInSum = 0.0, trOutSum = 0.0, issSum = 0.0, retSum = 0.0;
    	MboRemote ownerMbo = getOwner();
    	String siteId = ownerMbo.getString("SITEID");
    	String itemNum = getString("ITEMNUM");
    	String storeRoom = ownerMbo.getString("STOREROOM");
    	String binnum = getString("BINNUM");
    	String lotnum = getString("LOTNUM");
    	boolean isRotating = getBoolean("ROTATING");
  
    	// The filter names the balance by item, storeroom, bin, lot and site. Quotes are doubled
    	// so that values containing apostrophes stay inside their literals.
    	StringBuffer invBalStr = new StringBuffer();
    	
    	invBalStr.append("itemnum = '");
    	invBalStr.append(escapeQuotes(itemNum));
    	invBalStr.append("'");
    	invBalStr.append(" and location = '");
    	invBalStr.append(escapeQuotes(storeRoom));
    	invBalStr.append("'");
    	// The bin is matched with is null only when the field is null and its string is empty;
    	// otherwise it is compared as a literal. The lot follows the same rule.
    	if(isNull("BINNUM") && binnum.length()<=0)
    		invBalStr.append(" and binnum is null");
    	else 
    	{
    		invBalStr.append(" and binnum = '");
    		invBalStr.append(escapeQuotes(binnum));
    		invBalStr.append("'");
    	}
    	if(isNull("LOTNUM") && lotnum.length()<=0)
    		invBalStr.append(" and lotnum is null");
    	else {
    		invBalStr.append(" and lotnum = '");
    		invBalStr.append(escapeQuotes(lotnum));
    		invBalStr.append("'");
    	}
    	invBalStr.append(" and siteid = '");
    	invBalStr.append(escapeQuotes(siteId));
    	invBalStr.append("'");
    	
    	Date physicalCountDate = getDate("PHYSCNTDATE");
    	Date currentDate = MXServer.getMXServer().getDate();
    	
    	SqlFormat sqf = new SqlFormat(getUserInfo(),invBalStr.toString());
    	MboSetRemote invBalMboSet = getMboSet("$invBalanaces", "INVBALANCES", sqf.format());
    	// Nothing is computed when no balance row matches, so ADJPHYSCNT and ACCURACY keep their
    	// earlier values. Only the first matching row is used.
    	if(!invBalMboSet.isEmpty())
    	{
    		MboRemote invMbo = invBalMboSet.getMbo(0);
    		// Rotating items take the current balance as it stands, with no transaction history
    		// backed out.
    		if(isRotating)
    			this.setValue("ADJPHYSCNT", invMbo.getString("CURBAL"),3L);
    		else
    		{
    			Translate tr = getTranslator();
    			
    			StringBuffer toWhere, fromWhere, issueWhere, returnWhere;
    			
    			// SqlFormat fills bind names such as :itemnum, :location and :binnum from the
    			// balance record passed to it below. Issue and return filters are further limited
    			// to the external values of the ISSUE and RETURN issue types.
    			toWhere = new StringBuffer(" itemnum = :itemnum and tostoreloc=:location and siteid = :siteid ");
    			fromWhere = new StringBuffer(" itemnum = :itemnum and fromstoreloc=:location and siteid = :siteid ");
    			issueWhere = new StringBuffer(
    				new StringBuffer().append(" itemnum = :itemnum and storeloc = :location and siteid = :siteid and issuetype in (" ).append(tr.toExternalList("ISSUETYP", "ISSUE")).append(")").toString());
    				returnWhere = new StringBuffer(
    					new StringBuffer().append(" itemnum = :itemnum and storeloc = :location and siteid = :siteid and issuetype in (" ).append(tr.toExternalList("ISSUETYP", "RETURN")).append(")").toString());
    	
    			// The bin and lot conditions cover three cases: no bin and no lot, a bin only, or
    			// both.
    			if((isNull("binnum") && isNull("lotnum")))
    			{
    				toWhere.append(" and tobin is null and tolot is null ");
    				fromWhere.append(" and frombin is null and fromlot is null");
    				issueWhere.append(" and binnum is null and lotnum is null");
    				returnWhere.append(" and binnum is null and lotnum is null");
    			}
    			else if(isNull("lotnum"))
    			{
        			toWhere.append(" and tobin = :binnum and tolot is null ");
        			fromWhere.append(" and frombin = :binnum and fromlot is null ");
    				issueWhere.append(" and binnum = :binnum and lotnum is null " );
    				returnWhere.append(" and binnum = :binnum and lotnum is null ") ;
    			}
    			else
    			{
        			toWhere.append(" and tobin = :binnum and tolot = :lotnum ");
        			fromWhere.append(" and frombin = :binnum and fromlot = :lotnum ");
    				issueWhere.append(" and binnum = :binnum and lotnum = :lotnum " );
    				returnWhere.append(" and binnum = :binnum and lotnum = :lotnum ") ;
    			}
    			
    			// With a count date, only transactions dated on or after the count and before now
    			// are included. :1 is bound to the current date and :2 to the count date.
    			if(!isNull("physcntdate"))
    			{
					toWhere.append(" and :1 > actualdate and actualdate >= :2");
    				fromWhere.append(" and :1 > actualdate and actualdate >= :2");
    				issueWhere.append(" and :1 > actualdate and actualdate >= :2");
    				returnWhere.append(" and :1 > actualdate and actualdate >= :2"); 
    			}
    
    			SqlFormat s = new SqlFormat(invMbo,toWhere.toString());
    			s.setTimestamp(1, currentDate  );
    			s.setTimestamp(2, physicalCountDate );
    
    			MboSetRemote matrecIn = ((Mbo)invMbo).getMboSet(new StringBuffer().append("$matRecIn"
    					).append(invMbo.getString("Itemnum")).toString(), "MATRECTRANS", s.format());
    				
    			// Each sum is taken as an absolute value, so the direction of a movement comes
    			// only from its sign in the formula below.
    			trInSum = Math.abs(matrecIn.sum("quantity"));
    			s=null;
    			
    			s = new SqlFormat(invMbo,fromWhere.toString());
    			s.setTimestamp(1, currentDate  );
    			s.setTimestamp(2, physicalCountDate );
    			MboSetRemote matrecOut = ((Mbo)invMbo).getMboSet(new StringBuffer().append("$matRecOut"       					
    					).append(invMbo.getString("itemnum")).toString(),"MATRECTRANS", s.format());
    			
    				trOutSum = Math.abs(matrecOut.sum("quantity"));
    				s=null;
    				
    				s = new SqlFormat(invMbo,issueWhere.toString());
    				s.setTimestamp(1, currentDate  );
    				s.setTimestamp(2, physicalCountDate );
    				
    				MboSetRemote issues = ((Mbo)invMbo).getMboSet(new StringBuffer().append("$matUseIssues"
    						).append(invMbo.getString("itemnum")).toString(),"MATUSETRANS", s.format());
    				
    				issSum = Math.abs(issues.sum("quantity"));
    				s=null;
    				
    				s = new SqlFormat(invMbo,returnWhere.toString());
    				s.setTimestamp(1, currentDate  );
    				s.setTimestamp(2, physicalCountDate );
    				MboSetRemote returns = ((Mbo)invMbo).getMboSet(new StringBuffer().append("$matUseReturns"
    					).append(invMbo.getString("itemnum")).toString(),"MATUSETRANS", s.format());
    				retSum = Math.abs(returns.sum("quantity"));
    				
    				// Movements after the count are backed out of today's balance: issues and
    				// outgoing transfers are added back, and incoming transfers and returns are
    				// taken away. Example: CURBAL 100 with 10 issued, 4 transferred out, 20
    				// transferred in and 2 returned gives 100 + 10 + 4 - 20 - 2 = 92.
    				double new_bal = (invMbo.getDouble("CURBAL")+issSum+trOutSum-trInSum-retSum);
    				this.setValue("ADJPHYSCNT", new_bal,3L);
    				// CURBAL is copied from the balance, so the line shows the current figure next
    				// to the adjusted one.
    				this.setValue("CURBAL", invMbo.getString("CURBAL"),3L);
    				
    		}//else ends
    
    			//compute Accuracy
    			double accuracy = 0.0;
    			double adjPhyCnt = getDouble("ADJPHYSCNT");
    			getDouble("CURBAL");
    			double physCnt = getDouble("PHYSCNT");
    			
    			// Accuracy is the physical count as a percentage of the expected count. With
    			// ADJPHYSCNT 50, PHYSCNT 45 gives 90 and PHYSCNT 55 gives 110. With an expected
    			// count of zero, a zero count scores 100 and anything else 0. A negative expected
    			// count leaves accuracy at 0.
    			if(adjPhyCnt>0)
    				accuracy = 100.00-(((adjPhyCnt-physCnt)/adjPhyCnt)*100.0);
    			else if(adjPhyCnt==0)
    			{
    				if(physCnt==0)
    					accuracy = 100.00;
    				else
    					accuracy = 0.0;
    			}
    			
    			// Results beyond plus or minus 999.99 raise an error and are not stored. For
    			// example, ADJPHYSCNT 1 with PHYSCNT 20 gives 100 - 1900 = -1800.
    			if(accuracy > 999.99 || accuracy < -999.99)
    				throw new MXApplicationException("plustcb","cblineAccuracyLimitExceed");
    			
    			this.setValue("ACCURACY", accuracy,3L);
    					
    		}//if closes
		}//Method Closes
    
   /**
    * MATCH is decided from the ACCURACY already on the line, so computePhysicalAdjustment must run
    * first. Nothing happens for a line that has no owner.
    */
   public void computeMatch() throws RemoteException, MXException
   {
	   String itemNum = getString("ITEMNUM");
	   
	   Inventory inventory = null;
	   MboRemote owner = getOwner();
	   if(owner!=null)
	   {
		   String storeRoom = owner.getString("STOREROOM");
		   PlusTCountBookServiceRemote cbService = (PlusTCountBookServiceRemote)MXServer.getMXServer().lookup("PLUSTCOUNTBOOK");
			   inventory = cbService.getInventory(getUserInfo(),itemNum, storeRoom);
		   
		   double accuracy = getDouble("ACCURACY");
		   double plusTol = 0.0 , minusTol = 0.0;
		   // Each tolerance is read from the inventory record. When the field is empty or not a
		   // number, the PLUSTINVPTOL or PLUSTINVMTOL variable for the line's orgid is used
		   // instead.
		   String invPlusTolStr = inventory.getString("PLUSTIPTOL");
		   String invMinusTolStr = inventory.getString("PLUSTIMTOL");
		   if (invPlusTolStr != null && invPlusTolStr.length()>0)
		   {
			   try
			   {
				   plusTol = Double.parseDouble(invPlusTolStr);
			   }catch(NumberFormatException ex)
			   {
				   plusTol = getMboServer().getMaxVar().getDouble("PLUSTINVPTOL",getString("orgid"));
			   }
		   }
		   else
		   {
			   plusTol = getMboServer().getMaxVar().getDouble("PLUSTINVPTOL",getString("orgid"));
		   }
		   	
		   if (invMinusTolStr != null && invMinusTolStr.length()>0)
		   {
			   try
			   {
				   minusTol = Double.parseDouble(invMinusTolStr);
			   }catch(NumberFormatException ex)
			   {
				   minusTol = getMboServer().getMaxVar().getDouble("PLUSTINVMTOL",getString("orgid"));
			   }
		   }
		   else
		   {
			   minusTol = getMboServer().getMaxVar().getDouble("PLUSTINVMTOL",getString("orgid"));
		   }
		   
		   // Overshoot is checked against the plus tolerance and shortfall against the minus
		   // tolerance; a deviation equal to the tolerance still matches. Example: with plus
		   // tolerance 5, accuracy 104 matches and 110 does not; with minus tolerance 5, accuracy
		   // 97 matches.
		   if(accuracy == 100.0)
			   setValue("MATCH", true , 3L);
		   else if(accuracy > 100.0)
		   {
			   if(accuracy - 100.0 > plusTol)
				   setValue("MATCH", false , 3L);
			   else
				   setValue("MATCH", true , 3L);
		   }else if(accuracy < 100.0)
		   {
			   if(100 - accuracy > minusTol)
				   setValue("MATCH", false , 3L);
			   else
				   setValue("MATCH", true , 3L);
		   }
	   }
   } 
}
