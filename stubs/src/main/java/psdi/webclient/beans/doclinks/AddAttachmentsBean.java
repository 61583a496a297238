/* Stand-in for the host's psdi.webclient.beans.doclinks.AddAttachmentsBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.doclinks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.UploadFile;

/** The dialog adding an attachment (a DOCLINKS row of the record) to a record. */
public class AddAttachmentsBean extends DataBean
{
	/**
	 * OK: the file uploaded with the request ("doclinkfile") is stored, a document (DOCINFO) whose
	 * URLNAME is the stored file is made for the current attachment, which gets its record as owner;
	 * then the attachments are saved.
	 */
	public synchronized int execute() throws MXException, RemoteException
	{
		UploadFile upload = (UploadFile) app.get("doclinkfile");
		File stored;
		try
		{
			stored = File.createTempFile("doclink", "-" + new File(upload.getFileName()).getName());
			Files.write(stored.toPath(), upload.getContents());
		}
		catch (IOException e)
		{
			throw new MXApplicationException("doclink", "uploadfailed", e);
		}
		stored.deleteOnExit();
		MboRemote link = getMbo();
		MboRemote owner = link.getOwner();
		link.setValue("ownertable", owner.getName(), 11L);
		link.setValue("ownerid", owner.getUniqueIDValue(), 11L);
		MboRemote info = link.getMboSet("DOCINFO").add();
		info.setValue("document", link.getString("document"), 11L);
		info.setValue("urlname", stored.getPath(), 11L);
		link.setValue("docinfoid", info.getUniqueIDValue(), 11L);
		save();
		return 1;
	}
}
