/* Stand-in for the host's psdi.util.logging.MXLogger: plain, written from the add-on's callers. */
package psdi.util.logging;

/** A logger writing to standard error; debug is off. */
public class MXLogger
{
	private String name;

	public MXLogger(String name)
	{
		this.name = name;
	}

	public boolean isDebugEnabled()
	{
		return false;
	}

	public boolean isErrorEnabled()
	{
		return true;
	}

	public void debug(Object msg)
	{
	}

	public void info(Object msg)
	{
	}

	public void error(Object msg)
	{
		System.err.println(name + ": " + msg);
	}

	public void error(Object msg, Throwable t)
	{
		System.err.println(name + ": " + msg + ": " + t);
	}
}
