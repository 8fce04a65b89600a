package be.renravo.middleware.configAnalyzer.elements;

import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.HashMap;
import java.util.Properties;

public class JdbcConnectionPool {
	
	private String name;
	private String url;
	private String dbname;
	private HashMap targets;
	private Properties properties;
	/*
	 * Without a targets argument, targets stays null
	 */

	public JdbcConnectionPool(String name, String url,String properties)
	{
		this.name=name;
		this.url=url;
		this.targets=null;
		// Properties must be loaded before the database name is derived, because that step reads
		// them.
		setProperties(properties);
		setDBNamefromURL();
		
		 
	}
	private void setDBNamefromURL()
	{		

		dbname=(properties.getProperty("sid")!=null)? properties.getProperty("sid"):properties.getProperty("SID");
		System.err.println("getProperty(sid)"+((properties.getProperty("sid")!=null)? properties.getProperty("sid"):properties.getProperty("SID")));
		        // Fall back to the part after the last ':' of the URL
        if ( (dbname==null) && (url.lastIndexOf(":") > 0))
           dbname = url.substring( url.lastIndexOf(":") + 1 );
      }
	public JdbcConnectionPool(String name, String url, HashMap targets,String properties)
	{
		this.name=name;
		this.url=url;
		this.targets=targets;
		setProperties(properties);
		setDBNamefromURL();
	}
	private void setProperties(String values)
	{
		// Semicolons become line breaks so that "user=a;sid=X" loads as two properties.
		values=values.replace(';','\n');
		properties=new Properties();
		try {
			properties.load(new StringBufferInputStream(values));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void setDBName(String dbname) {
		this.dbname = dbname;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the targets
	 */
	public HashMap getTargets() {
		return targets;
	}
	/**
	 * @param targets the targets to set
	 */
	public void setTargets(HashMap targets) {
		this.targets = targets;
	}
	/**
	 * @return the dbname
	 */
	public String getDbname() {
		return dbname;
	}
	/**
	 * @param dbname the dbname to set
	 */
	public void setDbname(String dbname) {
		this.dbname = dbname;
	}
}
