/*
 * Exercises FileStoreService, which keeps named services, each with users and passwords, behind a
 * CipherService and writes them to a file on persist. Before each test, a new store is opened over
 * a passwords.xml that does not yet exist in a temporary folder, with a fresh AES key. The tests
 * pin insertion order of names and cleartext reads of passwords. They also check that the written
 * file holds usernames but no cleartext passwords, and that a new store on the same file with the
 * exported key reads everything back. NullPointerException is expected for null arguments,
 * IllegalArgumentException for duplicate or missing services and users.
 */
package com.torriria.flexiq.security.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torriria.flexiq.security.CipherAlgorithmEnum;
import com.torriria.flexiq.security.CipherService;
import com.torriria.flexiq.security.CipherServiceBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileStoreServiceTest {

	/**
	 * The rule creates a new folder before each test and deletes it afterwards, so no file carries
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file;
	private CipherService cipher;
	private FileStoreService store;

	@Before
	public void openStoreOnNewFile() throws Exception {
		file = new File(folder.getRoot(), "passwords.xml");
		cipher = CipherServiceBase.getInstance(CipherAlgorithmEnum.AES);
		// Opening a store on a path with no file yet must succeed and must create no file until
		// persist is called.
		store = new FileStoreService(file.getPath(), cipher);
	}

	@Test
	public void newStoreIsEmptyAndWritesNoFileBeforePersist() {
		assertTrue(store.getServiceNames().isEmpty());
		assertFalse(store.exist("mail"));
		assertFalse(file.exists());
	}

	@Test
	public void createServiceListsItAndRefusesItTwice() {
		store.createService("mail");
		store.createService("ftp");

		assertTrue(store.exist("mail"));
		assertFalse(store.exist("web"));
		assertEquals(Arrays.asList("mail", "ftp"), store.getServiceNames());
		assertEquals(Collections.emptyList(), store.getUsernames("mail"));
		assertThrows(IllegalArgumentException.class, () -> store.createService("mail"));
	}

	@Test
	public void passwordsComeBackInClearAndArePersistedEncrypted() throws Exception {
		store.createService("mail");
		store.createUser("mail", "alice", "s3cret-alice");
		store.createUser("mail", "bob", "s3cret-bob");

		assertEquals(Arrays.asList("alice", "bob"), store.getUsernames("mail"));
		assertEquals("s3cret-alice", store.getPassword("mail", "alice"));
		store.setPassword("mail", "bob", "changed-bob");
		assertEquals("changed-bob", store.getPassword("mail", "bob"));

		store.persist();
		// The raw file is read with the platform default charset and only searched for substrings,
		// so the username must appear literally while neither password may.
		String persisted = new String(Files.readAllBytes(file.toPath()));
		assertTrue(persisted.contains("alice"));
		assertFalse(persisted.contains("s3cret-alice"));
		// bob's password was changed before persist, so the file is checked against the new value.
		assertFalse(persisted.contains("changed-bob"));
	}

	@Test
	public void persistedStoreReopensWithTheSameKey() throws Exception {
		store.createService("mail");
		store.createService("ftp");
		store.createUser("mail", "alice", "s3cret-alice");
		store.createUser("ftp", "bob", "s3cret-bob");
		store.persist();

		// Rebuilding the cipher from the exportKey bytes, instead of reusing the same object,
		// shows that the file can be read with nothing but the key bytes.
		CipherService sameKey = CipherServiceBase.getInstance(CipherAlgorithmEnum.AES, cipher.exportKey());
		FileStoreService reopened = new FileStoreService(file.getPath(), sameKey);

		// Service order after reopening matches creation order, so persisting keeps list order.
		assertEquals(Arrays.asList("mail", "ftp"), reopened.getServiceNames());
		assertEquals(Arrays.asList("alice"), reopened.getUsernames("mail"));
		assertEquals("s3cret-alice", reopened.getPassword("mail", "alice"));
		assertEquals("s3cret-bob", reopened.getPassword("ftp", "bob"));
	}

	@Test
	public void nullNamesAndPasswordsAreRefused() {
		store.createService("mail");
		store.createUser("mail", "alice", "pw");

		// A valid service and user exist first, so each call fails on its null argument rather
		// than on a missing name.
		assertThrows(NullPointerException.class, () -> store.createService(null));
		assertThrows(NullPointerException.class, () -> store.getUsernames(null));
		assertThrows(NullPointerException.class, () -> store.createUser(null, "bob", "pw"));
		assertThrows(NullPointerException.class, () -> store.createUser("mail", null, "pw"));
		assertThrows(NullPointerException.class, () -> store.createUser("mail", "bob", null));
		assertThrows(NullPointerException.class, () -> store.getPassword(null, "alice"));
		assertThrows(NullPointerException.class, () -> store.getPassword("mail", null));
		assertThrows(NullPointerException.class, () -> store.setPassword(null, "alice", "pw"));
		assertThrows(NullPointerException.class, () -> store.setPassword("mail", null, "pw"));
		assertThrows(NullPointerException.class, () -> store.setPassword("mail", "alice", null));
	}

	@Test
	public void existingOrMissingServicesAndUsersAreRefused() {
		store.createService("mail");
		store.createUser("mail", "alice", "pw");

		assertThrows(IllegalArgumentException.class, () -> store.createUser("mail", "alice", "other"));
		assertThrows(IllegalArgumentException.class, () -> store.getUsernames("web"));
		assertThrows(IllegalArgumentException.class, () -> store.createUser("web", "alice", "pw"));
		assertThrows(IllegalArgumentException.class, () -> store.getPassword("web", "alice"));
		assertThrows(IllegalArgumentException.class, () -> store.getPassword("mail", "bob"));
		assertThrows(IllegalArgumentException.class, () -> store.setPassword("web", "alice", "pw"));
		assertThrows(IllegalArgumentException.class, () -> store.setPassword("mail", "bob", "pw"));
		// After all the refused calls, the original password is still there, so a refused
		// createUser or setPassword leaves stored data unchanged.
		assertEquals("pw", store.getPassword("mail", "alice"));
	}
}
