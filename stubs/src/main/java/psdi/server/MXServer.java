/* Stand-in for the host's psdi.server.MXServer: plain, written from the add-on's callers. */
package psdi.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MaximoDD;
import psdi.security.Profile;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.event.EventTopicTree;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * The server: one H2 database (system property mxe.db.url), filled on first start from the
 * classpath files host.sql then plust.sql; the metadata tables say which class serves each
 * object (MAXOBJECT), attribute (MAXATTRIBUTE) and service (MAXSERVICE), and how objects relate
 * (MAXRELATIONSHIP).
 */
public class MXServer implements MboServerInterface
{
	public static final String DEFAULT_URL = "jdbc:h2:mem:backend;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE";
	/** The SQL files run, in order, on an empty database. */
	public static final String[] SCHEMA_FILES = { "host.sql", "plust.sql" };

	private static MXServer server;
	private static final BulletinBoard bulletinBoard = new BulletinBoard();
	private static final EventTopicTree eventTopicTree = new EventTopicTree();

	private final Connection con;
	private final MaximoDD dd = new MaximoDD(this);
	private final Map<String, MboSetInfo> infos = new HashMap<String, MboSetInfo>();
	private final Map<String, Object> services = new HashMap<String, Object>();
	private final Map<String, Long> uniqueIds = new HashMap<String, Long>();
	private final Map<String, List<MXException>> warnings = new HashMap<String, List<MXException>>();
	/** The service of the objects whose MAXOBJECT row names none. */
	private AppService plainService;

	/** What the set being built takes in its constructor. */
	public static class SetContext
	{
		public MboSetInfo info;
		public UserInfo userInfo;
		public MboRemote owner;
		public String relationName;
		public String relationship;
	}

	private static final ThreadLocal<SetContext> setContext = new ThreadLocal<SetContext>();

	public static SetContext takeSetContext()
	{
		SetContext c = setContext.get();
		setContext.remove();
		return c;
	}

	/** A set for an object whose MAXOBJECT row names no class. */
	public static class PlainMboSet extends MboSet
	{
		public PlainMboSet(MboServerInterface ms) throws RemoteException
		{
			super(ms);
		}

		protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
		{
			return new Mbo(ms);
		}
	}

	private MXServer() throws Exception
	{
		String url = System.getProperty("mxe.db.url", DEFAULT_URL);
		con = DriverManager.getConnection(url, System.getProperty("mxe.db.user", "sa"), System.getProperty("mxe.db.password", ""));
		if (!tableExists("MAXOBJECT"))
			for (int i = 0; i < SCHEMA_FILES.length; i++)
				runScript(SCHEMA_FILES[i]);
	}

	/** The server, started (and the database filled) on the first call. */
	public static MXServer getMXServer() throws RemoteException
	{
		return start();
	}

	/** The server, started on the first call (for the stand-in's own classes). */
	public static synchronized MXServer start()
	{
		if (server == null)
		{
			try
			{
				server = new MXServer();
			}
			catch (Exception e)
			{
				throw new IllegalStateException("The server cannot start: " + e, e);
			}
		}
		return server;
	}

	public Connection getConnection()
	{
		return con;
	}

	public String getDatabaseProductName() throws RemoteException
	{
		try
		{
			return con.getMetaData().getDatabaseProductName();
		}
		catch (java.sql.SQLException e)
		{
			return "H2";
		}
	}

	private boolean tableExists(String table) throws java.sql.SQLException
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

