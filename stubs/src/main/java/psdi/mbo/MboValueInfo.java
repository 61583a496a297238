/* Stand-in for the host's psdi.mbo.MboValueInfo: plain, written from the add-on's callers. */
package psdi.mbo;

/** One attribute of an object: a MAXATTRIBUTE row, or a table column with no row. */
public class MboValueInfo implements java.io.Serializable
{
	String objectName;
	String name;
	String className;
	String domainId;
	String maxType = "ALN";
	int length;
	int scale;
	boolean required;
	boolean persistent = true;
	String defaultValue;
	String title;
	String autoKeyName;
	int sqlType;
	/** MAXTABLEDOMAIN: object, validation clause, list clause. */
	String[] tableDomain;

	public MboValueInfo(String objectName, String name)
	{
		this.objectName = objectName;
		this.name = name.toUpperCase();
		this.title = this.name;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public String getName()
	{
		return name;
	}

	public String getAttributeName()
	{
		return name;
	}

	public String getClassName()
	{
		return className;
	}

	public String getDomainId()
	{
		return domainId;
	}

	public String getType()
	{
		return maxType;
	}

	public String getMaxType()
	{
		return maxType;
	}

	public void setMaxType(String t)
	{
		maxType = t == null ? "ALN" : t.toUpperCase();
	}

	public int getLength()
	{
		return length;
	}

	public void setLength(int l)
	{
		length = l;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int s)
	{
		scale = s;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean r)
	{
		required = r;
	}

	public boolean isPersistent()
	{
		return persistent;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String t)
	{
		title = t;
	}

	private static final String[] TYPES = { "ALN", "UPPER", "LOWER", "DATE", "DATETIME", "TIME", "INTEGER", "SMALLINT", "DECIMAL",
		"FLOAT", "AMOUNT", "DURATION", "YORN", "BIGINT", "LONGALN", "GL" };

	/** The type as a number: 3 to 5 dates, 6 to 11 numbers (DURATION included), the rest text or YORN. */
	public int getTypeAsInt()
	{
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i].equals(maxType))
				return i;
		return 0;
	}

	public String getAutoKeyName()
	{
		return autoKeyName;
	}

	boolean isDate()
	{
		return maxType.startsWith("DATE") || maxType.equals("TIME");
	}

	boolean isNumeric()
	{
		return maxType.equals("INTEGER") || maxType.equals("SMALLINT") || maxType.equals("BIGINT") || maxType.equals("DECIMAL")
			|| maxType.equals("FLOAT") || maxType.equals("AMOUNT") || maxType.equals("DURATION");
	}

	boolean isWhole()
	{
		return maxType.equals("INTEGER") || maxType.equals("SMALLINT") || maxType.equals("BIGINT");
	}

	boolean isYorn()
	{
		return maxType.equals("YORN");
	}
}
