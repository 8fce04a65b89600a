/*
 * Searches the deployment descriptors inside a .jar, .war or .ear archive for lines matching a
 * regular expression and prints each match to standard output. find dispatches on the path's
 * extension: a jar gets its EJB descriptors scanned and a war its web and service descriptors. An
 * ear has each top-level jar or war module copied to a temporary file, which is then dispatched
 * the same way. Every match is printed with the construction path in front, so an ear's matches
 * show the ear path, then the module name.
 */
package be.renravo.middleware.configAnalyzer.ddfinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DDFileFinder {
	/**
	 * Path given at construction; every printed match starts with it, including matches found in
	 * modules copied out of an ear.
	 */
	private String mainfile;
	private boolean verbose;

	public DDFileFinder(String file, boolean verbose)
	{
		mainfile = file;
		this.verbose=verbose;
	}

	private void loadFile(String toFind)
	{
		// last is the index of the final separator, or -1 when there is none, so tmpname becomes
		// the bare file name; where File.separator is '/', "/apps/app.ear" gives last 5 and
		// tmpname "app.ear".
		int last = (mainfile.lastIndexOf(File.separator)>mainfile.lastIndexOf("\\"))? mainfile.lastIndexOf('/'):mainfile.lastIndexOf('\\');
		String tmpname=mainfile.substring((last==-1)?0:last+1, mainfile.length());

		if(tmpname.endsWith(".jar"))
			findInJarFiles(mainfile ,toFind);
		else
			if(tmpname.endsWith(".war"))
				findInWarFiles(mainfile ,toFind);
			else
				if(tmpname.endsWith(".ear"))
					loadEarFile(mainfile ,toFind);
				else
					System.err.println(mainfile+" is not a valid filename!");
	}
	/**
	 * Same dispatch as loadFile(String), but for a temporary module copy made by loadEarFile;
	 * mainfile stays the ear path, so output still names the ear.
	 */
	private void loadFile(String toFind,String file)
	{
		int last = (file.lastIndexOf(File.separator)>file.lastIndexOf("\\"))? file.lastIndexOf('/'):file.lastIndexOf('\\');
		String tmpname=file.substring((last==-1)?0:last+1, file.length());

		if(tmpname.endsWith(".jar"))
			findInJarFiles(file,toFind);
		else
			if(tmpname.endsWith(".war"))
				findInWarFiles(file,toFind);
			else
				if(tmpname.endsWith(".ear"))
					loadEarFile(file,toFind);
				else
					System.err.println(file+" is not a valid filename!");
	}
	private void loadEarFile(String earFile,String toFind)
	{
		boolean valid=true;
		boolean contDesc=false;
		ZipFile zfile=null;
		try {
			zfile = new ZipFile(earFile);
		} catch (IOException e) {				
			valid = false;
			System.out.println("Error Loading file "+earFile+e);	
		}
		if(valid)
			if(verbose)
				System.out.println("Loading file "+earFile);
		// An ear that cannot be opened is reported once and nothing in it is searched.
		if(!valid)
			return;
		Enumeration entries=zfile.entries();
		while(entries.hasMoreElements())
		{
			ZipEntry entry=(ZipEntry)entries.nextElement();
			// Entries under APP-INF are skipped; only names ending in .jar or .war with no
			// File.separator inside are extracted.
			if(!entry.getName().startsWith("APP-INF"))
			{
				if((entry.getName().endsWith(".jar") || entry.getName().endsWith(".war")) && entry.getName().indexOf(File.separator)<0)
				{			
					File tmp=null;			
					try {
						// The temp name has the entry name plus "123456" as prefix and the entry's
						// last four characters as suffix, so loadFile can dispatch on .jar or .war
						// and the verbose line can cut the module name back out.
						tmp=File.createTempFile(entry.getName()+"123456", entry.getName().substring(entry.getName().length()-4));
						FileOutputStream tmpfos=new FileOutputStream(tmp);//tmpfile for zipentry
						tmp.deleteOnExit();
						byte[] ch=new byte[512];
						int off=0;
						InputStream is=zfile.getInputStream(entry);//contenu du jar
						off=is.read(ch,0,512);
						while(off>0)
						{
							tmpfos.write(ch,0,off);
							off=is.read(ch,0,512);
						}
						tmpfos.close();//tmpzipentry file is ready
						is.close();
					} catch (IOException e) {				
						e.printStackTrace();		
						// a copy that failed is not searched
						continue;
					}
					if(tmp.exists())
					{
						if(verbose)
						System.out.println("Checking "+tmp.getAbsolutePath().substring(tmp.getAbsolutePath().lastIndexOf(File.separator)+1, tmp.getAbsolutePath().indexOf("ar123456")+2));
						loadFile(toFind,tmp.getAbsolutePath());					
					}
				}
			}
		}		
		try {
			zfile.close();
		} catch (IOException e1) {
			System.err.println("Error closing file "+earFile);
			e1.printStackTrace();
		}
	}
	private void findInJarFiles(String paramFile,String toFind)
	{
		boolean valid=true;
		int last = (paramFile.lastIndexOf("/")>paramFile.lastIndexOf("\\"))? paramFile.lastIndexOf('/'):paramFile.lastIndexOf('\\');
		String tmpname=paramFile.substring((last==-1)?0:last+1, paramFile.length());
		// A .jar is looked up under META-INF/ and anything else under WEB-INF/.
		String dir=(tmpname.endsWith(".jar"))?"META-INF/":"WEB-INF/";
		ZipFile jarfile=null;
		InputStream is=null;
		try {
			jarfile = new ZipFile(paramFile);
		} catch (IOException e2) {
			valid=false;   // invalid jar file	            	
			System.err.println("Error Loading file "+paramFile+" : "+e2);
		}
		if(valid)
		{
			try{
				// String.matches needs the whole line to match, so toFind ".*jdbc/Orders.*" finds
				// any line containing jdbc/Orders, while "jdbc/Orders" finds only a line equal to
				// it. A missing descriptor makes getEntry return null, the read throws, and the
				// catch reports it before the next descriptor is tried.
				is=jarfile.getInputStream(jarfile.getEntry(dir+"ejb-jar.xml"));
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line=null;
				while((line=reader.readLine())!=null)
				{
					if(line.matches(toFind))
					{
						// The printed name is cut from paramFile up to ".jar": a temp copy
						// "ejb.jar12345642.jar" yields "ejb.jar", giving "<ear path>/ejb.jar :
						// <line>".
						System.out.println(mainfile+"/"+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".jar")+4)+" : "+line);
					}
				}			
			}catch(Exception x)
			{
				System.out.print( "Error occured while parsing "+paramFile+"/META-INF/ejb-jar.xml :" );
				System.out.println( x.getMessage() );
			}
			try{
				is=jarfile.getInputStream(jarfile.getEntry(dir+"weblogic-ejb-jar.xml"));
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line=null;
				while((line=reader.readLine())!=null)
				{
					if(line.matches(toFind))
					{
						System.out.println(mainfile+"/"+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".jar")+4)+" : "+line);
					}
				}			
			}catch(Exception x)
			{
				System.out.print( "Error occured while parsing "+paramFile+"/META-INF/weblogic-ejb-jar.xml : " );
				System.out.println( x.getMessage() );
			}
			try {
				// Closing the ZipFile also closes the streams opened from it, including those read
				// above.
				jarfile.close();
			} catch (IOException e1) {
				System.err.println("Error closing file "+paramFile);					
				e1.printStackTrace();
			}	
		}
	}
	private void findInWarFiles(String paramFile ,String toFind)
	{
		boolean valid=true;
		int last = (paramFile.lastIndexOf("/")>paramFile.lastIndexOf("\\"))? paramFile.lastIndexOf('/'):paramFile.lastIndexOf('\\');
		String tmpname=paramFile.substring((last==-1)?0:last+1, paramFile.length());
		String dir=(tmpname.endsWith(".jar"))?"META-INF/":"WEB-INF/";
		ZipFile jarfile=null;
		InputStream is=null;
		try {
			jarfile = new ZipFile(paramFile);
		} catch (IOException e2) {
			valid=false;   // invalid war file	            	
			System.err.println("Error Loading file "+paramFile+" : "+e2);
		}
		if(valid)
		{
			try{
				// Failures on web.xml and weblogic.xml, including a missing entry, are reported;
				// the two service descriptors below are optional and their failures are ignored.
				is=jarfile.getInputStream(jarfile.getEntry(dir+"web.xml"));
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line=null;
				while((line=reader.readLine())!=null)
				{
					if(line.matches(toFind))
					{
						// For a standalone war this prints e.g.
						// "/apps/shop.war/shop.war/WEB-INF/web.xml : <line>".
						System.out.println(mainfile+"/"+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".war")+4)+"/WEB-INF/web.xml : "+line);
					}
				}			
			}catch(Exception x)
			{
				System.out.print( "Error occured while parsing "+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".war")+4)+"/WEB-INF/web.xml :" );
				System.out.println( x.getMessage() );
			}
			try{
				is=jarfile.getInputStream(jarfile.getEntry(dir+"weblogic.xml"));
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line=null;
				while((line=reader.readLine())!=null)
				{
					if(line.matches(toFind))
					{
						System.out.println(mainfile+"/"+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".war")+4)+"/WEB-INF/weblogic.xml : "+line);
					}
				}			
			}catch(Exception x)
			{
				System.out.print( "Error occured while parsing "+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".war")+4)+"/WEB-INF/weblogic.xml :" );
				System.out.println( x.getMessage() );
			}
			//search in web-services.xml and weblogic-services.xml
			try{
				is=jarfile.getInputStream(jarfile.getEntry(dir+"web-services.xml"));
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line=null;
				while((line=reader.readLine())!=null)
				{
					if(line.matches(toFind))
					{
						System.out.println(mainfile+"/"+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".war")+4)+"/WEB-INF/web-services.xml : "+line);
					}
				}			
			}catch(Exception x)
			{//do nothing
			}
			try{
				is=jarfile.getInputStream(jarfile.getEntry(dir+"weblogic-services.xml"));
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line=null;
				while((line=reader.readLine())!=null)
				{
					if(line.matches(toFind))
					{
						System.out.println(mainfile+"/"+paramFile.substring(paramFile.lastIndexOf(File.separator)+1, paramFile.indexOf(".war")+4)+"/WEB-INF/weblogic-services.xml : "+line);
					}
				}			
			}catch(Exception x)
			{//do nothing
			}
			try {
				jarfile.close();
			} catch (IOException e1) {
				System.err.println("Error closing file "+paramFile);					
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Runs one full scan of the archive given at construction; each call rescans it and prints
	 * every whole line matching toFind.
	 */
	public void find(String toFind)
	{
		loadFile(toFind);
	}
}
