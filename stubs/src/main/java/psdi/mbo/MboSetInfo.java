/* Stand-in for the host's psdi.mbo.MboSetInfo: plain, written from the add-on's callers. */
package psdi.mbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/** One object: its MAXOBJECT row, its attributes and the relationships leaving it. */
public class MboSetInfo implements java.io.Serializable
{
	String objectName;
	String className;
	String entityName;
	String uniqueIdName;
	String serviceName;
	/** MAXOBJECT.EXTENDSOBJECT: the object this one is a view or copy of (PLUSTVS of WORKORDER), or null. */
	String extendsObject;
	/** MAXVIEW.VIEWWHERE: the rows of its table a view object holds (PLUSTVR: the work orders of class PLUSTVR), or null. */
	String viewWhere;
	final Map<String, MboValueInfo> attributes = new LinkedHashMap<String, MboValueInfo>();
	final Map<String, RelationInfo> relations = new LinkedHashMap<String, RelationInfo>();

	public MboSetInfo(String objectName)
	{
		this.objectName = objectName.toUpperCase();
	}

	public String getObjectName()
	{
		return objectName;
	}

	public String getName()
	{
		return objectName;
	}

	/** True for this object and for each object it extends (MAXOBJECT.EXTENDSOBJECT, up the chain). */
	public boolean isBasedOn(String name)
	{
		for (MboSetInfo si = this; si != null; si = si.extendsObject == null ? null : psdi.server.MXServer.start().getMboSetInfo(si.extendsObject))
			if (si.objectName.equalsIgnoreCase(name))
				return true;
		return false;
	}

	public String getClassName()
	{
		return className;
	}

	/** The table, null for a non-persistent object. */
	public String getEntityName()
	{
		return entityName;
	}

	public boolean isPersistent()
	{
		return entityName != null;
	}

	/** MAXOBJECT.SERVICENAME: the service that serves the object's sets, or null. */
	public String getServiceName()
	{
		return serviceName;
	}

	public String getUniqueIDName()
	{
		return uniqueIdName;
	}

	public MboValueInfo getMboValueInfo(String attr)
	{
		return attr == null ? null : attributes.get(attr.toUpperCase());
	}

	public MboValueInfo getAttribute(String attr)
	{
		return getMboValueInfo(attr);
	}

	public Enumeration<MboValueInfo> getMboValuesInfo()
	{
		return Collections.enumeration(attributes.values());
	}

	public Enumeration<String> getAttributeNames()
	{
		return Collections.enumeration(attributes.keySet());
	}

	public RelationInfo getRelationInfo(String name)
	{
		return name == null ? null : relations.get(name.toUpperCase());
	}

	public Enumeration<RelationInfo> getRelationsInfo()
	{
		return Collections.enumeration(relations.values());
	}

	/** Takes the attributes and relationships of another object that this one does not have. */
	public void setBaseMboInfo(MboSetInfo base)
	{
		for (MboValueInfo mvi : base.attributes.values())
			if (!attributes.containsKey(mvi.getName()))
				attributes.put(mvi.getName(), mvi);
		for (RelationInfo ri : base.relations.values())
			if (!relations.containsKey(ri.getName()))
				relations.put(ri.getName(), ri);
	}

	public void addAttribute(MboValueInfo mvi)
	{
		attributes.put(mvi.getName(), mvi);
	}

	public void addRelation(RelationInfo ri)
	{
		relations.put(ri.getName(), ri);
	}

	private static boolean tableExists(Connection con, String table) throws SQLException
	{
		ResultSet rs = con.getMetaData().getTables(null, null, table, null);
		try
		{
			return rs.next();
		}
		finally
		{
			rs.close();
		}
	}

	/**
	 * The type of a column that no MAXATTRIBUTE row types, from its SQL type name and scale:
	 * SMALLINT holds YORN values, a decimal without scale is an INTEGER.
	 */
	public static String maxType(String type, int scale)
	{
		type = type.toUpperCase();
		return type.equals("SMALLINT") || type.equals("BOOLEAN") || type.equals("TINYINT") ? "YORN"
				: type.equals("INTEGER") || type.equals("BIGINT") || type.equals("DATE") || type.equals("TIME") ? type
				: type.equals("NUMERIC") || type.equals("DECIMAL") ? (scale == 0 ? "INTEGER" : "DECIMAL")
				: type.startsWith("DOUBLE") || type.equals("REAL") || type.equals("FLOAT") ? "FLOAT"
				: type.startsWith("TIMESTAMP") ? "DATETIME" : type.endsWith("LARGE OBJECT") ? "LONGALN" : "ALN";
	}

	/** A column default that is a plain literal (number or quoted text), else null. */
	private static String literal(String def)
	{
		if (def == null)
			return null;
		def = def.trim();
		if (def.matches("-?\\d+(\\.\\d+)?"))
			return def;
		if (def.length() >= 2 && def.startsWith("'") && def.endsWith("'"))
			return def.substring(1, def.length() - 1).replace("''", "'");
		return null;
	}

