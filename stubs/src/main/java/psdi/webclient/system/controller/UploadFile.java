/* Stand-in for the host's psdi.webclient.system.controller.UploadFile: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

/** A file the user uploaded with the request, its name and its bytes; the app holds it under "doclinkfile". */
public class UploadFile
{
	private final String fileName;
	private final byte[] contents;

	public UploadFile(String fileName, byte[] contents)
	{
		this.fileName = fileName;
		this.contents = contents;
	}

	public String getFileName()
	{
		return fileName;
	}

	public byte[] getContents()
	{
		return contents;
	}
}
