/* Stand-in for the host's psdi.webclient.system.controller.UploadFile: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

/** A file the user uploaded with the request; the app holds it under "doclinkfile". */
public class UploadFile
{
	private final String fileName;

	public UploadFile(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}
}