	/**
	 * Reads an object: its MAXOBJECT row (CLASSNAME, ENTITYNAME, UNIQUECOLUMNNAME, SERVICENAME), its table's
	 * columns, its MAXATTRIBUTE rows (which add non-persistent attributes and give field classes,
	 * domains, types, defaults) and the MAXRELATIONSHIP rows whose PARENT it is. A table with no
	 * MAXOBJECT row is an object of the plain set class. Null when neither exists.
	 */
	public static MboSetInfo read(Connection con, String name) throws SQLException
	{
		MboSetInfo si = new MboSetInfo(name);
		boolean found = false;
		PreparedStatement ps = con.prepareStatement("select classname, entityname, uniquecolumnname, extendsobject, servicename from maxobject where objectname = ? order by maxobjectid");
		try
		{
			ps.setString(1, si.objectName);
			ResultSet rs = ps.executeQuery();
			if (rs.next())
			{
				found = true;
				si.className = rs.getString(1);
				si.entityName = rs.getString(2) == null ? null : rs.getString(2).toUpperCase();
				si.uniqueIdName = rs.getString(3) == null ? null : rs.getString(3).toUpperCase();
				si.extendsObject = rs.getString(4) == null || rs.getString(4).equalsIgnoreCase(si.objectName) ? null : rs.getString(4).toUpperCase();
				si.serviceName = rs.getString(5);
			}
		}
		finally
		{
			ps.close();
		}
		ps = con.prepareStatement("select viewwhere from maxview where viewname = ?");
		try
		{
			ps.setString(1, si.objectName);
			ResultSet rs = ps.executeQuery();
			if (rs.next())
				si.viewWhere = rs.getString(1);
		}
		finally
		{
			ps.close();
		}
		if (!found)
		{
			if (!tableExists(con, si.objectName))
				return null;
			si.entityName = si.objectName;
		}
		if (si.entityName != null)
		{
			ResultSet rs = con.getMetaData().getColumns(null, null, si.entityName, null);
			try
			{
				while (rs.next())
				{
					MboValueInfo mvi = new MboValueInfo(si.objectName, rs.getString("COLUMN_NAME"));
					mvi.sqlType = rs.getInt("DATA_TYPE");
					mvi.length = rs.getInt("COLUMN_SIZE");
					mvi.scale = rs.getInt("DECIMAL_DIGITS");
					mvi.maxType = maxType(rs.getString("TYPE_NAME"), mvi.scale);
					mvi.defaultValue = literal(rs.getString("COLUMN_DEF"));
					mvi.required = rs.getInt("NULLABLE") == java.sql.DatabaseMetaData.columnNoNulls;
					si.addAttribute(mvi);
				}
			}
			finally
			{
				rs.close();
			}
		}
		ps = con.prepareStatement("select attributename, classname, domainid, maxtype, length, scale, required, defaultvalue, title, persistent, autokeyname"
			+ " from maxattribute where objectname = ? order by maxattributeid");
		try
		{
			ps.setString(1, si.objectName);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				MboValueInfo mvi = si.getMboValueInfo(rs.getString(1));
				if (mvi == null)
				{
					mvi = new MboValueInfo(si.objectName, rs.getString(1));
					mvi.persistent = false;
					si.addAttribute(mvi);
				}
				else if (rs.getObject(10) != null && rs.getInt(10) == 0)
					mvi.persistent = false;
				// a later row (the add-on's after the host's) overrides what it gives
				if (rs.getString(2) != null)
					mvi.className = rs.getString(2);
				if (rs.getString(3) != null)
					mvi.domainId = rs.getString(3);
				if (rs.getString(4) != null)
					mvi.setMaxType(rs.getString(4));
				if (rs.getObject(5) != null)
					mvi.length = rs.getInt(5);
				if (rs.getObject(6) != null)
					mvi.scale = rs.getInt(6);
				if (rs.getInt(7) != 0)
					mvi.required = true;
				if (rs.getString(8) != null)
					mvi.defaultValue = rs.getString(8);
				if (rs.getString(9) != null)
					mvi.title = rs.getString(9);
				if (rs.getString(11) != null)
					mvi.autoKeyName = rs.getString(11);
			}
		}
		finally
		{
			ps.close();
		}
		// an attribute whose domain is a table domain (MAXTABLEDOMAIN) gets a MAXTableDomain besides its field class
		if (tableExists(con, "MAXTABLEDOMAIN"))
			for (MboValueInfo mvi : si.attributes.values())
				if (mvi.domainId != null)
				{
					ps = con.prepareStatement("select objectname, validtnwhereclause, listwhereclause from maxtabledomain where domainid = ?");
					try
					{
						ps.setString(1, mvi.domainId);
						ResultSet rs = ps.executeQuery();
						if (rs.next())
							mvi.tableDomain = new String[] { rs.getString(1), rs.getString(2), rs.getString(3) };
					}
					finally
					{
						ps.close();
					}
				}
		// an attribute whose domain is a synonym domain and that names no field class gets SynonymDomain
		for (MboValueInfo mvi : si.attributes.values())
			if (mvi.domainId != null && mvi.className == null && mvi.tableDomain == null)
			{
				ps = con.prepareStatement("select count(*) from synonymdomain where domainid = ?");
				try
				{
					ps.setString(1, mvi.domainId);
					ResultSet rs = ps.executeQuery();
					if (rs.next() && rs.getInt(1) > 0)
						mvi.className = SynonymDomain.class.getName();
				}
				finally
				{
					ps.close();
				}
			}
		ps = con.prepareStatement("select name, child, whereclause from maxrelationship where parent = ?");
		try
		{
			ps.setString(1, si.objectName);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				si.addRelation(new RelationInfo(rs.getString(1), si.objectName, rs.getString(2), rs.getString(3)));
		}
		finally
		{
			ps.close();
		}
		if (si.uniqueIdName == null && si.entityName != null && si.attributes.containsKey(si.entityName + "ID"))
			si.uniqueIdName = si.entityName + "ID";
		if (si.uniqueIdName != null && si.attributes.containsKey(si.uniqueIdName))
			si.attributes.get(si.uniqueIdName).required = false;
		return si;
	}
}