	/** Runs a classpath SQL file: statements end with ; at a line's end, -- starts a comment line. */
	public void runScript(String resource) throws Exception
	{
		InputStream in = MXServer.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			throw new IllegalStateException("missing classpath file " + resource);
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuffer stmt = new StringBuffer();
		Statement st = con.createStatement();
		try
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				String t = line.trim();
				if (t.startsWith("--") || (t.length() == 0 && stmt.length() == 0))
					continue;
				stmt.append(line).append('\n');
				if (t.endsWith(";"))
				{
					String sql = stmt.toString().trim();
					sql = sql.substring(0, sql.length() - 1);
					try
					{
						st.execute(sql);
					}
					catch (java.sql.SQLException e)
					{
						throw new IllegalStateException(resource + ": " + e.getMessage(), e);
					}
					stmt.setLength(0);
				}
			}
		}
		finally
		{
			st.close();
			r.close();
		}
		refreshMetadata();
	}

	// ---------- metadata ----------

	/** Forgets the metadata read so far (after the tables changed). */
	public synchronized void refreshMetadata()
	{
		infos.clear();
	}

	/** The object's metadata: MAXOBJECT, its table's columns, MAXATTRIBUTE and MAXRELATIONSHIP rows. */
	public synchronized MboSetInfo getMboSetInfo(String objectName)
	{
		if (objectName == null)
			return null;
		String name = objectName.toUpperCase();
		MboSetInfo si = infos.get(name);
		if (si != null)
			return si;
		try
		{
			si = MboSetInfo.read(con, name);
		}
		catch (java.sql.SQLException e)
		{
			throw new IllegalStateException("metadata of " + name + ": " + e.getMessage(), e);
		}
		if (si != null)
			infos.put(name, si);
		return si;
	}

	// ---------- sets ----------

	public MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws MXException
	{
		return getMboSet(objectName, userInfo, null, null, null);
	}

	/** The service that serves the object's sets (its getMboServer()): the one MAXOBJECT.SERVICENAME names, else a plain one. */
	private synchronized AppService service(MboSetInfo si) throws MXException, RemoteException
	{
		if (si.getServiceName() != null)
			return (AppService) lookup(si.getServiceName());
		if (plainService == null)
			plainService = new AppService(this);
		return plainService;
	}

	/** A set of the object, hanging from the owner row through the relationship clause. */
	public MboSetRemote getMboSet(String objectName, UserInfo userInfo, MboRemote owner, String relationName, String relationship)
		throws MXException
	{
		MboSetInfo si = getMboSetInfo(objectName);
		if (si == null)
			throw new MXSystemException("system", "noobject", new Object[] { objectName });
		SetContext c = new SetContext();
		c.info = si;
		c.userInfo = userInfo;
		c.owner = owner;
		c.relationName = relationName;
		c.relationship = relationship;
		MboSet set;
		try
		{
			AppService service = service(si);
			setContext.set(c);
			String cls = si.getClassName();
			Class<?> k = cls == null || cls.length() == 0 ? PlainMboSet.class : Class.forName(cls);
			set = (MboSet) k.getConstructor(MboServerInterface.class).newInstance(service);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			if (e.getCause() instanceof MXException)
				throw (MXException) e.getCause();
			throw new MXSystemException("system", "setclass", new Object[] { si.getClassName() }, e.getCause());
		}
		catch (MXException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MXSystemException("system", "setclass", new Object[] { si.getClassName() }, e);
		}
		finally
		{
			setContext.remove();
		}
		try
		{
			set.initDataDictionary();
			set.init();
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
		return set;
	}

	// ---------- services ----------

	/** The service named in MAXSERVICE (SERVICENAME, CLASSNAME), made once. */
	public synchronized Object lookup(String serviceName) throws MXException, RemoteException
	{
		String name = serviceName.toUpperCase();
		Object s = services.get(name);
		if (s != null)
			return s;
		String cls = null;
		try
		{
			PreparedStatement ps = con.prepareStatement("select classname from maxservice where servicename = ?");
			try
			{
				ps.setString(1, name);
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					cls = rs.getString(1);
			}
			finally
			{
				ps.close();
			}
		}
		catch (java.sql.SQLException e)
		{
			throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
		}
		if (cls == null)
			throw new MXSystemException("system", "noservice", new Object[] { name });
		try
		{
			Class<?> k = Class.forName(cls);
			try
			{
				Constructor<?> c = k.getConstructor(MXServer.class);
				s = c.newInstance(this);
			}
			catch (NoSuchMethodException e)
			{
				s = k.getConstructor().newInstance();
			}
		}
		catch (Exception e)
		{
			throw new MXSystemException("system", "noservice", new Object[] { name }, e);
		}
		services.put(name, s);
		return s;
	}

	public MaxVarServiceRemote getMaxVar()
	{
		try
		{
			return (MaxVarServiceRemote) lookup("MAXVARS");
		}
		catch (Exception e)
		{
			throw new IllegalStateException("MAXVARS", e);
		}
	}

	public MaximoDD getMaximoDD()
	{
		return dd;
	}

	public static BulletinBoard getBulletinBoard()
	{
		return bulletinBoard;
	}

	public static EventTopicTree getEventTopicTree()
	{
		return eventTopicTree;
	}

	public Date getDate()
	{
		return new Date();
	}

	// ---------- users ----------

	/** The user of a MAXUSER row (USERID, PERSONID, DEFSITE). */
	public UserInfo getUserInfo(String userId) throws MXException
	{
		try
		{
			PreparedStatement ps = con.prepareStatement("select userid, personid, defsite from maxuser where userid = ?");
			try
			{
				ps.setString(1, userId.toUpperCase());
				ResultSet rs = ps.executeQuery();
				if (!rs.next())
					throw new MXApplicationException("access", "invaliduser", new Object[] { userId });
				return new UserInfo(rs.getString(1), rs.getString(2), rs.getString(3));
			}
			finally
			{
				ps.close();
			}
		}
		catch (java.sql.SQLException e)
		{
			throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
		}
	}

	/** The system user (MAXVARS ADMINUSERID, else MAXADMIN). */
	public UserInfo getSystemUserInfo() throws MXException, RemoteException
	{
		String u = getMaxVar().getString("ADMINUSERID", null);
		return getUserInfo(u.length() == 0 ? "MAXADMIN" : u);
	}

	public ProfileRemote getProfile(UserInfo userInfo) throws MXException
	{
		return new Profile(userInfo);
	}

	/** The organization of a site (SITE: SITEID, ORGID). */
	public String getOrgForSite(String siteid)
	{
		if (siteid == null)
			return null;
		try
		{
			PreparedStatement ps = con.prepareStatement("select orgid from site where siteid = ?");
			try
			{
				ps.setString(1, siteid);
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getString(1) : null;
			}
			finally
			{
				ps.close();
			}
		}
		catch (java.sql.SQLException e)
		{
			return null;
		}
	}

	/** A warning for a user's session, kept until the session reads it. */
	public synchronized void addWarning(MXException e, String connectionKey) throws RemoteException
	{
		List<MXException> l = warnings.get(connectionKey);
		if (l == null)
			warnings.put(connectionKey, l = new ArrayList<MXException>());
		l.add(e);
	}

	/** The session's warnings; reading them clears them. */
	public synchronized MXException[] getWarnings(String connectionKey)
	{
		List<MXException> l = warnings.remove(connectionKey);
		return l == null ? new MXException[0] : l.toArray(new MXException[l.size()]);
	}

	// ---------- keys ----------

	/** The next unique id of the object's table: one more than the largest used or given out. */
	public synchronized long nextUniqueId(String objectName, String attr) throws MXException
	{
		MboSetInfo si = getMboSetInfo(objectName);
		String table = si != null && si.getEntityName() != null ? si.getEntityName() : objectName;
		String key = table + "." + attr;
		Long last = uniqueIds.get(key);
		long next;
		try
		{
			Statement st = con.createStatement();
			try
			{
				ResultSet rs = st.executeQuery("select max(" + attr + ") from " + table);
				next = rs.next() ? rs.getLong(1) + 1 : 1;
			}
			finally
			{
				st.close();
			}
		}
		catch (java.sql.SQLException e)
		{
			next = 1;
		}
		if (last != null && last.longValue() >= next)
			next = last.longValue() + 1;
		uniqueIds.put(key, Long.valueOf(next));
		return next;
	}

	/**
	 * The next value of an autokey (AUTOKEY: AUTOKEYNAME, SEED, PREFIX, ORGID, SITEID): the row of the
	 * record's site, else of its organization, else the one with neither; a new key starts at 1001.
	 */
	public synchronized String nextAutoKey(String autoKeyName, MboRemote mbo) throws MXException
	{
		String name = autoKeyName.toUpperCase();
		String site = null, org = null;
		if (mbo instanceof Mbo)
		{
			String[] so = ((Mbo) mbo).getSiteOrg();
			site = so[0];
			org = so[1];
		}
		try
		{
			long seed = 1001;
			String prefix = null;
			Long id = null;
			PreparedStatement ps = con.prepareStatement("select seed, prefix, autokeyid from autokey where autokeyname = ?"
				+ " and (siteid = ? or (siteid is null and orgid = ?) or (siteid is null and orgid is null))"
				+ " order by case when siteid is not null then 0 when orgid is not null then 1 else 2 end, autokeyid");
			try
			{
				ps.setString(1, name);
				ps.setString(2, site);
				ps.setString(3, org);
				ResultSet rs = ps.executeQuery();
				if (rs.next())
				{
					seed = rs.getLong(1);
					prefix = rs.getString(2);
					id = Long.valueOf(rs.getLong(3));
				}
			}
			finally
			{
				ps.close();
			}
			if (id != null)
			{
				ps = con.prepareStatement("update autokey set seed = ? where autokeyid = ?");
				ps.setLong(2, id.longValue());
			}
			else
			{
				ps = con.prepareStatement("insert into autokey (seed, autokeyname, autokeyid) values (?, ?, ?)");
				ps.setString(2, name);
				ps.setLong(3, nextUniqueId("AUTOKEY", "AUTOKEYID"));
			}
			try
			{
				ps.setLong(1, seed + 1);
				ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}
			return (prefix == null ? "" : prefix) + seed;
		}
		catch (java.sql.SQLException e)
		{
			throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
		}
	}
}
