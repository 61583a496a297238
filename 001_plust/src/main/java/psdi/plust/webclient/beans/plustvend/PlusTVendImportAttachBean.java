package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.doclinks.AddAttachmentsBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.UploadFile;

/**
 * The attachment databean for for adding attachments to Vendor Import
 * records, such as CSV files, and providing a way to add descriptions for each attachment.
 * 
 */
public class PlusTVendImportAttachBean extends AddAttachmentsBean
{

	/**
	 * Default constructor.
	 */
	public PlusTVendImportAttachBean()
	{
		super();
	}  // End of PlusTVendImportAttachBean() 
	   
	
	/**
	 * Override the initialize() method in PlusTVendImportAttachBean
	 */
	public void initialize() throws MXException, RemoteException
	{
		super.initialize();
	}  // End of initialize()	
	
	/**
	 * Override the insert so only one attachment can be added; further inserts
	 * throw an MXApplicationException.
	 */
	public synchronized void insert()
	throws MXException, RemoteException
	{
		// Do not allow for inserting additional records.
		if (mboSetRemote.count() > 0)
			throw new MXApplicationException("plustvend", "attachmentslimit");
		
		// This is only reached while the set is empty, so at most one attachment row can exist.
		super.insert();
		
		// get the newly added record
		MboRemote mbo = mboSetRemote.getMbo();
		// Every import attachment gets the same document and description values, set with the NOACCESSCHECK flag.
		// The READONLY field flag is then applied to both fields.
		mbo.setValue("document", "FILE", MboConstants.NOACCESSCHECK);
		mbo.setValue("description", "FILE IMPORT", MboConstants.NOACCESSCHECK);
		mbo.setFieldFlag("document", MboConstants.READONLY, true);
		mbo.setFieldFlag("description", MboConstants.READONLY, true);
		
		return;
	}  // End of insert()
	
	
	/**
	 * Override the execute() method: check whether the attached file is a .csv file.
	 * 
	 * @return int
	 */
	public int execute() throws MXException, RemoteException
	{
		// get the file for uploading via the built in uploader which gets added to the app collection
		UploadFile df = (UploadFile)app.get("doclinkfile");		
		String fileName = df.getFileName();
		String fileExtension = null;
		
		// get the file name and check whether the extension is ".csv"
		if (fileName.lastIndexOf(".") > -1)
		{
			// The extension is the text after the last dot, compared case-insensitively. For
			// example, "vendors.CSV" gives "CSV" and passes. A name without a dot is rejected.
			fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			if (!fileExtension.equalsIgnoreCase("csv"))
				throw new MXApplicationException("plustvend", "invalidFileType");			
		}
		else
			throw new MXApplicationException("plustvend", "invalidFileType");

        // now persist the data to the SQL table
        int ret = super.execute(); 
		
        // The attachments table on the dialog is reloaded so the new file appears without
        // reopening it.
        DataBean attachments = app.getDataBean("importreading_attachments");
		attachments.reloadTable();
		
		sessionContext.queueRefreshEvent();
		
		return ret;        
	}  // End of execute()
	
}  // End of PlusTVendImportAttachBean
