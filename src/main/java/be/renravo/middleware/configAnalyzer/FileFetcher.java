package be.renravo.middleware.configAnalyzer;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.SCPClient;
import ch.ethz.ssh2.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Copies remote domain config.xml files over SSH/SCP into <path>/<host>/<domain>/, path being
 * <user.dir> unless it is set.
 */
public class FileFetcher {


	private String host = "admin.example";
	// the login, from the system properties fetcher.user and fetcher.password when they are set
	private String user = System.getProperty("fetcher.user", "operator");
	private String pass = System.getProperty("fetcher.password", "CHANGE_ME");
	private String file = "config.xml";
	// local folder under which each host's domains are copied, in <path>/<host>/<domain>
	private String path = System.getProperty( "user.dir" );
	private Connection connection;
	private String [] liste;
	
	
	public FileFetcher(String host, String user, String pass, String file, String path) {
		this.host = host;
		this.user = user;
		this.pass = pass;
		this.file = file;
		this.path = path;
	}

	public FileFetcher(String host) {
		this.host = host;
	}

	public FileFetcher() {
	}
	
	
	/**
	 * Each argument is a host name. The user and password fields keep their default values, unless
	 * the settings give others.
	 * Parsing runs after disconnect because it works on the local copies. An IllegalStateException
	 * for one host moves on to the next host.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			FileFetcher ff = new FileFetcher(args[i]);
		try {
			ff.connect();
			ff.getFileList();
			ff.FetchFile();
			ff.disconnect();
			// parse each fetched domain configuration
			if (ff.liste != null) {
				for (int j = 0; j < ff.liste.length; j++) {
					// Index 4 of the split path is the directory holding config.xml. For example,
					// "/bea/projects/domains/testdom/config.xml" gives "testdom".
					String domaine = ff.liste[j].split("/")[4];
					try {
						new Config8Parser(System.getProperty( "user.dir" ) + File.separatorChar + args[i] + File.separatorChar + domaine + File.separatorChar + "config.xml");
					} catch (FileNotFoundException | IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IllegalStateException e) {
			System.out.println(e.getMessage());
		}
		}
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * An IOException while connecting is only printed. The authentication check that follows then
	 * closes the connection and turns the failure into an IllegalStateException.
	 */
	public void connect() throws IllegalStateException{
		if (host==null){ 
			throw new IllegalStateException("host not set");
		}
		if (user ==null) {
			throw new IllegalStateException("user not set");
		}
		if (pass == null) {
			throw new IllegalStateException("password not set");
		}
		connection = new Connection(host);
		try {
			connection.connect();
			connection.authenticateWithPassword(user, pass);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!connection.isAuthenticationComplete()) {
			connection.close();
			throw new IllegalStateException("could not connect to "+host);
		} 
	}

	public void FetchFile() {
		try {
			SCPClient scp = connection.createSCPClient();
			if (liste !=null) {
				for (int i = 0; i < liste.length; i++) {
					String domaine = liste[i].split("/")[4];
					
					(new File(path + File.separatorChar + host + File.separatorChar + domaine)).mkdirs();
					// The target directory is created first. The file keeps its remote name, so it
					// arrives as config.xml in the domain directory.
					scp.get(liste[i], path + File.separatorChar + host + File.separatorChar + domaine);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void disconnect() {
		connection.close();
	}

	/**
	 * Connects again if the connection is not yet authenticated.
	 */
	public void getFileList() {

		if (!connection.isAuthenticationComplete()) {
			this.connect();
		}	

		Session sess=null;
		InputStream stdout = null;

		if (connection.isAuthenticationComplete()) {
			try {
				sess = connection.openSession();
				stdout = sess.getStdout();
				// The remote shell expands the glob and prints matching paths separated by
				// whitespace.
				sess.execCommand("ls /bea/*projec*/dom*/*dom*/config.xml");

				// Waits at most 5000 ms for output, then reads it to its end, whatever the number of
				// chunks it comes in.
				sess.waitForCondition(ch.ethz.ssh2.ChannelCondition.STDOUT_DATA, 5000);

				byte[] b = stdout.readAllBytes();

				// With no output, liste keeps its previous value.
				if(b.length>0){ 
					String filelist=  new String(b);
					StringTokenizer st = new StringTokenizer(filelist);
					liste = new String[st.countTokens()];
					int j=0;
					while (st.hasMoreElements()) {
						liste[j++] = st.nextToken();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stdout.close();
					sess.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {}
			}
		}
	}

	public String[] getListe() {
		return liste;
	}

	public void setListe(String[] liste) {
		this.liste = liste;
	}
}
