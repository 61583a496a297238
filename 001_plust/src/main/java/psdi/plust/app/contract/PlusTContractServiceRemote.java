/*
 * Declares the remote contract-service operations used for warranty work: working out report
 * dates, validating actual material, actual labor and purchase lines against warranty, reading
 * meters, rolling and normalizing dates, checking reason exclusions, and searching for full,
 * component or item coverage. Validation comes in single-record and whole-set overloads, and every
 * method can throw RemoteException because calls may cross the remote boundary. PlusTContractLine
 * reaches it by looking up the CONTRACT service and casting.
 */
package psdi.plust.app.contract;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import psdi.app.contract.ContractServiceRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

public interface PlusTContractServiceRemote extends ContractServiceRemote {
	/**
	 * determineMatTransReportDate takes only a material-use record, while determineReportDate also
	 * takes the name of the attribute to use.
	 */
	public Date determineMatTransReportDate(MboRemote matUse) throws RemoteException, MXException;

	public Date determineReportDate(MboRemote mbo, String attribute) throws RemoteException, MXException;

	public void warrantyActualMaterialValidation(MboRemote actMatRemote, UserInfo userinfo)
			throws RemoteException, MXException;

	public void warrantyActualMaterialValidation(MboSetRemote actMatSet, UserInfo userinfo)
			throws RemoteException, MXException;

	public void warrantyActualLaborValidation(MboSetRemote actLabSet, UserInfo userinfo)
			throws RemoteException, MXException;

	public void warrantyActualLaborValidation(MboRemote actLaborRemote, UserInfo userinfo)
			throws RemoteException, MXException;

	public void warrantyPurchaseLineValidation(MboSetRemote polineSet, UserInfo userinfo)
			throws RemoteException, MXException;

	public void preValidate(MboSetRemote actmatSet) throws RemoteException, MXException;

	public double getLastMeterReading(MboRemote assetMeter, Date date) throws RemoteException, MXException;

	public Calendar normalizeDate(Date date) throws RemoteException;

	/**
	 * Takes a unit name and a count to roll the date by.
	 */
	public Date rollsDate(Date date, String rollunit, int rollvalue) throws MXException, RemoteException;

	public boolean checkReasonExclusion(String orgId, String reason, UserInfo userinfo)
			throws MXException, RemoteException;

	/**
	 * The findOne methods answer with a boolean, while the findAll variants return nothing and
	 * take an extra record, srcForPlustWarrTrans.
	 */
	public boolean findOneWOFullCoverage(MboRemote wo, Date reportdate, UserInfo userinfo)
			throws MXException, RemoteException;

	public boolean findOneGenericFullCoverage(MboRemote mbo, Date reportdate, UserInfo userinfo)
			throws MXException, RemoteException;

	public boolean findOneComponentCoverage(MboRemote mbo, String plustcomp, Date reportdate, UserInfo userinfo)
			throws MXException, RemoteException;

	public boolean findOneItemCoverage(MboRemote mbo, String assetid, Date reportdate, UserInfo userinfo)
			throws MXException, RemoteException;

	public void findAllComponentCoverage(MboRemote mbo, String plustcomp, Date reportdate, UserInfo userinfo, MboRemote srcForPlustWarrTrans)
			throws MXException, RemoteException;

	public void findAllItemCoverage(MboRemote mbo, String assetid, Date reportdate, UserInfo userinfo, MboRemote srcForPlustWarrTrans)
			throws MXException, RemoteException;

	public void findAllFullCoverage(MboRemote mbo, Date reportdate, UserInfo userinfo, MboRemote srcForPlustWarrTrans)
			throws RemoteException, MXException;

	/**
	 * The view variants take a caller-supplied Vector of lines in place of that source record.
	 */
	public void viewAllFullCoverage(MboRemote mbo, Date reportdate, UserInfo userinfo, Vector validLines)
			throws RemoteException, MXException;

	public void viewAllComponentCoverage(MboRemote mbo, String component, Date reportdate, UserInfo userinfo, Vector validLines)
			throws RemoteException, MXException;

	public void viewAllItemCoverage(MboRemote mbo, String assetid, Date reportdate, UserInfo userinfo, Vector validLines)
			throws RemoteException, MXException;
}
