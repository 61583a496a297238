/* Stand-in for the host's psdi.mbo.RelationInfo: plain, written from the add-on's callers. */
package psdi.mbo;

/** A MAXRELATIONSHIP row: from the parent object to the child object through a where clause. */
public class RelationInfo implements java.io.Serializable
{
	private String name;
	private String source;
	private String dest;
	private String sqlExpr;

	public RelationInfo(String name, String source, String dest, String sqlExpr)
	{
		this.name = name.toUpperCase();
		this.source = source;
		this.dest = dest.toUpperCase();
		this.sqlExpr = sqlExpr == null ? "" : sqlExpr;
	}

	public String getName()
	{
		return name;
	}

	public String getSource()
	{
		return source;
	}

	public String getDest()
	{
		return dest;
	}

	public String getSqlExpr()
	{
		return sqlExpr;
	}
}
