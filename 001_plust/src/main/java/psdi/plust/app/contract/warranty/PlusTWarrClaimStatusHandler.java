/*
 * Enforces the lifecycle of a warranty claim record. canChangeStatus runs the base checks first,
 * then maps both statuses to internal values through the PLUSTCLAIMSTATUS domain and tests them
 * against fixed transition lists. changeStatus applies the change: on cancel it clears claim
 * references on the linked warranty transactions, and on cancel or close it sets the history flag.
 * checkStatusChangeAuthorization maps the target status to an application option and asks the
 * user's profile whether that option is granted. Every method reads the claim kept in parent,
 * which the constructor sets.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.security.ProfileRemote;
import psdi.util.BitFlag;
import psdi.util.MXAccessException;
import psdi.util.MXException;

public class PlusTWarrClaimStatusHandler extends StatusHandler
{
	//Status value definition
	public static final String WAPPR = "WAPPR";
	public static final String APPR = "APPR";
	public static final String CLOSE = "CLOSE";
	public static final String CANCEL = "CANCEL";
	public static final String CLAIM = "CLAIM";
	//Status transition definition
  private static final String wappr2 = "APPR,CLOSE,CANCEL";
  /**
   * These lists give the allowed targets from APPR and from CLAIM. CLOSE and CANCEL have no list,
   * because any change out of them is refused.
   */
  private static final String appr2 = "WAPPR,CLOSE,CANCEL";
  private static final String claim2 = "CLOSE";
	StatefulMbo parent = null;
  public PlusTWarrClaimStatusHandler(StatefulMbo sm)
  {
    super(sm);
    parent = sm;
  }

	/**
	 * Checking status change
	 * if it's not legal, an exception should be thrown,
	 * otherwise, return.
	 */
	private void possibleStatusChange(String currentMaxStatus,
			String desiredMaxStatus, String currentStatus, String desiredStatus)
			throws MXException, RemoteException {

		// Message parameters are the claim id plus the statuses as the user gave them, not the
		// internal values.
		Object[] params = { parent.getString("claimid"), currentStatus,
				desiredStatus };

		// An internal status that matches no branch here passes without any transition check.
		if (currentMaxStatus.equals(WAPPR) && wappr2.indexOf(desiredMaxStatus) == -1) {
			throw new MXAccessException("plustclaim", "invalidStatusChange", params);
		} else if (currentMaxStatus.equals(APPR) && ("," + appr2 + ",").indexOf("," + desiredMaxStatus + ",") == -1) {
			throw new MXAccessException("plustclaim", "invalidStatusChange", params);
		} else if (currentMaxStatus.equals(CLAIM) && claim2.indexOf(desiredMaxStatus) == -1) {
			throw new MXAccessException("plustclaim", "invalidStatusChange", params);
		} else if(currentMaxStatus.equals(CLOSE)||currentMaxStatus.equals(CANCEL)){
			throw new MXAccessException("plustclaim", "otherStatus", params);
		}

	}

  public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier)
		  throws MXException, RemoteException {
		// The base checks run first, so their errors surface before the transition table is
		// consulted.
		super.canChangeStatus(currentStatus, desiredStatus, accessModifier);
		// When accessModifier holds NOACCESSCHECK, only the base class checks run and the transition
		// table is skipped.
		if (!new BitFlag(accessModifier).isFlagSet(MboConstants.NOACCESSCHECK)) {
			// Comparing internal values means every synonym in the domain follows the same rules
			// as its base status.
			String currentMaxStatus = parent.getTranslator().toInternalString("PLUSTCLAIMSTATUS", currentStatus);
			String desiredMaxStatus = parent.getTranslator().toInternalString("PLUSTCLAIMSTATUS", desiredStatus);
			possibleStatusChange(currentMaxStatus, desiredMaxStatus, currentStatus,desiredStatus);
		}
	}

  public void changeStatus(String currentStatus, String desiredStatus, Date statusDate, String memo)
  		  throws MXException, RemoteException {
		super.changeStatus(currentStatus, desiredStatus, statusDate, memo);
		String desiredMaxStatus = parent.getTranslator().toInternalString("PLUSTCLAIMSTATUS", desiredStatus);
		// Both final statuses move the claim to history. Only cancel also detaches the warranty
		// transactions.
		if (desiredMaxStatus.equals("CANCEL") || desiredMaxStatus.equals("CLOSE")) {
			//Clean references on warranty transaction
			if (desiredMaxStatus.equals("CANCEL")) {
				// For each linked transaction, the claim id, claim line and vendor item are
				// nulled, and the claimed quantity and amount are set to zero.
				MboSetRemote msr = parent.getMboSet("PLUSTWARRTRANS");
				for(MboRemote warrTrans = msr.moveFirst();warrTrans != null;warrTrans= msr.moveNext()){
					warrTrans.setValueNull("claimid", 3L);
					warrTrans.setValueNull("claimlinenum", 3L);
					warrTrans.setValueNull("vendoritemnum", 3L);
					warrTrans.setValue("qtyclaimed", 0,3L);
					warrTrans.setValue("claimedamt", 0,3L);
				}				
			}
			//Move the claim to history 
			parent.setValue("historyflag", true, 3L);
		}
		
		// Status and date are written on the claim after the side effects above.
		parent.setValue("status", desiredStatus, 3L);
		parent.setValue("statusdate", statusDate, 3L);
	}

  public void checkStatusChangeAuthorization(String desiredStatus)
			throws MXException, RemoteException {
		// This translation passes the claim as context, which canChangeStatus does not do.
		String desiredMaxStatus = parent.getTranslator().toInternalString( "PLUSTCLAIMSTATUS", desiredStatus, parent);
		checkUserSecurity(desiredMaxStatus);
	}

  public void checkUserSecurity(String desiredMaxStatus)
			throws MXException, RemoteException {
		String application = parent.getThisMboSet().getApp();
		// When the set has no application, the option check is skipped and any target is allowed
		// here.
		if ((application == null) || (application.equals("")))
			return;

		String optionName = null;
		if (desiredMaxStatus.equals("WAPPR"))
			optionName = "UNAPPROVE";
		else if (desiredMaxStatus.equals("APPR"))
			optionName = "APPROVE";
		else if (desiredMaxStatus.equals("CANCEL"))
			optionName = "CANCEL";
		else if (desiredMaxStatus.equals("CLOSE"))
			optionName = "CLOSE";
		else if (desiredMaxStatus.equals("CLAIM")){
			optionName = "CLAIM";
		}

		// A target outside the five mapped statuses leaves optionName null and is refused.
		// Otherwise the user needs the matching option in this application for the claim's
		// organization.
		ProfileRemote profile = parent.getMboServer().getProfile(parent.getUserInfo());
		if ((optionName == null)|| (!profile.getAppOptionAuth(application, optionName, parent.getString("orgid"))))
			throw new MXAccessException("access", "notauthorized");
	}

}
