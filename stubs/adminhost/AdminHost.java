/*
 * Starts an Apache SSHD server bound to localhost with a new RSA host key on each start and only
 * the listed signature and key exchange algorithms; main then blocks forever to keep it running.
 */
package adminhost;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.shell.UnknownCommand;

/**
 * Stand-in for the admin host that FileFetcher reaches over SSH: not the real host. It serves a
 * local folder as the remote file system, accepts one user and password, answers "ls <glob>" and
 * serves SCP downloads, with the old algorithms that ganymed build210 negotiates.
 *
 * java adminhost.AdminHost <folder> <user> <password> [port]   (port 22 by default)
 */
public class AdminHost {

	public static SshServer start(Path root, String user, String pass, int port) throws IOException, NoSuchAlgorithmException {
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("localhost");
		sshd.setPort(port);
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(2048);
		sshd.setKeyPairProvider(KeyPairProvider.wrap(rsa.generateKeyPair()));
		sshd.setSignatureFactories(Arrays.<NamedFactory<org.apache.sshd.common.signature.Signature>>asList(BuiltinSignatures.rsa));
		sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
				Arrays.asList(BuiltinDHFactories.dhg14, BuiltinDHFactories.dhgex, BuiltinDHFactories.dhg1), ServerBuilder.DH2KEX));
		sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && pass.equals(p));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.toAbsolutePath()));
		sshd.setCommandFactory(new ScpCommandFactory.Builder().withDelegate((channel, command) ->
				command.startsWith("ls ") ? new Ls(command, root.toAbsolutePath()) : new UnknownCommand(command)).build());
		sshd.start();
		return sshd;
	}

	/**
	 * Lists the files of the folder that match the glob, as absolute remote paths, one a line.
	 */
	static class Ls extends AbstractCommandSupport {
		private final Path root;

		Ls(String command, Path root) {
			super(command, null);
			this.root = root;
		}

		public void run() {
			// Only the text after 'ls ' is read, as one glob matched part by part against each
			// folder level; options or several paths, which a real ls takes, are not understood.
			String glob = getCommand().substring(3).trim();
			List<Path> found = new ArrayList<Path>();
			found.add(root);
			try {
				for (String part : glob.split("/")) {
					if (part.isEmpty()) {
						continue;
					}
					PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + part);
					List<Path> next = new ArrayList<Path>();
					for (Path dir : found) {
						if (Files.isDirectory(dir)) {
							try (Stream<Path> children = Files.list(dir)) {
								children.filter(c -> matcher.matches(c.getFileName())).sorted().forEach(next::add);
							}
						}
					}
					found = next;
				}
				StringBuilder out = new StringBuilder();
				for (Path p : found) {
					out.append('/').append(root.relativize(p).toString().replace(File.separatorChar, '/')).append('\n');
				}
				if (found.isEmpty()) {
					getErrorStream().write(("ls: cannot access '" + glob + "': No such file or directory\n").getBytes(StandardCharsets.UTF_8));
					getErrorStream().flush();
					onExit(2);
					return;
				}
				getOutputStream().write(out.toString().getBytes(StandardCharsets.UTF_8));
				getOutputStream().flush();
				onExit(0);
			} catch (IOException e) {
				onExit(1, e.getMessage());
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 3 ? Integer.parseInt(args[3]) : 22;
		start(Paths.get(args[0]), args[1], args[2], port);
		System.out.println("Admin host stand-in serving " + args[0] + " on localhost:" + port);
		Thread.currentThread().join();
	}
}
